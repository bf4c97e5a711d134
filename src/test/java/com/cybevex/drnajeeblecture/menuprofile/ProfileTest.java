/*
 * Drives the profile screen opened from the menu header, the edit profile form and the change
 * password form against the API server. openProfile waits until the progress wheel is gone, so the
 * texts read afterwards are the server's. fill sets the three password fields, and signsIn asks
 * the token endpoint whether a password is accepted, which shows what the server really holds.
 * Validation order is checked with one expected message per case, and server refusals are forced
 * through faults.
 */
package com.cybevex.drnajeeblecture.menuprofile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.Checkable;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.beardedhen.androidbootstrap.BootstrapProgressBarGroup;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.MenuFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.ChangePasswordFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.EditProfileFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.ProfileFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, edit profile and change password, opened from the menu as a user runs them. */
public class ProfileTest extends HomeScreens {

    private View openProfile(final HomeActivity home) throws Exception {
        // Tapping the menu header opens the profile.
        click(fragment(home, MenuFragment.class).getView().findViewById(R.id.user_layout));
        assertEquals(ProfileFragment.class, top(home).getClass());
        final View profile = top(home).getView();
        // The profile is returned only once its load has ended.
        waitFor(() -> !profile.findViewById(R.id.progress_wheel).isShown());
        return profile;
    }

    @Test
    public void menuHeaderOpensTheProfileWithTheServersCountsAndLevel() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View profile = openProfile(home);
        // The free user's 40 points, one comment, rank and level come from the server's profile
        // data.
        assertTrue(texts(profile).containsAll(Arrays.asList("Free Student", "King Edward Medical University",
                "Beginner", "Learner", "60 points required to level up", "1", "comment", "40", "points")));

        click(profile.findViewById(R.id.change_pwd_layout));
        assertEquals(ChangePasswordFragment.class, top(home).getClass());
        back(home);
        click(profile.findViewById(R.id.edit_profile_tv));
        assertEquals(EditProfileFragment.class, top(home).getClass());
        back(home);

        HomeActivity night = nightAfterTapping(profile.findViewById(R.id.night_mode_switch));
        // The menu's switch in the activity made again must show the stored night choice.
        assertTrue(((Checkable) fragment(night, MenuFragment.class).getView().findViewById(R.id.night_mode_switch)).isChecked());
        click(top(night).getView().findViewById(R.id.close_iv));
        // Close on the profile returns the container to the home fragment.
        assertEquals(HomeFragment.class, top(night).getClass());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the level bar for real
    public void pastTheFirstRankTheLevelIsMeasuredWithinTheRankOnABarThatShowsIt() throws Exception {
        HomeActivity home = home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        // Adding a comment brings the premium user to two comments.
        call("POST", "api/VideoComment/addvideocomment", "videoId", "2", "description", "Thanks");
        View profile = openProfile(home);
        assertTrue(texts(profile).containsAll(Arrays.asList("Scholar", "Expert", "350 points required to level up",
                "2", "comments")));
        BootstrapProgressBarGroup group = profile.findViewById(R.id.bootstrap_progress_group);
        // The bar spans 400 within the rank and is filled to 50, so 400 - 50 = 350 points remain,
        // which matches the text above.
        assertEquals(400, group.getMaxProgress());
        assertEquals(50, ((BootstrapProgressBar) profile.findViewById(R.id.bootstrap_progress_bar)).getProgress());

        Bitmap drawn = Bitmap.createBitmap(group.getWidth(), group.getHeight(), Bitmap.Config.ARGB_8888);
        group.draw(new Canvas(drawn));
        int y = group.getHeight() / 2;
        // The left pixel sits at 1/16 of the width, inside the filled 50/400 = 1/8, and the other
        // at 3/4 in the unfilled part, so different colors show the fill was drawn.
        assertNotEquals(drawn.getPixel(group.getWidth() / 16, y), drawn.getPixel(group.getWidth() * 3 / 4, y));
    }

