package com.cybevex.drnajeeblecture.video;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.service.VideoDownloadService;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.pendingIntent.CancelVideoDownloadActivity;
import com.cybevex.drnajeeblecture.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistandin.ApiStandIn;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends VideoTest {

    @Test
    public void saveQueuesTheVideoAndTheServiceDownloadsIt() throws Exception {
        Activity player = open(home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD), "Beta Blockers").get();
        save(player, R.string.video_added_in_download_queue);
        save(player, R.string.video_is_in_download_queue);
        download();
        assertEquals("Download completed", text(6));
        assertArrayEquals(media(6), Files.readAllBytes(file(6).toPath()));
        assertEquals(Arrays.asList(6), ids(prefs().getOfflineVideos()));
        assertTrue(prefs().getPendingDownloads().isEmpty());
        assertNotNull(nextDownload()); // goes on with the queue
        save(player, R.string.video_already_downloaded);
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFileOfflineAndTheStreamOtherwise() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(file(6).getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "100000");
        Activity home = home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        ActivityController<? extends Activity> controller = open(home, "Beta Blockers");
        assertEquals(60000, player(controller.get()).getDuration()); // the stream
        save(controller.get(), R.string.video_added_in_download_queue);
        download();
        controller.pause().stop().destroy();

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(home, home.getString(R.string.downloaded_videos));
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
        byte[] media = media(8);
        Files.write(file(8).toPath(), Arrays.copyOf(media, 20000)); // from an earlier, broken off attempt

        download();
        Notification failed = shadowOf(manager()).getNotification(6);
        assertEquals("Download failed", failed.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(home.getString(R.string.cancel_download), failed.actions[0].title.toString());
        Intent cancel = shadowOf(failed.actions[0].actionIntent).getSavedIntent();
        assertEquals(CancelVideoDownloadActivity.class.getName(), cancel.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(CancelVideoDownloadActivity.class, cancel).setup().get().isFinishing());
        assertNull(shadowOf(manager()).getNotification(6));
        assertEquals(Arrays.asList(8), ids(prefs().getPendingDownloads()));

        download();
        assertEquals("Download completed", text(8));
        assertArrayEquals(media, Files.readAllBytes(file(8).toPath()));
        assertEquals(Arrays.asList(8), ids(prefs().getOfflineVideos()));
    }

    private static void save(Activity player, int toast) {
        click(player.findViewById(R.id.save_ll));
        assertEquals(player.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** Runs the download service once, as the system runs the intent the app started it with. */
    private static void download() {
        Robolectric.buildIntentService(VideoDownloadService.class, nextDownload()).create().handleIntent();
    }

    private static Intent nextDownload() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(VideoDownloadService.class.getName()))
                return intent;
        return null;
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(int id) {
        return shadowOf(manager()).getNotification(id).extras.getString(Notification.EXTRA_TEXT);
    }

    private static File file(int id) {
        return new File(FileUtils.getVideoDir(RuntimeEnvironment.getApplication()), String.valueOf(id));
    }

    private static List<Integer> ids(List<Video> videos) {
        List<Integer> ids = new ArrayList<>();
        for (Video video : videos) ids.add(video.getId());
        return ids;
    }

    /** The media the server serves for a video's download. */
    private byte[] media(int id) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "media/download/" + id + ".mp4").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().bytes();
        }
    }
}
