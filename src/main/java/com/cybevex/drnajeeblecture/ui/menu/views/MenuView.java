/*
 * Declares what MenuPresenter may ask of the menu screen: showing the user header, the medical
 * school and the menu items, setting the night-mode switch, opening the destination screens, and
 * logging out.
 */
package com.cybevex.drnajeeblecture.ui.menu.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.menu.model.MenuItem;
import com.cybevex.drnajeeblecture.ui.menu.presenter.MenuPresenter;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;

import java.util.List;

/**
 * Callbacks MenuPresenter uses to drive the side menu. In MenuFragment, openPremiumVideos opens
 * the categories tab and openLatestNews the notifications tab.
 */
public interface MenuView extends MvpView<MenuPresenter> {
    void showUserProfile(UserProfile userProfile);

    void openDashboardItem(DashboardSection dashboardSection);

    void showMenuItems(List<MenuItem> menuItems);

    /**
     * In MenuFragment this also creates the list adapter, so it has to be called before
     * showMenuItems.
     */
    void setNightMode(boolean isNightMode);

    void hideMedicalSchool();

    void openPlaylists();

    void openPremiumVideos();

    void openLatestNews();

    void openEditProfile();

    void openRankings();

    void openContactUs();

    void openFreeVideos();

    void openChangePassword();

    /**
     * MenuFragment handles this exactly like openDashboardItem.
     */
    void openDashboardItemFromMenu(DashboardSection dashboardSection);

    void showSnackbar(int messageResId, int actionResId);

    void openGroupsApp();

    void openSubscription();

    void applyTheme();

    void logoutApp();

    void showMedicalSchool(String medicalSchool);

    void showLogoutDialog();

}
