package com.cybevex.drnajeeblecture.menuprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.freevideos.views.FreeVideosFragment;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.ContactUsFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.MenuFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.UserRankingsFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.ChangePasswordFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.EditProfileFragment;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionActivity;
import com.cybevex.drnajeeblecture.ui.videoList.views.VideoListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends HomeScreens {

    @Test
    public void menuShowsTheUserAndItsItemsLeadWhereTheySay() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View menu = fragment(home, MenuFragment.class).getView();
        assertEquals(Arrays.asList("Free Student", "King Edward Medical University"), texts(menu).subList(0, 2));
        click(menu.findViewById(R.id.try_premium_btn));
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ViewPager pager = home.findViewById(R.id.view_pager);

        int[][] tabs = {{R.string.my_playlists, 2}, {R.string.premium_videos, 1}, {R.string.latest_news, 3}};
        for (int[] tab : tabs) {
            tapMenuItem(home, tab[0]);
            assertEquals(home.getString(tab[0]), tab[1], pager.getCurrentItem());
        }
        Object[][] screens = {{R.string.edit_profile, EditProfileFragment.class},
                {R.string.rankings, UserRankingsFragment.class}, {R.string.contact_us, ContactUsFragment.class},
                {R.string.free_videos, FreeVideosFragment.class}, {R.string.change_password, ChangePasswordFragment.class},
                {R.string.downloaded_videos, VideoListFragment.class}, {R.string.watch_later, VideoListFragment.class}};
        for (Object[] screen : screens) {
            tapMenuItem(home, (Integer) screen[0]);
            assertEquals(home.getString((Integer) screen[0]), screen[1], top(home).getClass());
            back(home);
        }
        tapMenuItem(home, R.string.study_groups);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.studygroups", store.getDataString());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapMenuItem(home, R.string.free_videos);
        assertTrue(texts(home).contains(home.getString(R.string.no_connection)));
        assertEquals(HomeFragment.class, top(home).getClass());
    }

    @Test
    public void premiumUserSeesNoPremiumPanel() throws Exception {
        HomeActivity home = home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        View menu = fragment(home, MenuFragment.class).getView();
        assertFalse(menu.findViewById(R.id.premium_layout_ll).isShown());
    }

    @Test
    public void logoutFromTheMenuClearsTheSessionAndShowsOnboarding() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        tapMenuItem(home, R.string.logout);
        confirm();
        assertNull(prefs().getAccessToken());
        Activity onboarding = next();
        assertTrue(texts(onboarding).contains(home.getString(R.string.login)));
    }

    @Test
    public void nightModeSwitchStoresTheChoiceAndHomeComesBackInTheNightTheme() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        HomeActivity night = recreatedBy(fragment(home, MenuFragment.class).getView().findViewById(R.id.night_mode_switch));
        assertTrue(prefs().isNightMode());
        assertEquals(night.getColor(R.color.night_background), windowBackground(night));
        assertEquals(4, ((ViewPager) night.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
