/*
 * Lets LocationPresenter send the user either to the splash screen or straight to home.
 */
package com.cybevex.drnajeeblecture.ui.onboarding.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.onboarding.auth.LocationPresenter;

public interface OnBoardingView extends MvpView<LocationPresenter> {

    void showSplash();

    void openHome();

}
