/*
 * Tests the video player screen. open(home, title) starts the player from home, player() returns
 * its SimpleExoPlayer, and play(ms) moves playback on. Positions are then compared across pause,
 * resume, a new intent and the full-screen activity. The sent list is searched for the
 * learning-point request of each video id.
 */
package com.cybevex.drnajeeblecture.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionActivity;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.AddToPlaylistDialogFragment;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistandin.ApiStandIn;

import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends VideoTest {

    /**
     * Requests expected in sent when videos 6 and 1 are marked learned.
     */
    private static final String LEARNED_6 = "/api/user/AddLearningPoint videoId=6", LEARNED_1 = "/api/user/AddLearningPoint videoId=1";

    @Test
    public void opensAVideoWithItsDetailsPausesOnLeavingAndReleasesOnClosing() throws Exception {
        Activity home = home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        ActivityController<? extends Activity> controller = open(home, "Beta Blockers");
        Activity player = controller.get();
        assertTrue(shows(player, "Beta Blockers") && shows(player, "Pharmacology"));
        String description = "Mechanism, uses and side effects of beta blockers.";
        // The description starts hidden, and the toggle shows and hides it again.
        assertFalse(shows(player, description));
        click(player.findViewById(R.id.description_visibility_toggle_iv));
        assertTrue(shows(player, description));
        click(player.findViewById(R.id.description_visibility_toggle_iv));
        assertFalse(shows(player, description));
        waitFor(() -> shows(player, "Introduction to the Heart")); // the related-videos page

        SimpleExoPlayer exo = player(player);
        play(5000);
        controller.pause();
        // The position at pause; five more seconds while paused must not move it.
        long left = exo.getCurrentPosition();
        play(5000);
        assertEquals(left, exo.getCurrentPosition());
        controller.resume();
        play(5000);
        // After resume, playback moves by more than 4000 of the next 5000 ms.
        assertTrue(exo.getCurrentPosition() > left + 4000);

        controller.pause().stop().destroy();
        Activity again = open(home, "Beta Blockers").get();
        // Reopening after destroy gives a new player that starts near zero, so the position is not
        // carried over.
        assertNotSame(exo, player(again));
        assertTrue(player(again).getCurrentPosition() < 1000);
    }

    @Test
    public void freeUserOpeningAPremiumVideoGetsTheSubscriptionScreen() throws Exception {
        Activity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        tap(home, "Beta Blockers");
        // A free user's tap on a premium video starts the subscription screen instead of the
        // player.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shows(open(home, "Inflammation and Repair").get(), "Inflammation and Repair")); // a free one plays
    }

    @Test
    public void aVideoOpenedFromTheRelatedPageSwitchesInPlaceAndIsLearnedOncePastThirtyPercent() throws Exception {
        ActivityController<? extends Activity> controller = open(home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD), "Beta Blockers");
        Activity player = controller.get();
        SimpleExoPlayer first = player(player);
        play(10000);
        tap(player, "Introduction to the Heart");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The related video arrives as a new intent to the same activity, which switches in place.
        controller.pause().newIntent(intent).resume();
        idle();
        assertTrue(shows(player, "Introduction to the Heart") && shows(player, "Anatomy") && !shows(player, "Beta Blockers"));
        // A new player instance replaces the first one.
        assertNotSame(first, player(player));
        play(17000); // of 60 s
        settle();
        // 17 s of 60 is about 28 %, under 30 %, so nothing is sent.
        assertEquals(0, frequency(sent, LEARNED_1));
        // Two more seconds make 19 s, about 31.7 %, which sends the learning point.
        play(2000);
        waitFor(() -> frequency(sent, LEARNED_1) > 0);
        play(30000);
        settle();
        // Playing on to 49 s does not send it a second time.
        assertEquals(1, frequency(sent, LEARNED_1));
        assertEquals(0, frequency(sent, LEARNED_6)); // switched before its 30 %
        // The watch history has only the video that passed its 30 %.
        String history = call("GET", "api/user/GetUserWatchHistory/1");
        assertTrue(history.contains("Introduction to the Heart") && !history.contains("Beta Blockers"));
    }

    @Test
    public void speedMenuAndFullScreenKeepTheSamePlayer() throws Exception {
        ActivityController<? extends Activity> controller = open(home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD), "Beta Blockers");
        Activity player = controller.get();
        SimpleExoPlayer exo = player(player);
        chooseSpeed(player, "1.5x");
        assertEquals(1.5f, exo.getPlaybackParameters().speed, 0f);
        play(4000);
        // The first round leaves full screen with its own size button, the second with back; each
        // round sets a different speed.
        for (boolean back : new boolean[]{false, true}) {
            long before = exo.getCurrentPosition();
            click(player.findViewById(R.id.exo_player_size_iv));
            controller.pause();
            ActivityController<? extends Activity> full = startNext();
            assertSame(exo, player(full.get()));
            // The full-screen activity reuses the same player and keeps the position within 500
            // ms.
            assertEquals(before, exo.getCurrentPosition(), 500);
            chooseSpeed(full.get(), back ? "1x" : "2x");
            long at = exo.getCurrentPosition();
            play(1000);
            if (back) full.get().onBackPressed();
            else click(full.get().findViewById(R.id.exo_player_size_iv));
            assertTrue(full.get().isFinishing());
            full.pause();
            controller.resume();
            full.stop().destroy();
            assertSame(exo, player(player));
            // At 2x, one second of play moves 2000 ms and at 1x it moves 1000, within 50 ms, so
            // the speed chosen in full screen carries back.
            assertEquals(at + (back ? 1000 : 2000), exo.getCurrentPosition(), 50);
            // Playback is still running after the return.
            assertTrue(exo.getPlayWhenReady());
        }
    }

    @Test
    public void watchLaterShareAndAddToPlaylist() throws Exception {
        AppCompatActivity player = (AppCompatActivity) open(home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD), "Beta Blockers").get();
        click(player.findViewById(R.id.watch_later_ll));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> player.getString(R.string.added_to_watch_later).equals(ShadowToast.getTextOfLatestToast()));
        // The server's watch-later list then holds the video.
        assertTrue(call("GET", "api/video/getwatchlater/10").contains("Beta Blockers"));

        click(player.findViewById(R.id.share_ll));
        // The share goes through a chooser, and its EXTRA_INTENT carries the ACTION_SEND.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text holds the watch link for video 6 and the store id with the package name.
        assertTrue(text, text.contains(server.baseUrl() + "watch/6") && text.contains("id=" + player.getPackageName()));

        click(player.findViewById(R.id.add_to_ll));
        // The playlist dialog is found by its class name, used as the fragment tag.
        DialogFragment dialog = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag(AddToPlaylistDialogFragment.class.getName());
        assertTrue(dialog.getDialog().isShowing());
    }

    private static void chooseSpeed(Activity activity, String speed) {
        // Opens the speed menu and picks the item with this label.
        click(activity.findViewById(R.id.exo_player_speed_iv));
        choose(speed);
    }
}
