/*
 * Drives the side menu. loadMenu applies the saved night mode, shows the stored user in the
 * header, builds the fixed item list and shows the user's medical school. Clicks come back as list
 * indexes through onItemClicked, which maps each item's title resource to a navigation call on
 * MenuView. For items that need the network it checks connectivity first and shows a no-connection
 * snackbar instead when offline. The user, the schools and the night mode all come from
 * AppPreferences. menuItems is both what the view shows and what click indexes are read from, so
 * the two must stay in the same order.
 */
package com.cybevex.drnajeeblecture.ui.menu.presenter;

import android.os.Handler;

import com.cybevex.drnajeeblecture.MyApplication;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.menu.model.MenuItem;
import com.cybevex.drnajeeblecture.ui.menu.views.MenuView;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class MenuPresenter extends MvpPresenter<MenuView> {

    private ApiService apiService;
    /**
     * Source of the user, the per-country school list and the night-mode flag.
     */
    private AppPreferences dataManager;

    /**
     * Handed to the view through showMenuItems. onItemClicked reads it by the view's position.
     */
    private List<MenuItem> menuItems;

    public MenuPresenter(ApiService apiService, AppPreferences dataManager) {
        this.dataManager = dataManager;
        this.apiService = apiService;

        // The list is created once and buildMenuItems only appends to it. Each extra loadMenu call
        // adds another fourteen entries.
        menuItems = new ArrayList<>();
    }

    /**
     * Reads the user from preferences on each call, so a later refresh shows any stored changes.
     */
    private void showUserHeader() {
        getView().showUserProfile(dataManager.getUser());
    }

    private void buildMenuItems() {
        menuItems.add(new MenuItem(R.drawable.ic_notifications_white_24dp, R.string.latest_news));
        menuItems.add(new MenuItem(R.drawable.ic_video_library_white_24dp, R.string.free_videos));
        menuItems.add(new MenuItem(R.drawable.ic_check_circle_black_24dp, R.string.premium_videos));
        menuItems.add(new MenuItem(R.drawable.ic_playlist_play_black_24dp, R.string.my_playlists));
        menuItems.add(new MenuItem(R.drawable.ic_file_download_black_24dp, R.string.downloaded_videos));
        menuItems.add(new MenuItem(R.drawable.ic_watch_later_black_24dp, R.string.watch_later));

        // An entry with icon and title 0 acts as a separator. Its title 0 matches no case in
        // onItemClicked, so clicking it does nothing.
        menuItems.add(new MenuItem(0, 0));
        menuItems.add(new MenuItem(R.drawable.ic_star_black_24dp, R.string.rankings));
        menuItems.add(new MenuItem(R.drawable.ic_group_black_24dp, R.string.study_groups));
        menuItems.add(new MenuItem(0, 0));

        menuItems.add(new MenuItem(R.drawable.ic_iconmonstr_email_15, R.string.contact_us));
        menuItems.add(new MenuItem(R.drawable.ic_lock_outline_white_24dp, R.string.change_password));
        menuItems.add(new MenuItem(R.drawable.ic_edit_black_24dp, R.string.edit_profile));
        menuItems.add(new MenuItem(R.drawable.ic_power_settings_new_black_24dp, R.string.logout));

        getView().showMenuItems(menuItems);
    }

    /**
     * Schools are stored per country, keyed by the country id as text; for example, country 12
     * reads getSchools("12"). The first school whose id equals the user's medical school id is
     * shown.
     */
    private void showCurrentGroup() {
        UserProfile user = dataManager.getUser();
        List<Course> schools = dataManager.getSchools(String.valueOf(user.getCountryId()));
        // If schools exist but none matches, neither show nor hide is called, and the view keeps
        // whatever it showed before.
        if (schools != null && schools.size() > 0) {
            for (Course course : schools) {
                if (course.getId() == user.getMedicalSchoolId()) {
                    getView().showMedicalSchool(course.getName());
                    break;
                }
            }
        } else {
            getView().hideMedicalSchool();
        }
    }

    /**
     * Passing false does nothing. Passing true re-reads the user and redraws the header.
     */
    public void refreshHeader(boolean isRefresh) {
        if (isRefresh) {
            showUserHeader();
        }
    }

    /**
     * index must be a valid position in menuItems, or get throws IndexOutOfBoundsException.
     */
    public void onItemClicked(int index) {
        MenuItem item = menuItems.get(index);
        // The action is chosen by the item's title resource, not its position. Reordering items in
        // buildMenuItems therefore keeps each action with its title.
        switch (item.getTitleRes()) {
            case R.string.change_password:
                getView().openChangePassword();
                break;
            case R.string.contact_us:
                getView().openContactUs();
                break;
            case R.string.downloaded_videos:
                // Downloaded videos open with no connectivity check, unlike the online lists in
                // the cases below.
                getView().openDashboardItem(new DashboardSection(R.string.downloaded_videos, null));
                break;
            case R.string.edit_profile:
                getView().openEditProfile();
                break;
            case R.string.free_videos:
                if (MyApplication.isOnline()) {
                    getView().openFreeVideos();
                } else {
                    getView().showSnackbar(R.string.no_connection, R.string.go_offline);
                }
                break;
            case R.string.latest_news:
                getView().openLatestNews();
                break;
            case R.string.trending_videos:
                if (MyApplication.isOnline()) {
                    getView().openDashboardItemFromMenu(new DashboardSection(R.string.trending_videos, null));
                } else {
                    getView().showSnackbar(R.string.no_connection, R.string.go_offline);
                }
                break;
            case R.string.latest_videos:
                if (MyApplication.isOnline()) {
                    getView().openDashboardItemFromMenu(new DashboardSection(R.string.latest_videos, null));
                } else {
                    getView().showSnackbar(R.string.no_connection, R.string.go_offline);
                }
                break;
            case R.string.logout:
                getView().showLogoutDialog();
                break;
            case R.string.my_playlists:
                if (MyApplication.isOnline()) {
                    getView().openPlaylists();
                } else {
                    getView().showSnackbar(R.string.no_connection, R.string.go_offline);
                }
                break;
            case R.string.premium_videos:
                if (MyApplication.isOnline()) {
                    getView().openPremiumVideos();
                } else {
                    getView().showSnackbar(R.string.no_connection, R.string.go_offline);
                }
                break;
            case R.string.rankings:
                if (MyApplication.isOnline()) {
                    getView().openRankings();
                } else {
                    getView().showSnackbar(R.string.no_connection, R.string.go_offline);
                }
                break;
            case R.string.study_groups:
                // Opened without a connectivity check.
                getView().openGroupsApp();
                break;
            case R.string.watch_later:
                if (MyApplication.isOnline()) {
                    getView().openDashboardItemFromMenu(new DashboardSection(R.string.watch_later, null));
                } else {
                    getView().showSnackbar(R.string.no_connection, R.string.go_offline);
                }
                break;
            case R.string.subscribe_now:
            case R.string.try_premium_for_free:
                if (MyApplication.isOnline()) {
                    getView().openSubscription();
                } else {
                    getView().showSnackbar(R.string.no_connection, R.string.go_offline);
                }
                break;
        }
    }

    public void onNightModeChanged(boolean isNightMode) {
        // The flag is stored at once. The theme is applied 250 ms later on the calling thread,
        // which needs a Looper for new Handler() to work.
        dataManager.setNightMode(isNightMode);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been detached during the delay, so the call is skipped when
                // getView() returns null.
                if (getView() != null) {
                    getView().applyTheme();
                }
            }
        }, 250);
    }

    /**
     * Expects an attached view, because every step calls getView() without a null check. Night
     * mode is set first, then the header, the items and the school.
     */
    public void loadMenu() {
        getView().setNightMode(dataManager.isNightMode());
        showUserHeader();
        buildMenuItems();
        showCurrentGroup();
    }

    /**
     * Only forwards to the view. Any clearing of stored data is up to logoutApp.
     */
    public void logout() {
        getView().logoutApp();
    }
}
