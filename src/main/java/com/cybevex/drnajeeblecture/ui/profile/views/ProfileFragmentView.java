/*
 * Callbacks a ProfilePresenter uses to drive the profile screen: filling user, level, stats and
 * school views, toggling progress, showing messages, and asking the screen to confirm logout, open
 * change-password or edit-profile, restart the app or reapply the theme.
 */
package com.cybevex.drnajeeblecture.ui.profile.views;

import com.cybevex.drnajeeblecture.ui.base.BaseView;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.profile.presenters.ProfilePresenter;

public interface ProfileFragmentView extends BaseView<ProfilePresenter> {
    void showUser(UserProfile userProfile);
    void showLevelProgress(String beginLevel, String destinationLevel, long totalPoints, long nextLevelPoints);
    void showNightMode(boolean nightMode);
    void showLogoutDialog();
    void openChangePassword();
    void showProgress();
    void hideProgress();
    void restartApp();
    void applyTheme();
    void openEditProfile();
    void showMedicalSchool(String medicalSchool);
    void showStats(UserProfile userProfile);
    void hideMedicalSchool();
    void showMessage(int message);
}
