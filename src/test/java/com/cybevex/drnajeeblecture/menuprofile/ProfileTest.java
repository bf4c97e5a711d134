package com.cybevex.drnajeeblecture.menuprofile;

import android.app.Activity;
import android.view.View;
import android.widget.Checkable;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.MenuFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.ChangePasswordFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.EditProfileFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.ProfileFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends HomeScreens {

    private View openProfile(final HomeActivity home) throws Exception {
        click(fragment(home, MenuFragment.class).getView().findViewById(R.id.user_layout));
        assertEquals(ProfileFragment.class, top(home).getClass());
        final View profile = top(home).getView();
        waitFor(() -> !profile.findViewById(R.id.progress_wheel).isShown());
        return profile;
    }

    @Test
    public void menuHeaderOpensTheProfileWithTheServersCountsAndLevel() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View profile = openProfile(home);
        assertTrue(texts(profile).containsAll(Arrays.asList("Free Student", "King Edward Medical University",
                "Beginner", "Learner", "60 points required to level up", "1", "comment", "40", "points")));

        click(profile.findViewById(R.id.change_pwd_layout));
        assertEquals(ChangePasswordFragment.class, top(home).getClass());
        back(home);
        click(profile.findViewById(R.id.edit_profile_tv));
        assertEquals(EditProfileFragment.class, top(home).getClass());
        back(home);

        HomeActivity night = recreatedBy(profile.findViewById(R.id.night_mode_switch));
        assertTrue(prefs().isNightMode());
        assertEquals(night.getColor(R.color.night_background), windowBackground(night));
        assertTrue(((Checkable) fragment(night, MenuFragment.class).getView().findViewById(R.id.night_mode_switch)).isChecked());
        click(top(night).getView().findViewById(R.id.close_iv));
        assertEquals(HomeFragment.class, top(night).getClass());
    }

    @Test
    public void profileLogoutEndsTheSessionOnTheServerAndShowsOnboarding() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        String token = prefs().getAccessToken();
        View profile = openProfile(home);
        click(profile.findViewById(R.id.logout_layout));
        confirm();
        waitFor(() -> prefs().getAccessToken() == null);
        assertTrue(get("api/user/getUserProfileInfo", token).startsWith("401 "));
        Activity onboarding = next();
        assertTrue(texts(onboarding).contains(home.getString(R.string.login)));
    }
}
