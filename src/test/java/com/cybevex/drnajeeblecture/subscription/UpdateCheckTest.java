/*
 * Checks the launcher's update prompt. Before each launch the test writes latest_version and
 * update_url into the FirebaseRemoteConfig defaults, then looks for the last AlertDialog shown.
 * The positive button opens the store page and keeps the launcher running; the negative one
 * finishes the launcher.
 */
package com.cybevex.drnajeeblecture.subscription;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.cybevex.drnajeeblecture.AppTest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's update check against the remote config stand-in (the app's version is 1.0).
 */
public class UpdateCheckTest extends AppTest {

    /**
     * Written as update_url and expected back as the data of the view intent.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.cybevex.drnajeeblecture";

    @After
    public void clearRemoteConfig() {
        // The config instance is shared, so the values from setLatestVersion are reset for the
        // next test.
        FirebaseRemoteConfig.getInstance().setDefaults(null);
    }

    @Test
    public void anOlderAppOffersTheUpdate() {
        setLatestVersion("1.1");
        Activity launcher = launch();
        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(Dialog.BUTTON_POSITIVE));
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(STORE_PAGE, link.getDataString());
        // Opening the store page does not finish the launcher.
        assertFalse(launcher.isFinishing());

        // A second launch shows the prompt again, and this time it is declined.
        launcher = launch();
        click(updateDialog().getButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void noUpdateIsOfferedUnlessTheRemoteVersionIsNewer() {
        // No dialog appears without a version, and none for an equal 1.0 either, so only a
        // strictly newer version prompts.
        launch();
        assertNull(updateDialog());
        setLatestVersion("1.0");
        launch();
        assertNull(updateDialog());
    }

    /** The update dialog last shown (the splash may show Play services' own dialog too). */
    private static AlertDialog updateDialog() {
        AlertDialog update = null;
        // The shown-dialog list keeps dialogs from earlier launches in the same test, so the last
        // AlertDialog in it is taken.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) update = (AlertDialog) dialog;
        }
        return update;
    }

    private static void setLatestVersion(String version) {
        Map<String, Object> values = new HashMap<>();
        values.put("latest_version", version);
        values.put("update_url", STORE_PAGE);
        FirebaseRemoteConfig.getInstance().setDefaults(values);
    }
}
