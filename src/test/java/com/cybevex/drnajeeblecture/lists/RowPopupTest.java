/*
 * Checks the popup on a row of a video list: removal from watch later, from downloads and from a
 * playlist, plus add to watch later, download and share. Each test sets up server state with
 * direct API calls and acts through the popup. It then checks the screen, the stored preferences,
 * the video file and the server's own lists. downloadService reads the application's queue of
 * started services. The intent it returns is what eachListRemovesFromItsOwnStore hands to the
 * download service to run the download for real.
 */
package com.cybevex.drnajeeblecture.lists;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.service.VideoDownloadService;
import com.cybevex.drnajeeblecture.ui.myPlaylist.views.MyPlaylistFragment;
import com.cybevex.drnajeeblecture.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the row popup of a list: remove (per list), add to watch later, download, share. */
public class RowPopupTest extends ListsTest {

    @Test
    public void removingFromWatchLaterTakesTheRowsOffTheServerAlsoTwoInQuickSuccession() throws Exception {
        home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        // Three videos go into watch later, and two of them are then removed by title.
        call("POST", "api/video/addtowatchlater/3");
        call("POST", "api/video/addtowatchlater/5");
        call("POST", "api/video/addtowatchlater/4");
        open(R.string.watch_later);
        RecyclerView list = list(screen(), R.id.videos_vertical_rv);
        // The returned text must hold the confirmation prompt for the first title, Krebs Cycle.
        assertTrue(removeTwoAtOnce(list, R.string.home_remove, "DeleteVideoFromWatchLater", "Krebs Cycle", "Renal Physiology Basics")
                .contains("Are you sure you want to remove \"Krebs Cycle\"?"));
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("Glycolysis Step by Step"));
        // The server's watch later list is read directly, so the removals must have reached it and
        // not only the screen.
        String kept = call("GET", "api/video/getwatchlater/en");
        assertTrue(kept.contains("Glycolysis") && !kept.contains("Renal") && !kept.contains("Krebs"));
    }

    @Test
    public void addToWatchLaterDownloadAndShare() throws Exception {
        home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        open(R.string.top_videos);
        View row = row(list(screen(), R.id.videos_vertical_rv), "Cardiac Cycle");
        popup(row, R.string.home_add_to_watch_later);
        // The toast comes only after the server accepts the addition, so the test waits for it.
        waitFor(() -> home.getString(R.string.added_to_watch_later).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call("GET", "api/video/getwatchlater/en").contains("Cardiac Cycle"));

        popup(row, R.string.home_download);
        // The download toast is expected at once, with no wait.
        assertEquals(home.getString(R.string.video_added_in_download_queue), ShadowToast.getTextOfLatestToast());
        // The video is queued in the stored pending downloads, with this video's title at index 0.
        assertEquals("Cardiac Cycle", prefs().getPendingDownloads().get(0).getTitle());
        // A start of the download service must have been requested.
        assertNotNull(downloadService());

        popup(row, R.string.home_share);
        // Share starts a chooser, and the send intent itself is carried inside it as EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the quoted title followed by the app's store page address.
        assertEquals("Watch \"Cardiac Cycle\" in the app: https://play.google.com/store/apps/details?id=com.cybevex.drnajeeblecture",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The download service the app asked the system to start. */
    private Intent downloadService() {
        // Reads and thereby consumes the started-service intents until one whose component string
        // ends with the service class name and a closing brace. Intents read here are gone for
        // later calls, and null is returned when none matches.
        for (Intent intent; (intent = shadowOf(home.getApplication()).getNextStartedService()) != null; )
            if (String.valueOf(intent.getComponent()).endsWith("VideoDownloadService}")) return intent;
        return null;
    }

    @Test
    public void eachListRemovesFromItsOwnStore() throws Exception {
        home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        // The returned value is the new playlist's id, used later in the URL that lists its
        // videos.
        String cardio = playlist("Cardio", 1, 2, 4);
        call("POST", "api/video/addtowatchlater/2");
        // Downloaded: the stored list and the file go, the server keeps its lists.
        open(R.string.top_videos);
        popup(row(list(screen(), R.id.videos_vertical_rv), "Cardiac Cycle"), R.string.home_download);
        // Runs the download service on the queued intent in the test thread, so the file exists
        // once this returns.
        Robolectric.buildIntentService(VideoDownloadService.class, downloadService()).create().handleIntent();
        // The downloaded file is named by the video's id, 2 here, inside the app's video
        // directory.
        File file = new File(FileUtils.getVideoDir(home), "2");
        assertTrue(file.exists());
        home.onBackPressed();
        idle();
        // The downloaded videos list is reached from the playlists tab's fixed entry.
        click(page(2, MyPlaylistFragment.class).getView().findViewById(R.id.downloaded_videos_layout));
        RecyclerView downloaded = list(screen(), R.id.videos_vertical_rv);
        popup(row(downloaded, "Cardiac Cycle"), R.string.home_remove);
        confirm();
        // Removing from downloads empties the screen list, the stored offline videos and the file.
        assertEquals(0, downloaded.getChildCount());
        assertTrue(prefs().getOfflineVideos().isEmpty());
        assertFalse(file.exists());
        // The server's watch later list, filled earlier by the API call, still holds the video.
        assertTrue(call("GET", "api/video/getwatchlater/en").contains("Cardiac Cycle"));
        home.onBackPressed();
        idle();
        // A playlist: its entry goes on the server, watch later keeps the video.
        click(row(list(page(2, MyPlaylistFragment.class).getView(), R.id.playlist_rv), "Cardio"));
        RecyclerView videos = list(screen(), R.id.videos_vertical_rv);
        // Playlist rows use the delete action rather than remove, and their own server call,
        // DeleteVideoFromPlayList.
        removeTwoAtOnce(videos, R.string.home_delete, "DeleteVideoFromPlayList", "Cardiac Cycle", "Glycolysis Step by Step");
        waitFor(() -> videos.getChildCount() == 1);
        // Only one row is left, and index 1 of its texts is the title of the video kept.
        assertEquals("Introduction to the Heart", texts(videos).get(1));
        String left = call("GET", "api/Video/GetPlayListVideos/" + cardio + "/en");
        assertTrue(left.contains("Introduction to the Heart") && !left.contains("Cardiac Cycle") && !left.contains("Glycolysis"));
        // Removing the video from the playlist leaves watch later untouched.
        assertTrue(call("GET", "api/video/getwatchlater/en").contains("Cardiac Cycle"));
    }
}
