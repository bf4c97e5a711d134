package com.cybevex.drnajeeblecture.ui.home.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.categories.model.Category;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.freevideos.views.FreeVideosFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.ContactUsFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.UserRankingsFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.ChangePasswordFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.EditProfileFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.ProfileFragment;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionActivity;
import com.cybevex.drnajeeblecture.ui.videoList.views.VideoListFragment;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;

/**
 * The signed-in home: hosts HomeFragment's tabs and pushes the other screens on top of it with a
 * back stack, so Back (or a screen's own back button) returns to the screen below.
 */
public class HomeActivity extends AppCompatActivity {

    private HomeFragment homeFragment;

    /**
     * Starts home as the root of a new task, so Back cannot return to onboarding or payment.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppPreferences.getInstance(this).isNightMode() ? R.style.NightTheme : R.style.DayTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // After recreate() the fragment manager has brought the fragments back already.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, homeFragment, HomeFragment.class.getName()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (!homeFragment.isHidden() && homeFragment.isSearchOpen()) {
            homeFragment.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the screen on top and adds the new one over it; Back removes it and shows the hidden one.
     */
    private void showScreen(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction()
                .hide(manager.findFragmentById(R.id.container))
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void showCategoryVideos(DashboardSection section) {
        VideoListFragment fragment = VideoListFragment.newInstance();
        VideoListFragment.putSectionArgs(fragment, section);
        showScreen(fragment);
    }

    public void showCategoryVideos(Category category) {
        VideoListFragment fragment = VideoListFragment.newInstance();
        VideoListFragment.putCategoryArgs(fragment, category);
        showScreen(fragment);
    }

    public void showPlaylistVideos(Playlist playlist) {
        VideoListFragment fragment = VideoListFragment.newInstance();
        VideoListFragment.putPlaylistArgs(fragment, playlist);
        showScreen(fragment);
    }

    public void showFreeVideos() {
        showScreen(FreeVideosFragment.newInstance());
    }

    public void showProfile() {
        showScreen(new ProfileFragment());
    }

    public void showEditProfile() {
        showScreen(EditProfileFragment.newInstance());
    }

    public void showChangePassword() {
        showScreen(ChangePasswordFragment.newInstance());
    }

    public void showUserRankings() {
        showScreen(UserRankingsFragment.newInstance());
    }

    public void showContactUs() {
        showScreen(ContactUsFragment.newInstance());
    }

    public void showCategories() {
        homeFragment.selectTab(1);
    }

    public void showMyPlaylist() {
        homeFragment.selectTab(2);
    }

    public void showNotifications() {
        homeFragment.selectTab(3);
    }

    /**
     * The action opens the downloaded videos, which play without a connection.
     */
    public void showSnackbar(int messageRes, int actionRes) {
        Snackbar.make(findViewById(R.id.container), messageRes, Snackbar.LENGTH_LONG)
                .setAction(actionRes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCategoryVideos(new DashboardSection(R.string.downloaded_videos, null));
                    }
                })
                .show();
    }

    public void openSubscriptionScreen(Context context) {
        SubscriptionActivity.launch(context);
    }

    /**
     * Comes back in the theme now stored; HomeFragment sees the flag and reopens the menu tab.
     */
    public void recreateActivity(Context context) {
        AppPreferences.getInstance(context).setThemeChanged(true);
        recreate();
    }
}