    @Test
    public void profileLogoutEndsTheSessionOnTheServerAndShowsOnboarding() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        // The token is kept so it can be tried again after logout.
        String token = prefs().getAccessToken();
        View profile = openProfile(home);
        click(profile.findViewById(R.id.logout_layout));
        confirm();
        waitFor(() -> prefs().getAccessToken() == null);
        callAs(token, "GET", "api/user/getUserProfileInfo");
        // The old token is refused with 401, so the session ended on the server and not only on
        // the device.
        assertTrue(status == 401);
        Activity onboarding = next();
        assertTrue(texts(onboarding).contains(home.getString(R.string.login)));
    }

    @Test
    public void savingSendsTheChangesStoresTheUserUpdatesTheHeaderAndCloses() throws Exception {
        final HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View edit = open(home, R.string.edit_profile, EditProfileFragment.class);
        // Save stays disabled until a field differs from the stored user.
        assertFalse(edit.findViewById(R.id.save_tv).isEnabled());
        type(edit, R.id.name_et, "Free Scholar");
        type(edit, R.id.select_medical_school_actv, "Aga Khan University Medical College");

        // the picture: read permission asked, granted, an image picked
        click(edit.findViewById(R.id.change_photo_tv));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The permission result is not delivered by itself here, so the permission is granted and
        // the activity's callback is called by hand.
        shadowOf(home).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Picking the image starts an activity for a result, which is answered below.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A three-byte stream is registered for the picked URI, so the app can read the image
        // content.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        idle();

        assertTrue(edit.findViewById(R.id.save_tv).isEnabled());
        click(edit.findViewById(R.id.save_tv));
        waitFor(() -> top(home) instanceof HomeFragment);
        assertEquals(home.getString(R.string.profile_updated), toast());
        assertEquals("Free Scholar", prefs().getUser().getFullName());
        // The school typed by name is stored by its id, 12.
        assertEquals(12, prefs().getUser().getMedicalSchoolId());
        // The uploaded picture is served from the server's media files path.
        assertTrue(prefs().getUser().getProfilePictureUrl().startsWith(server.baseUrl() + "media/files/"));
        assertTrue(texts(fragment(home, MenuFragment.class).getView()).contains("Free Scholar"));
        String held = call("GET", "api/user/getUserProfileInfo");
        // The server's profile holds the new name and school id, and the profile text is the
        // failure message.
        assertTrue(held, held.contains("Free Scholar") && held.contains("\"medicalSchoolId\":12"));
    }

    @Test
    public void saveStaysOffWhileNothingChangedAndInvalidValuesAreNotSent() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View edit = open(home, R.string.edit_profile, EditProfileFragment.class);
        View save = edit.findViewById(R.id.save_tv);
        type(edit, R.id.name_et, "Free Students");
        // Any change to the name enables save.
        assertTrue(save.isEnabled());
        type(edit, R.id.name_et, "Free Student");
        // Typing back the stored name disables save again.
        assertFalse(save.isEnabled());

        type(edit, R.id.name_et, "R2D2");
        click(save);
        // The name check refuses this name with its own toast.
        assertEquals(home.getString(R.string.valid_name), toast());
        type(edit, R.id.name_et, "Free Scholar");
        type(edit, R.id.select_medical_school_actv, "");
        click(save);
        // An empty school is refused after the name passes.
        assertEquals(home.getString(R.string.valid_school), toast());
        assertEquals(EditProfileFragment.class, top(home).getClass());
        // The server still has the old name, with the closing quote making it an exact match.
        assertTrue(call("GET", "api/user/getUserProfileInfo").contains("Free Student\""));

        faults.put("UpdateUserProfile", 500); // a refusal is told and the screen stays
        type(edit, R.id.select_medical_school_actv, "Aga Khan University Medical College");
        click(save);
        // The refusal toast comes after the server answers, so the test waits for it.
        waitFor(() -> home.getString(R.string.something_went_wrong).equals(toast()));
        assertEquals(EditProfileFragment.class, top(home).getClass());
    }

    private static void fill(View screen, String current, String fresh, String confirm) {
        type(screen, R.id.current_password, current);
        type(screen, R.id.new_password, fresh);
        type(screen, R.id.confirm_new_password, confirm);
    }

    private boolean signsIn(String password) throws Exception {
        // The token endpoint uses the password grant, and only a 200 answer counts as a sign-in.
        call("POST", "token", "username", ApiStandIn.FREE_EMAIL, "password", password, "grant_type", "password");
        return status == 200;
    }

    @Test
    public void theNewPasswordIsSetOnTheServerAndTheScreenCloses() throws Exception {
        final HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View screen = open(home, R.string.change_password, ChangePasswordFragment.class);
        fill(screen, ApiStandIn.FREE_PASSWORD, "newpass12", "newpass12");
        click(screen.findViewById(R.id.save_password));
        waitFor(() -> top(home) instanceof HomeFragment);
        assertEquals(home.getString(R.string.password_changed_successfully), toast());
        // The server now accepts the new password.
        assertTrue(signsIn("newpass12"));
    }

    @Test
    public void checksRunInOrderEachWithItsMessageAndAWrongCurrentPasswordKeepsTheScreen() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View screen = open(home, R.string.change_password, ChangePasswordFragment.class);
        // Each case is current, new and confirm values with the string name of the expected toast;
        // the checks run in order, so each case fails only at its own check, for example old, old
        // and empty passes the presence checks but is refused as the same as the current password.
        String[][] cases = {
                {"", "", "x", "current_password_error"},
                {"old", "", "", "new_password_error"},
                {"old", "old", "", "same_password_error"},
                {"old", "newpass12", "", "confirm_new_password_error"},
                {"old", "newpass12", "newpass13", "match_password_error"},
                {"old", "abc", "abc", "valid_password"}};
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2]);
            click(screen.findViewById(R.id.save_password));
            // The string resource is found from its name.
            int message = home.getResources().getIdentifier(c[3], "string", home.getPackageName());
            assertEquals(home.getString(message), toast());
        }

        final View wheel = screen.findViewById(R.id.progress_wheel);
        fill(screen, "wrongpass", "newpass12", "newpass12");
        // performClick taps with no waiting, so the wheel can be seen before the answer arrives.
        screen.findViewById(R.id.save_password).performClick();
        assertTrue(wheel.isShown()); // until the server's answer
        waitFor(() -> !wheel.isShown());
        assertEquals(home.getString(R.string.something_went_wrong), toast());
        assertEquals(ChangePasswordFragment.class, top(home).getClass());
        // After the refusal, the server still does not accept the new password.
        assertFalse(signsIn("newpass12"));
    }
}
