/*
 * Feeds Firebase messages and token-refresh events to the app's services the way the system would.
 * For each event it resolves the service whose manifest filter takes the action and runs that
 * service's create, startCommand and destroy steps with Robolectric. push builds a RECEIVE intent
 * from key/value pairs, pushVideo adds a streamUrl on the ApiStandIn server, and shown keeps only
 * the posted notifications whose channel exists. The tests check a video notification's title,
 * text and content intent, that other messages post nothing, and that a token refresh writes one
 * debug log line.
 */
package com.cybevex.drnajeeblecture.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.cybevex.drnajeeblecture.AppTest;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoPlayingActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Firebase pushes and token refreshes, handed to the app's services as the system does. */
public class PushMessageTest extends AppTest {

    /** Starts the service whose manifest filter takes filterAction with the given intent, and runs it. */
    @SuppressWarnings("unchecked")
    private static void deliver(String filterAction, Intent intent) throws Exception {
        // The lookup is limited to the app's own package; a null result means no service declares
        // the action, and assertNotNull then reports the action name.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(
                new Intent(filterAction).setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        assertNotNull(filterAction, info);
        // The class is loaded by the name the manifest gives. It runs with start id 1 and is
        // destroyed afterwards, so each delivery uses a fresh service instance.
        Robolectric.buildService((Class<? extends Service>) Class.forName(info.serviceInfo.name), intent)
                .create().startCommand(0, 1).destroy();
    }

    private void push(String... extras) throws Exception {
        // Every push carries a "from" extra alongside whatever pairs the caller passes.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender");
        // Arguments are read as key, value pairs: push("title", "Cardiac Cycle") adds one extra,
        // and push() adds none.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        deliver("com.google.firebase.MESSAGING_EVENT", intent);
    }

    private void pushVideo(String type, int id, String title, String description) throws Exception {
        // The id goes in both as a string extra and in the stream path: id 4 gives baseUrl +
        // "media/stream/4.mp4".
        push("type", type, "id", String.valueOf(id), "title", title, "description", description,
                "streamUrl", server.baseUrl() + "media/stream/" + id + ".mp4");
    }

    /** The notifications Android 8+ shows: those on a channel that exists. */
    private static List<Notification> shown() {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Notifications with no channel id, or with a channel never created, are left out,
            // since Android 8 and later would not display them.
            if (n.getChannelId() != null && nm.getNotificationChannel(n.getChannelId()) != null) shown.add(n);
        }
        return shown;
    }

    @Test
    public void videoPushPostsANotificationThatOpensThatVideo() throws Exception {
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        // "VIDEO" and "video" must both post, so the type is compared without regard to case.
        pushVideo("VIDEO", 4, "Glycolysis Step by Step", "The ten reactions of glycolysis and their control.");
        pushVideo("video", 1, "Introduction to the Heart", "Chambers, valves and great vessels of the heart.");
        assertEquals(2, shown().size());
        Notification first = null;
        // Picks the notification by title, because the order of getAllNotifications is not relied
        // on.
        for (Notification n : shown()) {
            if ("Glycolysis Step by Step".equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) first = n;
        }
        assertEquals("The ten reactions of glycolysis and their control.",
                first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Fires the notification's PendingIntent as a tap would; the started player must show that
        // video's title.
        first.contentIntent.send();
        Activity player = next();
        assertTrue(player instanceof VideoPlayingActivity);
        assertTrue(texts(player).toString(), texts(player).contains("Glycolysis Step by Step"));
    }

    @Test
    public void otherMessagesPostNothing() throws Exception {
        // Sends three messages: one of another type, one with no type, and one with no extras. The
        // count covers all posted notifications, channel-less ones included, so this check is
        // stricter than shown().
        push("type", "news", "id", "2", "title", "Cardiac Cycle");
        push("title", "Cardiac Cycle");
        push();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications().size());
    }

    @Test
    public void tokenRefreshIsLogged() throws Exception {
        deliver("com.google.firebase.INSTANCE_ID_EVENT", new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        // Log lines are looked up under the service's fully qualified class name as tag. There
        // must be exactly one, at DEBUG level, containing the token FirebaseInstanceId reports.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("com.cybevex.drnajeeblecture.service.MyFirebaseInstanceIDService");
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), logs.get(0).msg);
    }
}
