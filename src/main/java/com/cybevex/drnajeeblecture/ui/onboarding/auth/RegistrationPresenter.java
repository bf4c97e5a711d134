/*
 * Drives the sign-in, sign-up, social-account completion and password-recovery forms of one
 * screen. Between view callbacks it keeps the typed fields, the chosen country and school ids, and
 * the current mode as state. onStart picks the form from the social account and the login mode,
 * and onSubmit sends the matching request: login, register or external registration. Country and
 * school lists come from preferences when cached and otherwise from the API, and are written back
 * to preferences after a fetch. Successful authentication stores the token and profile and opens
 * home; failures become alerts or toasts.
 */
package com.cybevex.drnajeeblecture.ui.onboarding.auth;

import android.text.TextUtils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.Subject;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.onboarding.views.LoginSignUpView;
import com.cybevex.drnajeeblecture.util.Languages;
import com.cybevex.drnajeeblecture.util.LocaleHelper;
import com.cybevex.drnajeeblecture.util.Validator;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationPresenter extends MvpPresenter<LoginSignUpView> {
    private ApiService api;
    /**
     * True while the login form is active. It decides which request onSubmit sends and whether
     * isPasswordValid also checks the confirmation; toggleLoginMode flips it and onRecover forces
     * it to true.
     */
    private boolean loginMode;

    private String fullName, email, confirmPassword, password;
    /**
     * Zero until selectCountry matches a name; isCountryValid treats zero as no country chosen.
     */
    private long countryId;
    /**
     * Stays zero until selectMedicalSchool finds a match, and is then sent as "0" in both
     * registration forms.
     */
    private long medicalSchoolId;

    /**
     * Null until a list is first shown; loadCountries reuses it once set, and selectCountry does
     * nothing while it is null.
     */
    private List<Subject> countries;
    private List<Course> medicalSchools;
    /**
     * Region code used to preselect a country. When it is empty, selectCountryFromLocale runs the
     * IP lookup instead, which also overwrites this field.
     */
    private String countryCode;

    /**
     * Non-null when the screen completes sign-up for a social login; onStart then shows the social
     * form and onSubmit registers the account externally.
     */
    private UserProfile socialAccount;
    private AppPreferences preferences;
    /**
     * Set to the first entry of Languages.languages by loadCountries, then normalized and stored
     * as the language code after either registration.
     */
    private String language;

    public RegistrationPresenter(ApiService api,
                                 AppPreferences preferences,
                                 boolean loginMode,
                                 UserProfile socialAccount,
                                 String countryCode) {
        this.api = api;
        this.preferences = preferences;
        this.loginMode = loginMode;
        this.socialAccount = socialAccount;
        this.countryCode = countryCode;
    }

    private boolean isTermsAccepted() {
        return true;
    }

    private boolean isPrivacyAccepted() {
        return true;
    }

    /**
     * Shared by login and external registration, and does nothing once the view is detached. An
     * error status shows a message taken from the body or the status line. A successful response
     * with a body stores the session and opens home; a successful empty body only hides progress.
     */
    private void onAuthResponse(Response<UserProfile> response) throws IOException, JSONException {
        if (!isViewAttached())
            return;

        getView().hideProgress();

        if (!response.isSuccessful()) {
            JSONObject jsonObject;
            try {
                // An IOException while reading the body propagates to the caller, which only
                // prints it, so progress is hidden but no message appears.
                jsonObject = new JSONObject(response.errorBody().string());
            } catch (JSONException e) {
                // Not JSON: the status line tells the error below.
                jsonObject = null;
            }
            if (jsonObject != null) {
                try {
                    // If the body has no "message" key, it falls back to "error_description", and
                    // without that to the status line.
                    getView().showAlertDialog(jsonObject.getString("message"));
                } catch (Exception e) {
                    getView().showAlertDialog(jsonObject.optString("error_description", response.message()));
                }
            } else if (response.message().compareToIgnoreCase("Bad Request") == 0) {
                getView().showToastResource(R.string.invalid_username_password);
            } else {
                getView().showAlertDialog(response.message());
            }
            return;
        }

        UserProfile profile = response.body();
        if (profile != null) {
            // The stored access token is what LocationPresenter.routeFromSession checks later to
            // skip the splash screen.
            preferences.setAccessToken(profile.getAccessToken());
            preferences.saveUser(profile);
            // The "en" default applies only when no language was stored earlier, for example by
            // register before it calls login.
            if (TextUtils.isEmpty(preferences.getLanguageCode()))
                preferences.setLanguageCode("en");

            getView().openHome();
        }
    }

    /**
     * Maps a failed call to a toast by searching the exception's toString() for the class name. A
     * timeout gives the poor-connection message, an unknown host the no-connection message, and
     * anything else the generic one.
     */
    private void onError(Throwable t) {
        if (!isViewAttached())
            return;

        getView().hideProgress();
        if (t.toString() != null) {
            if (t.toString().contains("SocketTimeoutException"))
                getView().showToastResource(R.string.poor_internet_connection);
            else if (t.toString().contains("UnknownHostException"))
                getView().showToastResource(R.string.please_check_your_internet_connection);
            else
                getView().showToastResource(R.string.something_went_wrong);
        }
    }

    /**
     * The list is stored in the field before the country is preselected, because
     * selectCountryFromLocale iterates the field and not the argument.
     */
    private void showCountries(List<Subject> countries) {
        this.countries = countries;
        getView().showCountries(this.countries);

        selectCountryFromLocale();
    }

    private void showSocialForm() {
        getView().showSocialForm(socialAccount);
        loadCountries();
    }

    private void showLoginForm() {
        getView().showLoginForm();
    }

    private void showRegisterForm() {
        getView().showRegisterForm();
        loadCountries();
    }

    private void showForgotPasswordForm() {
        getView().showForgotPasswordForm();
    }

    /**
     * Sources are tried in order: the list already held, then the preferences cache (only if
     * non-empty), then the network. On every path the language suggestions are shown and language
     * is reset to the first entry, even before a fetched list arrives.
     */
    private void loadCountries() {
        if (countries == null) {
            List<Subject> cached = preferences.getCountryList();
            if (cached != null && cached.size() > 0)
                showCountries(cached);
            else
                fetchCountries();
        } else
            showCountries(countries);

        getView().showSuggestions(Arrays.asList(Languages.languages));
        getView().showToast(Languages.languages[0]);

        language = Languages.languages[0];
    }

    /**
     * Compares each country name, ignoring case, with the region's display name in the device's
     * default locale, so a match needs the list to spell the country the way the locale does. A
     * match only shows the name; this method never sets countryId.
     */
    private void selectCountryFromLocale() {
        if (!TextUtils.isEmpty(countryCode)) {
            Locale locale = new Locale("", countryCode);
            for (Subject subject : countries) {
                if (subject.getName().equalsIgnoreCase(locale.getDisplayCountry())) {
                    getView().showCountry(subject.getName());
                    break;
                }
            }
        } else
            detectCountryByIp();
    }

    /**
     * Sends only when email and password both pass. Because && short-circuits, only the first
     * failing field shows its toast, and the grant type is the literal "password".
     */
    private void login() {
        if (isEmailValid() && isPasswordValid()) {
            getView().showProgress();
            api.login(email, password, "password").enqueue(new Callback<UserProfile>() {
                @Override
                public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                    try {
                        onAuthResponse(response);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<UserProfile> call, Throwable t) {
                    onError(t);
                }
            });
        }
    }

    /**
     * The && chain stops at the first invalid field, so the user sees one toast at a time. After a
     * successful sign-up, login() runs with the same email and password and reaches home through
     * onAuthResponse.
     */
    private void register() {
        if (isNameValid() && isEmailValid() && isPasswordValid() && isCountryValid() && isTermsAccepted()
                && isPrivacyAccepted()) {
            Map<String, String> formData = new HashMap<>();
            formData.put("fullName", fullName);
            formData.put("email", email);
            formData.put("password", password);
            formData.put("confirmPassword", confirmPassword);
            // Both ids go as decimal strings; a school that was never chosen is sent as "0".
            formData.put("countryId", String.valueOf(countryId));
            formData.put("medicalSchoolId", String.valueOf(medicalSchoolId));

            getView().showProgress();
            api.register(formData).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!isViewAttached())
                        return;

                    getView().hideProgress();

                    // Only a JSON error body with a "message" key produces an alert; any other
                    // body ends in a printed exception with progress already hidden.
                    if (!response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject != null)
                                getView().showAlertDialog(jsonObject.getString("message"));
                            else
                                getView().showAlertDialog(response.message());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Storing the language before login() means onAuthResponse finds a code
                        // already set and leaves it in place rather than writing "en".
                        preferences.setLanguageCode(LocaleHelper.normalizeLanguage(language));
                        login();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                    onError(t);
                }
            });
        }
    }

    /**
     * Success and error statuses both clear the inputs and return to the login form; only the
     * alert text differs.
     */
    private void requestPasswordReset() {
        if (isEmailValid()) {
            Map<String, String> formData = new HashMap<>();
            formData.put("email", email);

            getView().showProgress();
            api.forgotPassword(formData).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!isViewAttached())
                        return;

                    getView().hideProgress();

                    if (!response.isSuccessful()) {
                        getView().showAlertDialog(response.message());
                    } else {
                        getView().showAlertDialog("Please check your email for your username and password");
                    }
                    getView().clearInputs();
                    showLoginForm();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    showLoginForm();
                    onError(t);
                }
            });
        }
    }

    /**
     * Only a successful response with a body is shown and saved to preferences, so the next
     * loadCountries reads it from the cache. Any other status only hides progress.
     */
    private void fetchCountries() {
        getView().showProgress();
        api.getCountries().enqueue(new Callback<List<Subject>>() {
            @Override
            public void onResponse(Call<List<Subject>> call, Response<List<Subject>> response) {
                if (!isViewAttached())
                    return;

                getView().hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    List<Subject> response_ = response.body();
                    showCountries(response_);

                    preferences.saveCountryList(response_);
                }
            }

            @Override
            public void onFailure(Call<List<Subject>> call, Throwable t) {

                onError(t);
            }
        });
    }

    // Looks up the user's country from the public IP geolocation service
    private void detectCountryByIp() {
        getView().showProgress();
        // The body is read as a JSON object with "country" and "countryCode" fields. The name is
        // shown and the code replaces countryCode, while countryId keeps its value until the user
        // selects a country.
        api.fetchUrl("http://ip-api.com/json").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!isViewAttached())
                    return;
                getView().hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    String name = response.body().get("country").getAsString();
                    countryCode = response.body().get("countryCode").getAsString();
                    getView().showCountry(name);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isViewAttached())
                    return;

                getView().hideProgress();
            }
        });
    }

    /**
     * Shows and caches the school list for the chosen country; a non-success status or an empty
     * body leaves the previous list in medicalSchools.
     */
    private void fetchMedicalSchools() {
        getView().showProgress();
        // The results are cached under the countryId string, so selectCountry skips the network
        // for a country already loaded. The id is taken now: another country may be chosen before
        // the answer arrives.
        final String country = String.valueOf(countryId);
        api.getSchools(country).enqueue(new Callback<List<Course>>() {
            @Override
            public void onResponse(Call<List<Course>> call, Response<List<Course>> response) {
                if (!isViewAttached())
                    return;

                getView().hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    medicalSchools = response.body();
                    getView().showMedicalSchools(medicalSchools);
                    preferences.saveSchools(medicalSchools, country);
                }
            }

            @Override
            public void onFailure(Call<List<Course>> call, Throwable t) {

                onError(t);
            }
        });
    }

    /**
     * The email field is validated only when the social account carries no user name, and the
     * typed email is then sent in its place. provider and token are the token type and access
     * token set by the social sign-in.
     */
    private void registerSocialAccount() {
        if (isCountryValid() && isTermsAccepted() && isPrivacyAccepted()) {
            if (TextUtils.isEmpty(socialAccount.getUserName())) {
                if (!isEmailValid())
                    return;
            }

            Map<String, String> formData = new HashMap<>();
            formData.put("fullName", socialAccount.getFullName());
            formData.put("email", !TextUtils.isEmpty(socialAccount.getUserName()) ? socialAccount.getUserName() : email);
            formData.put("countryId", String.valueOf(countryId));
            formData.put("medicalSchoolId", String.valueOf(medicalSchoolId));
            formData.put("provider", socialAccount.getTokenType());
            formData.put("token", socialAccount.getAccessToken());

            getView().showProgress();
            api.registerExternal(formData).enqueue(new Callback<UserProfile>() {
                @Override
                public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {

                    // Stored before onAuthResponse runs, and whatever the response status, so an
                    // error response also leaves the new language code saved.
                    preferences.setLanguageCode(LocaleHelper.normalizeLanguage(language));

                    try {
                        onAuthResponse(response);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<UserProfile> call, Throwable t) {
                    onError(t);
                }
            });
        }
    }

    /**
     * Each validator shows its own toast on failure and returns false, so callers chain them with
     * && and report only the first problem.
     */
    private boolean isNameValid() {
        if (!Validator.isValidName(fullName)) {
            getView().showToastResource(R.string.valid_name);
            return false;
        }

        return true;
    }

    private boolean isEmailValid() {
        if (!Validator.isValidEmail(email)) {
            getView().showToastResource(R.string.valid_email);
            return false;
        }
        return true;
    }

    private boolean isPasswordValid() {
        if (!Validator.isValidPassword(password)) {
            getView().showToastResource(R.string.valid_password);
            return false;
        } else if (!loginMode && !password.equals(confirmPassword)) {
            getView().showToastResource(R.string.password_not_matched);
            return false;
        }

        return true;
    }

    private boolean isCountryValid() {
        // Zero means selectCountry has not matched any country yet.
        if (countryId == 0 || TextUtils.isEmpty(String.valueOf(countryId))) {
            getView().showToastResource(R.string.valid_country);
            return false;
        }

        return true;
    }

    /**
     * Name and email are trimmed, so surrounding spaces never reach validation or the request;
     * both setters need a non-null argument.
     */
    public void setFullName(String name) {
        this.fullName = name.trim();
    }

    public void setEmail(String email) {
        this.email = email.trim();
    }

    /**
     * Passwords are kept untrimmed, so spaces count toward validation and the confirmation match.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String password) {
        this.confirmPassword = password;
    }

    /**
     * Clears the inputs and attaches the watchers before choosing the form. A social account takes
     * priority over loginMode, and both non-login forms load the country list.
     */
    public void onStart() {
        getView().clearInputs();
        getView().addInputWatchers();

        if (socialAccount != null)
            showSocialForm();
        else if (loginMode) {
            showLoginForm();
        } else
            showRegisterForm();
    }

    /**
     * The form is chosen from the old value and the flag is flipped afterwards; switching to
     * sign-up also loads the countries.
     */
    public void toggleLoginMode() {
        getView().clearInputs();
        if (loginMode) {
            showRegisterForm();
        } else {
            showLoginForm();
        }

        loginMode = !loginMode;
    }

    /**
     * The first name matched, ignoring case, clears the shown school, sets countryId and loads
     * schools from the preferences cache keyed by the id string, or else from the API. With no
     * match or no loaded list, countryId keeps its earlier value.
     */
    public void selectCountry(String country) {
        if (countries != null) {
            for (Subject subject : countries) {
                if (country.toLowerCase().equalsIgnoreCase(subject.getName().toLowerCase())) {
                    getView().clearMedicalSchool();

                    countryId = subject.getId();

                    List<Course> cached = preferences.getSchools(String.valueOf(countryId));
                    if (cached != null && cached.size() > 0) {
                        medicalSchools = cached;
                        getView().showMedicalSchools(medicalSchools);
                    } else
                        fetchMedicalSchools();
                    break;
                }
            }
        }
    }

    public void onRecover() {
        // Recovery ends on the login form, also when it was opened from the sign-up form.
        loginMode = true;
        getView().clearInputs();
        showForgotPasswordForm();
    }

    /**
     * Queries of three or more characters are tried as a whole country name, so "Ind" is tried but
     * selects only a country named exactly that.
     */
    public void onCountrySearch(String query) {
        if (query.length() > 2)
            selectCountry(query);
    }

    /**
     * Uses the same priority as onStart: the social account first, then loginMode.
     */
    public void onSubmit() {
        if (socialAccount != null)
            registerSocialAccount();
        else if (loginMode)
            login();
        else
            register();
    }

    /**
     * Needs medicalSchools to be loaded. It sets the id only on a case-insensitive match of the
     * whole name and otherwise keeps the previous id.
     */
    public void selectMedicalSchool(String school) {
        for (Course course : medicalSchools) {
            if (school.toLowerCase().equalsIgnoreCase(course.getName().toLowerCase())) {
                medicalSchoolId = course.getId();
                break;
            }
        }
    }

    public void onForgotPassword() {
        requestPasswordReset();
    }

    /**
     * Runs the same checks as register without sending anything, so step two opens only when every
     * first-step field passes.
     */
    public void onNext() {
        if (isNameValid() && isEmailValid() && isPasswordValid() && isCountryValid() && isTermsAccepted()
                && isPrivacyAccepted()) {
            getView().showRegisterStepTwo();
        }
    }
}
