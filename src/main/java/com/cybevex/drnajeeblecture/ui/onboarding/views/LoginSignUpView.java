/*
 * Only declarations, no behavior: each implementing screen decides how forms, lists, progress and
 * messages appear, and the presenter calls these methods in whatever order its flow needs.
 */
package com.cybevex.drnajeeblecture.ui.onboarding.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.Subject;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.onboarding.auth.RegistrationPresenter;

import java.util.List;

/**
 * Contract RegistrationPresenter uses to drive the login/sign-up screen: its forms, progress,
 * country and school lists, and messages.
 */
public interface LoginSignUpView extends MvpView<RegistrationPresenter> {

    /**
     * Takes a UserProfile, so the form can be shown with data from a social account rather than
     * empty.
     */
    void showSocialForm(UserProfile userProfile);

    void showCountries(List<Subject> countries);

    void addInputWatchers();

    void showLoginForm();

    void showRegisterStepTwo();

    void showRegisterForm();

    void showForgotPasswordForm();

    void clearInputs();

    void clearMedicalSchool();

    void showProgress();

    void hideProgress();

    void openHome();

    void showMedicalSchools(List<Course> medicalSchools);

    /**
     * Sets one country by its text, unlike showCountries, which supplies the list of Subject items
     * to choose from.
     */
    void showCountry(String country);

    void showSuggestions(List<String> result);

    void showToast(String message);

    void showAlertDialog(String message);

    /**
     * Takes an int rather than text; the splash screen's method of the same name passes it to
     * Toast.makeText as a string resource id.
     */
    void showToastResource(int res);

}
