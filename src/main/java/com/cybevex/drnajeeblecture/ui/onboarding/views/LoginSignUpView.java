package com.cybevex.drnajeeblecture.ui.onboarding.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.Subject;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.onboarding.auth.RegistrationPresenter;

import java.util.List;

/**
 * Contract RegistrationPresenter uses to drive the login/sign-up screen. It includes every
 * SplashView method, plus form, lecture, category and suggestion methods.
 */
public interface LoginSignUpView extends MvpView<RegistrationPresenter> {

    void showLoginSignUp(UserProfile userProfile);

    void showLectures(List<Subject> lectures);

    void initGoogleClient();

    void startGoogleSignIn();

    void showProgress();

    void hideProgress();

    void openHome();

    void showLoginForm();

    void showSignUpForm();

    void clearFields();

    void showForgotPassword();

    void hideKeyboard();

    void showCategories(List<Course> result);

    /**
     * The email is used as the account name for the token request.
     */
    void fetchAuthToken(String email);

    void showSuggestions(List<String> result);

    void showToast(String message);

    void showAlertDialog(String message);

    void showToastResource(int res);

}
