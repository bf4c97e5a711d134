/*
 * Edits the stored user's name, medical school and photo, and sends only the changed fields to the
 * server. loadProfile seeds the edit fields from the profile saved in AppPreferences and starts
 * with save disabled. The setters update the fields and re-run updateSaveState, which enables save
 * only when something differs. saveProfile validates the input, collects the differences into
 * updates and finally enqueues updateProfile. On success, updateProfile copies the server's
 * returned values back into the cached profile and saves it.
 */
package com.cybevex.drnajeeblecture.ui.profile.presenters;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.profile.views.ProfileActivityView;
import com.cybevex.drnajeeblecture.util.Validator;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditProfilePresenter extends MvpPresenter<ProfileActivityView> {

    private ApiService apiService;
    private AppPreferences sessionManager;
    /**
     * Read once in the constructor. The success path of updateProfile changes this object and
     * writes it back with saveUser.
     */
    private UserProfile userProfile;
    private Map<String, String> updates;

    /**
     * These three hold the edited values and are compared with userProfile to decide what counts
     * as changed.
     */
    private String imageBase64;
    private String fullName;
    private long schoolId;
    private List<Course> schools;

    public EditProfilePresenter(ApiService apiService, AppPreferences sessionManager) {
        this.apiService = apiService;
        this.sessionManager = sessionManager;
        this.userProfile = sessionManager.getUser();
    }

    private void updateProfile(Map<String, String> updates) {
        // Progress was shown in saveProfile's onPreExecute, and both callback paths hide it.
        apiService.updateProfile(updates).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isViewAttached())
                    return;

                getView().hideProgress();

                JsonObject jsonObject = response.body();

                if (response.isSuccessful() && jsonObject != null) {
                    getView().showMessage(R.string.profile_updated);
                    // Each returned field is copied only when it is not JsonNull and carries a
                    // value: a non-empty string, or a school id other than 0. A response with
                    // fullName "" therefore keeps the old name.
                    if (!(jsonObject.get("imageBase64String") instanceof JsonNull)
                            && !TextUtils.isEmpty(jsonObject.get("imageBase64String")
                            .getAsString())) {
                        userProfile.setProfilePicture(jsonObject.get("imageBase64String").getAsString().trim());
                    }
                    if (!(jsonObject.get("fullName") instanceof JsonNull)
                            && !TextUtils.isEmpty(jsonObject.get("fullName").getAsString())) {
                        userProfile.setFullName(jsonObject.get("fullName").getAsString().trim());
                    }
                    if (!(jsonObject.get("medicalSchoolId") instanceof JsonNull)
                            && jsonObject.get("medicalSchoolId").getAsLong() != 0) {
                        userProfile.setMedicalSchoolId(jsonObject.get("medicalSchoolId").getAsLong());
                    }
                    // The profile is persisted before notifyUserUpdated, so anything reloading
                    // from AppPreferences sees the new values.
                    sessionManager.saveUser(userProfile);

                    getView().notifyUserUpdated();
                    getView().closeScreen();
                } else {
                    getView().showMessage(R.string.something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isViewAttached())
                    return;

                getView().hideProgress();
                // Unlike the other presenters, any failure that is not a timeout or unknown host
                // still shows the generic message.
                if (t.toString() != null) {
                    if (t.toString().contains("SocketTimeoutException"))
                        getView().showMessage(R.string.poor_internet_connection);
                    else if (t.toString().contains("UnknownHostException"))
                        getView().showMessage(R.string.please_check_your_internet_connection);
                    else
                    getView().showMessage(R.string.something_went_wrong);
                }
            }
        });
    }

    // Compares the edited values with the stored profile to decide which state the view shows
    private void updateSaveState() {
        // The comparisons ignore case, so changing "ann" to "Ann" leaves save disabled.
        if (userProfile.getProfilePictureUrl().equalsIgnoreCase(imageBase64)
                && userProfile.getFullName().equalsIgnoreCase(fullName)
                && userProfile.getMedicalSchoolId() == schoolId) {
            getView().disableSave();
        } else {
            getView().enableSave();
        }
    }

    public void setImage(Uri file, String imageBase64) {
        // The photo is shown from the Uri, while the encoded string is what gets compared and
        // uploaded.
        getView().showPhoto(file);
        this.imageBase64 = imageBase64;
        updateSaveState();
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
        updateSaveState();
    }

    public void setSchoolName(String name) {
        // Names of five characters or fewer, such as "abcde", reset schoolId to 0 and skip
        // updateSaveState. A longer name with no match also resets it, so no other school is kept.
        if (TextUtils.isEmpty(name) || name.length() <= 5) {
            schoolId = 0;
        } else {
            schoolId = 0;
            // Matching is a case-insensitive comparison of the whole name against the schools
            // loaded for the user's country.
            if (schools != null && schools.size() > 0) {
                for (Course school : schools) {
                    if (school.getName().equalsIgnoreCase(name)) {
                        schoolId = school.getId();
                        break;
                    }
                }
            }
            updateSaveState();
        }
    }

    public void loadProfile() {
        getView().addInputWatchers();
        getView().showUser(userProfile);
        // Schools are looked up by the user's country id as a string. If the list is null or
        // empty, neither the school name nor the picker is shown.
        this.schools = sessionManager.getSchools(String.valueOf(userProfile.getCountryId()));
        if (schools != null && schools.size() > 0) {
            for (Course school : schools) {
                if (school.getId() == userProfile.getMedicalSchoolId()) {
                    getView().showMedicalSchool(school.getName());
                    break;
                }
            }
            getView().showMedicalSchools(schools);
        }

        // The edit fields are seeded from the stored profile, so nothing counts as changed yet and
        // save starts disabled.
        imageBase64 = userProfile.getProfilePictureUrl();
        fullName = userProfile.getFullName();
        schoolId = userProfile.getMedicalSchoolId();
        getView().disableSave();
    }

    public void pickImage() {
        getView().openImagePicker();
    }

    public void saveProfile() {
        // A new map on each save, so fields from an earlier attempt are not resent.
        updates = new HashMap<>();
        if (!Validator.isValidName(fullName)) {
            getView().showMessage(R.string.valid_name);
            return;
        }
        // Only a name that differs, ignoring case, is sent.
        if (!userProfile.getFullName().equalsIgnoreCase(fullName)) {
            updates.put("fullName", fullName);
        }

        // A schoolId of 0 means no school name matched, so saving stops here even if only the name
        // changed.
        if (schoolId == 0) {
            getView().showMessage(R.string.valid_school);
            return;
        }
        // For example, a stored school 3 and a selected school 7 add medicalSchoolId "7". An
        // unchanged school adds nothing.
        if (userProfile.getMedicalSchoolId() != schoolId) {
            updates.put("medicalSchoolId", String.valueOf(schoolId));
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().showProgress();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // The image goes into updates only when it is non-empty and differs from the
                // stored picture value, ignoring case.
                if (!TextUtils.isEmpty(imageBase64)
                        && !userProfile.getProfilePictureUrl().equalsIgnoreCase(imageBase64)) {
                    updates.put("imageBase64String", imageBase64);
                }

                // updateProfile only enqueues the Retrofit call; the result arrives later in its
                // callbacks.
                updateProfile(updates);

                return null;
            }
        }.execute();
    }
}
