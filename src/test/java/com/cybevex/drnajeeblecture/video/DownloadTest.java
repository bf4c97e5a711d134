/*
 * Tests the video download queue. The player's save button and a related row's menu add videos to
 * the pending list in prefs. download() runs VideoDownloadService once for the next start the app
 * asked for, and each run takes one queued video. Results are read from the notification keyed by
 * the video id, the file named after the id in the app's video dir, and the offline and pending
 * lists. Failures come from linking the target file to /dev/full. A partial file written
 * beforehand tests resuming and a server that ignores the range.
 */
package com.cybevex.drnajeeblecture.video;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.service.VideoDownloadService;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.pendingIntent.CancelVideoDownloadActivity;
import com.cybevex.drnajeeblecture.util.FileUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends VideoTest {

    @Test
    public void theSaveButtonOrARowQueuesAVideoAndTheServiceDownloadsTheQueue() throws Exception {
        Activity player = open(home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD), "Beta Blockers").get();
        // The first save queues the video.
        save(player, R.string.video_added_in_download_queue);
        // Polls until the row for the related video is shown and its menu has been opened.
        waitFor(() -> rowMenu(player.getWindow().getDecorView(), "Introduction to the Heart")); // a related video
        // The menu's download item queues the related video too.
        choose(player.getString(R.string.home_download));
        assertEquals(player.getString(R.string.video_added_in_download_queue), ShadowToast.getTextOfLatestToast());
        // A second save while the video is queued gives the in-queue toast instead of adding it
        // again.
        save(player, R.string.video_is_in_download_queue);

        // One run downloads only video 6, the first one queued.
        download();
        assertEquals("Download completed", text(6));
        // The file must equal the bytes the server sends for video 6 with the user's token.
        assertArrayEquals(callAs(prefs().getAccessToken(), "GET", "media/download/6.mp4"), Files.readAllBytes(file(6).toPath()));
        assertEquals(Arrays.asList(6), ids(prefs().getOfflineVideos()));
        // Once the video is downloaded, save reports that instead of queueing it again.
        save(player, R.string.video_already_downloaded);
        download(); // the next start takes the next in the queue
        assertEquals("Download completed", text(1));
        assertEquals(Arrays.asList(6, 1), ids(prefs().getOfflineVideos()));
        // Both runs together empty the pending list.
        assertTrue(prefs().getPendingDownloads().isEmpty());
        assertEquals(Arrays.asList(6, 1), Arrays.asList(opens(6), opens(1))); // each notification its own video
    }

    @Test
    public void anEntryWithoutAddressIsDroppedAndAFailingDownloadIsTriedThreeTimes() throws Exception {
        signIn(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        prefs().addPendingDownload(video(5, null)); // as a push's video comes, without its download address
        prefs().addPendingDownload(video(6, server.baseUrl() + "media/download/6.mp4"));
        // enqueue asks for a service start, which download() then runs.
        VideoDownloadService.enqueue(RuntimeEnvironment.getApplication());
        download();
        // The run drops video 5, whose address is empty, and leaves 6 queued.
        assertEquals(Arrays.asList(6), ids(prefs().getPendingDownloads()));

        // Writes to 6's file go to /dev/full, so each one fails with no space left.
        Files.createSymbolicLink(file(6).toPath(), Paths.get("/dev/full"));
        // One service is built from the start the last run asked for, and its intent is handled
        // three times.
        IntentServiceController<VideoDownloadService> service = Robolectric.buildIntentService(VideoDownloadService.class, started()).create();
        for (int attempt = 1; attempt <= 3; attempt++) {
            service.handleIntent();
            assertEquals("Download failed", text(6));
            // Failed attempts 1 and 2 each ask for another start; the third does not.
            assertEquals(attempt < 3, started() != null);
        }
        assertEquals(Arrays.asList(6), ids(prefs().getPendingDownloads())); // kept for a later start
    }

    @Test
    public void aServerThatIgnoresTheRangeSendsTheWholeVideoAgainAndItReplacesThePartialFile() throws Exception {
        // Fetches the full bytes of video 8 without a token.
        byte[] media = callAs(null, "GET", "media/download/8.mp4");
        // A JDK HTTP server on a free loopback port answers every path with 200 and the whole
        // file, whatever range the request names.
        HttpServer whole = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        whole.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, media.length);
            exchange.getResponseBody().write(media);
            exchange.close();
        });
        whole.start();
        try {
            prefs().addPendingDownload(video(8, "http://127.0.0.1:" + whole.getAddress().getPort() + "/8.mp4"));
            // A 20000-byte prefix is left as if an earlier download had broken off, so the service
            // has a partial file to resume from.
            Files.write(file(8).toPath(), Arrays.copyOf(media, 20000));
            VideoDownloadService.enqueue(RuntimeEnvironment.getApplication());
            download();
            assertEquals("Download completed", text(8));
            // The full 200 answer replaces the partial file instead of being appended after its
            // 20000 bytes.
            assertArrayEquals(media, Files.readAllBytes(file(8).toPath()));
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            whole.stop(0);
        }
    }

    private static Video video(int id, String address) {
        // Builds a Video through Gson from id, title and videoUrl; a null address becomes an empty
        // videoUrl.
        return new Gson().fromJson(new Gson().toJson(Map.of("id", id, "title", "Video " + id, "videoUrl", address == null ? "" : address)), Video.class);
    }

    /** The next start of the download service the app asked for, or null. */
    private static Intent started() {
        // Drains the started-service queue and skips starts of other services. Every intent it
        // reads is consumed, so a later call sees only newer starts.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(VideoDownloadService.class.getName())) return intent;
        return null;
    }

    /** The id of the video that tapping the notification opens. */
    private static int opens(int id) {
        // Unwraps the notification's content PendingIntent to its saved intent and reads the video
        // extra.
        Intent open = shadowOf(shadowOf(manager()).getNotification(id).contentIntent).getSavedIntent();
        return open.<Video>getParcelableExtra("video").getId();
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFileOfflineAndTheStreamOtherwise() throws Exception {
        // The stream URL gets a 40000 ms duration and the downloaded file 100000 ms, so the
        // player's duration shows which source it opened.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(server.baseUrl() + "media/stream/6.mp4",
                Collections.<String, String>emptyMap()), MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        ShadowMediaMetadataRetriever.addMetadata(file(6).getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "100000");
        Activity home = home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        ActivityController<? extends Activity> controller = open(home, "Beta Blockers");
        assertEquals(40000, player(controller.get()).getDuration()); // the stream
        save(controller.get(), R.string.video_added_in_download_queue);
        download();
        controller.pause().stop().destroy();

        // The device goes offline before the downloaded list is opened.
        setOnline(false, false);
        tap(home, home.getString(R.string.downloaded_videos));
        // Only the downloaded video is listed, not the other one.
        waitFor(() -> shows(home, "Beta Blockers") && !shows(home, "Inflammation and Repair"));
        Activity offline = open(home, "Beta Blockers").get();
        assertTrue(shows(offline, "Beta Blockers"));
        assertEquals(100000, player(offline).getDuration()); // the file
    }

    @Test
    public void cancelTakesAVideoOffTheQueueAndTheNextResumesFromItsPartialFile() throws Exception {
        Activity home = home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        ActivityController<? extends Activity> first = open(home, "Beta Blockers");
        save(first.get(), R.string.video_added_in_download_queue);
        first.pause().stop().destroy();
        save(open(home, "Inflammation and Repair").get(), R.string.video_added_in_download_queue);
        Files.createSymbolicLink(file(6).toPath(), Paths.get("/dev/full")); // no room left for it
        // The full bytes of video 8, fetched with the user's token to compare at the end.
        byte[] media = callAs(prefs().getAccessToken(), "GET", "media/download/8.mp4");
        Files.write(file(8).toPath(), Arrays.copyOf(media, 20000)); // from an earlier, broken off attempt

        // The first run tries video 6 and fails on the full device.
        download();
        Notification failed = shadowOf(manager()).getNotification(6);
        assertEquals("Download failed", failed.extras.getString(Notification.EXTRA_TEXT));
        // The failed notification's first action is the cancel.
        assertEquals(home.getString(R.string.cancel_download), failed.actions[0].title.toString());
        Intent cancel = shadowOf(failed.actions[0].actionIntent).getSavedIntent();
        assertEquals(CancelVideoDownloadActivity.class.getName(), cancel.getComponent().getClassName());
        // The cancel activity finishes as soon as it is set up; the checks that follow show that
        // it removed video 6 and its notification.
        assertTrue(Robolectric.buildActivity(CancelVideoDownloadActivity.class, cancel).setup().get().isFinishing());
        assertNull(shadowOf(manager()).getNotification(6));
        assertEquals(Arrays.asList(8), ids(prefs().getPendingDownloads()));

        // The next run takes video 8 and continues from its partial file.
        download();
        assertEquals("Download completed", text(8));
        assertArrayEquals(media, Files.readAllBytes(file(8).toPath()));
        assertEquals(Arrays.asList(8), ids(prefs().getOfflineVideos()));
    }

    /** Opens the menu of the list row showing the title. */
    private static boolean rowMenu(View view, String title) {
        // Finds a shown popup-menu icon and climbs to its row, the ancestor directly inside a
        // RecyclerView. It clicks the icon and returns true only if that row holds the title;
        // otherwise it searches the children depth first.
        if (view.getId() == R.id.popup_menu_iv && view.isShown()) {
            View row = view;
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            if (find(row, title) != null) click(view);
            return find(row, title) != null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (rowMenu(((ViewGroup) view).getChildAt(i), title)) return true;
        return false;
    }

    /**
     * Taps save and checks the toast, which tells whether the video was queued, was already queued
     * or was already downloaded.
     */
    private static void save(Activity player, int toast) {
        click(player.findViewById(R.id.save_ll));
        assertEquals(player.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** Runs the download service once, as the system runs the next start the app asked for. */
    private static void download() {
        // Uses the next start the app asked for; if there is none, started() gives null.
        Robolectric.buildIntentService(VideoDownloadService.class, started()).create().handleIntent();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(int id) {
        return shadowOf(manager()).getNotification(id).extras.getString(Notification.EXTRA_TEXT);
    }

    private static File file(int id) {
        // The path the service writes to, named by the id alone, so tests can fill it or link it
        // in advance.
        return new File(FileUtils.getVideoDir(RuntimeEnvironment.getApplication()), String.valueOf(id));
    }

    private static List<Integer> ids(List<Video> videos) {
        List<Integer> ids = new ArrayList<>();
        for (Video video : videos) ids.add(video.getId());
        return ids;
    }
}
