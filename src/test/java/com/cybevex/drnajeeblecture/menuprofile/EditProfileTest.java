package com.cybevex.drnajeeblecture.menuprofile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.MenuFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.EditProfileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends HomeScreens {

    private View openEditProfile(HomeActivity home) {
        tapMenuItem(home, R.string.edit_profile);
        assertEquals(EditProfileFragment.class, top(home).getClass());
        View edit = top(home).getView();
        assertFalse(edit.findViewById(R.id.save_tv).isEnabled());
        return edit;
    }

    @Test
    public void savingSendsTheChangesStoresTheUserUpdatesTheHeaderAndCloses() throws Exception {
        final HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View edit = openEditProfile(home);
        type(edit, R.id.name_et, "Free Scholar");
        type(edit, R.id.select_medical_school_actv, "Aga Khan University Medical College");

        // the picture: read permission asked, granted, an image picked
        click(edit.findViewById(R.id.change_photo_tv));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(home).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        idle();

        assertTrue(edit.findViewById(R.id.save_tv).isEnabled());
        click(edit.findViewById(R.id.save_tv));
        waitFor(() -> top(home) instanceof HomeFragment);
        assertEquals(home.getString(R.string.profile_updated), toast());
        assertEquals("Free Scholar", prefs().getUser().getFullName());
        assertEquals(12, prefs().getUser().getMedicalSchoolId());
        assertTrue(prefs().getUser().getProfilePictureUrl().startsWith(server.baseUrl() + "media/files/"));
        assertTrue(texts(fragment(home, MenuFragment.class).getView()).contains("Free Scholar"));
        String held = get("api/user/getUserProfileInfo", prefs().getAccessToken());
        assertTrue(held, held.contains("Free Scholar") && held.contains("\"medicalSchoolId\":12"));
    }

    @Test
    public void saveStaysOffWhileNothingChangedAndInvalidValuesAreNotSent() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View edit = openEditProfile(home);
        View save = edit.findViewById(R.id.save_tv);
        type(edit, R.id.name_et, "Free Students");
        assertTrue(save.isEnabled());
        type(edit, R.id.name_et, "Free Student");
        assertFalse(save.isEnabled());

        type(edit, R.id.name_et, "R2D2");
        click(save);
        assertEquals(home.getString(R.string.valid_name), toast());
        type(edit, R.id.name_et, "Free Scholar");
        type(edit, R.id.select_medical_school_actv, "");
        click(save);
        assertEquals(home.getString(R.string.valid_school), toast());
        assertEquals(EditProfileFragment.class, top(home).getClass());
        assertTrue(get("api/user/getUserProfileInfo", prefs().getAccessToken()).contains("Free Student\""));
    }
}
