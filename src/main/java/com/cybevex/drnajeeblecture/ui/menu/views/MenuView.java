package com.cybevex.drnajeeblecture.ui.menu.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.menu.model.MenuItem;
import com.cybevex.drnajeeblecture.ui.menu.presenter.MenuPresenter;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;

import java.util.List;

/**
 * Callbacks MenuPresenter uses to drive the side menu. In MenuFragment, openHomeItemOne to Eight
 * open, in order: playlist, categories, notifications, edit profile, rankings, contact us, free
 * videos and change password.
 */
public interface MenuView extends MvpView<MenuPresenter> {
    void showUserProfile(UserProfile userProfile);

    void openDashboardItem(DashboardSection dashboardSection);

    void showMenuItems(List<MenuItem> menuItems);

    void setNightMode(boolean isNightMode);

    void hideMedicalSchool();

    void openHomeItemOne();

    void openHomeItemTwo();

    void openHomeItemThree();

    void openHomeItemFour();

    void openHomeItemFive();

    void openHomeItemSix();

    void openHomeItemSeven();

    void openHomeItemEight();

    void openDashboardItemFromMenu(DashboardSection dashboardSection);

    /**
     * Both ids are passed on to the host's showSnackbar.
     */
    void openHomeItemWithIds(int itemId, int id);

    void openGroupsApp();

    void openSubscription();

    void openHomeLogout();

    void logoutApp();

    void showMedicalSchool(String medicalSchool);

    void showLogoutDialog();

}
