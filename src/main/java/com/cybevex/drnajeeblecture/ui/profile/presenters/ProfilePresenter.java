/*
 * Drives the profile screen. It shows the cached user and school from AppPreferences, then fetches
 * fresh stats and rank progress from the server. loadScreen fixes the order: night mode, the local
 * profile and school, then the network request. Other methods persist the night-mode setting, open
 * the password and edit screens, confirm and request logout, and re-show the school after an edit.
 * Network callbacks are ignored once the view has detached.
 */
package com.cybevex.drnajeeblecture.ui.profile.presenters;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.model.Badge;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.profile.views.ProfileFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class ProfilePresenter extends MvpPresenter<ProfileFragmentView> {

    private ApiService apiService;
    private AppPreferences sessionManager;

    public ProfilePresenter(ApiService apiService, AppPreferences sessionManager) {
        this.apiService = apiService;
        this.sessionManager = sessionManager;
    }

    /**
     * Shows the user stored in AppPreferences, not the server copy. The school is hidden only when
     * the country's list is null or empty; if the list has no matching id, the view is left
     * unchanged.
     */
    private void bindSchoolName() {
        UserProfile userProfile = sessionManager.getUser();
        getView().showUser(userProfile);
        List<Course> schools = sessionManager.getSchools(String.valueOf(userProfile.getCountryId()));
        if (schools != null && schools.size() > 0) {
            for (Course school : schools) {
                if(school.getId() != userProfile.getMedicalSchoolId()) continue;
                getView().showMedicalSchool(school.getName());
                break;
            }
        } else getView().hideMedicalSchool();
    }

    private void loadProgress() {
        getView().showProgress();
        // The server copy is used only for stats and rank progress; it is not saved to
        // AppPreferences here.
        apiService.getUserProfile().enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                if (!isViewAttached())
                    return;

                getView().hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    UserProfile userProfile = response.body();
                    getView().showStats(userProfile);
                    List<Badge> ranks = userProfile.getRanks();
                    // Find the rank whose next threshold the user's points have not reached yet
                    for (int rankIndex = 0; rankIndex < ranks.size() - 1; rankIndex++) {
                        // Ranks must be ascending by required points. For example, with ranks at
                        // 0, 100 and 300 and 150 points, the second rank is current, the third is
                        // next, and this shows 50 toward the rank's span of 200.
                        long userXps = userProfile.getTotalPoints();
                        if (userXps < ranks.get(rankIndex + 1).getTotalPointsRequired()) {
                            String currentRank = ranks.get(rankIndex).getName();
                            String nextRank = ranks.get(rankIndex + 1).getName();
                            getView().showLevelProgress(currentRank,
                                    nextRank, userXps - ranks.get(rankIndex).getTotalPointsRequired(),
                                    ranks.get(rankIndex + 1).getTotalPointsRequired()
                                            - ranks.get(rankIndex).getTotalPointsRequired());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                if (!isViewAttached())
                    return;

                getView().hideProgress();
                if (t.toString() != null) {
                    if (t.toString().contains("SocketTimeoutException"))
                        getView().showMessage(R.string.poor_internet_connection);
                    else if (t.toString().contains("UnknownHostException"))
                        getView().showMessage(R.string.please_check_your_internet_connection);
                }
            }
        });
    }

    public void onNightModeChanged(boolean isNightMode) {
        // The setting is saved before applyTheme, so the theme being applied can read the new
        // value.
        sessionManager.setNightMode(isNightMode);
        getView().applyTheme();
    }

    public void loadScreen() {
        getView().showNightMode(sessionManager.isNightMode());
        bindSchoolName();

        loadProgress();
    }

    public void openChangePassword() {
        getView().openChangePassword();
    }

    public void confirmLogout() {
        getView().showLogoutDialog();
    }

    public void requestLogout() {
        // No progress is shown. Only a successful response restarts the app, and an unsuccessful
        // one is silently ignored.
        apiService.logout().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!isViewAttached())
                    return;

                if (response.isSuccessful()) {
                    getView().restartApp();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (!isViewAttached())
                    return;

                // Only timeouts and unknown-host failures are reported to the user.
                if (t.toString() != null) {
                    if (t.toString().contains("SocketTimeoutException"))
                        getView().showMessage(R.string.poor_internet_connection);
                    else if (t.toString().contains("UnknownHostException"))
                        getView().showMessage(R.string.please_check_your_internet_connection);
                }
            }
        });
    }

    public void openEditProfile() {
        getView().openEditProfile();
    }

    public void reloadSchoolName() {
        // Re-reads AppPreferences, so a school or name saved by the edit screen shows up without a
        // network call.
        bindSchoolName();
    }
}
