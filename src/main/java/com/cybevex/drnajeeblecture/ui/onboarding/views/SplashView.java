/*
 * Lets SocialLoginPresenter drive the splash screen, including the Google steps: initGoogleClient
 * before startGoogleSignIn, then fetchAuthToken for an account.
 */
package com.cybevex.drnajeeblecture.ui.onboarding.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.onboarding.auth.SocialLoginPresenter;

/**
 * Contract SocialLoginPresenter uses to drive the splash screen.
 */
public interface SplashView extends MvpView<SocialLoginPresenter> {

    void showLoginSignUp(UserProfile userProfile);

    void initGoogleClient();

    void startGoogleSignIn();

    void showProgress();

    void hideProgress();

    void openHome();

    /**
     * SplashFragment passes this string to GoogleAuthUtil.getToken as the account name.
     */
    void fetchAuthToken(String email);

    void showToast(String message);

    void showAlertDialog(String message);

    void showToastResource(int res);
}
