/*
 * Picks the first onboarding screen from the stored session, opening home when an access token is
 * stored and the splash screen otherwise.
 */
package com.cybevex.drnajeeblecture.ui.onboarding.auth;

import android.text.TextUtils;

import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.onboarding.views.OnBoardingView;

public class LocationPresenter extends MvpPresenter<OnBoardingView> {
    private AppPreferences prefs;

    public LocationPresenter(AppPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * A null token and an empty token both count as signed out, because TextUtils.isEmpty is true
     * for either.
     */
    public void routeFromSession() {
        if (TextUtils.isEmpty(prefs.getAccessToken()))
            getView().showSplash();
        else
            getView().openHome();
    }
}
