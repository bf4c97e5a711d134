/*
 * Exercises the shared video list screen as it is reached from a category, the home sections,
 * history and search. It checks the rows shown and the activity a tap starts. section opens one
 * section, collects its title and first row titles, then goes back, so several sections can be
 * checked one after another. search types into the home search box and fires the keyboard search
 * action. Other tests cover empty lists, a failed load with retry once the server is back, and
 * offline taps, where only a video stored as offline may play.
 */
package com.cybevex.drnajeeblecture.lists;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.categories.views.CategoriesFragment;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.myPlaylist.views.MyPlaylistFragment;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: a list of videos, by category, section, search and playlist. */
public class VideoListTest extends ListsTest {

    @Test
    public void aCategoryListsItsVideosPlaysATappedOneAndBackClosesIt() throws Exception {
        home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        // The categories list is on page 1 of the home pager.
        CategoriesFragment categories = page(1, CategoriesFragment.class);
        click(row(list(categories.getView(), R.id.recycler_view), "Physiology"));
        RecyclerView videos = list(screen(), R.id.videos_vertical_rv);
        assertEquals("Physiology", texts(screen()).get(1));
        assertEquals(2, videos.getChildCount());
        // Each row shows its length as minutes and seconds.
        assertTrue(texts(row(videos, "Cardiac Cycle")).contains("18:00"));
        assertTrue(texts(row(videos, "Renal Physiology Basics")).contains("25:30")); // minutes and seconds as given
        click(row(videos, "Cardiac Cycle"));
        // Tapping a row starts the video playing activity, whose class name is read here in its
        // short form.
        assertEquals(".ui.videoPlaying.views.VideoPlayingActivity", started());
        click(screen().findViewById(R.id.back_iv));
        // Back on the list screen must leave the home fragment in the container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void eachSectionListsItsOwnVideos() throws Exception {
        home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        // A learning point on video 4 puts it in history, and the history check below expects
        // Glycolysis there.
        call("POST", "api/user/AddLearningPoint", "videoId", "4");
        call("POST", "api/video/addtowatchlater/5");
        assertEquals(Arrays.asList("Latest videos", "Inflammation and Repair", "Brachial Plexus"), section(R.string.latest_videos, 2));
        assertEquals(Arrays.asList("Free videos", "Introduction to the Heart", "Cardiac Cycle"), section(R.string.free_videos, 2));
        // Watch later holds only the video 5 added above, so one row is asked for.
        assertEquals(Arrays.asList("Watch later", "Krebs Cycle"), section(R.string.watch_later, 1));
        click(page(2, MyPlaylistFragment.class).getView().findViewById(R.id.history_layout));
        assertEquals("History", texts(screen()).get(1));
        assertTrue(texts(list(screen(), R.id.videos_vertical_rv)).contains("Glycolysis Step by Step"));
    }

    /** The section's title and the titles of its first rows. */
    private List<String> section(int title, int rows) throws Exception {
        open(title);
        RecyclerView list = list(screen(), R.id.videos_vertical_rv);
        // The title is index 1 of the screen's texts, after the back control, and it goes into a
        // mutable list so the row titles can be appended.
        List<String> shown = new ArrayList<>(Arrays.asList(texts(screen()).get(1)));
        // Index 1 of a row's texts is its title; rows must not exceed the laid-out children, since
        // getChildAt returns null past them.
        for (int i = 0; i < rows; i++) shown.add(texts(list.getChildAt(i)).get(1));
        // The method goes back to home so the next section is opened from there.
        home.onBackPressed();
        idle();
        return shown;
    }

    @Test
    public void aSearchListsWhatMatchesTheTypedText() throws Exception {
        home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        search("krebs");
        // The typed text becomes the screen title.
        assertEquals("krebs", texts(screen()).get(1));
        assertTrue(texts(list(screen(), R.id.videos_vertical_rv)).contains("Krebs Cycle"));
        home.onBackPressed();
        idle();
        // The text is one path segment: a '/' or '?' in it is the user's text, not the path's.
        search("a/b?");
        // Nothing matched, so the screen shows only the back control, the query as its title and
        // the empty message.
        assertEquals(Arrays.asList("Back", "a/b?", home.getString(R.string.no_videos_available)), texts(screen()));
    }

    private void search(String text) throws Exception {
        click(home.findViewById(R.id.search_iv));
        EditText box = find(home.findViewById(R.id.search_view), EditText.class);
        box.setText(text);
        // Fires the search action on the box, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        loaded(screen());
    }

    @Test
    public void emptyListsSayItAndAFailedLoadOffersRetry() throws Exception {
        home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        open(R.string.watch_later);
        loaded(screen());
        // The free user has nothing in watch later, so the empty message shows.
        assertTrue(texts(screen()).contains(home.getString(R.string.no_videos_available)));
        home.onBackPressed();
        open(R.string.downloaded_videos);
        idle();
        // The downloaded list has its own empty message, distinct from the one for server lists.
        assertTrue(texts(screen()).contains(home.getString(R.string.you_havnt_downloaded_any_video_yet)));
        home.onBackPressed();
        // With the server stopped, the top videos load must fail.
        server.stop();
        open(R.string.top_videos);
        loaded(screen());
        // The failed screen holds only the back control, the title, the error text and Retry.
        assertEquals(Arrays.asList("Back", "Top videos", home.getString(R.string.something_went_wrong), "Retry"), texts(screen()));
        // Retry is tapped only after the server is up again with the free user signed in, so the
        // reload succeeds.
        restartServer(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        click(screen().findViewById(R.id.retry_tv));
        assertTrue(texts(list(screen(), R.id.videos_vertical_rv)).contains("Introduction to the Heart"));
        assertFalse(texts(screen()).contains("Retry"));
    }

    @Test
    public void offlineOnlyADownloadedVideoPlays() throws Exception {
        home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        // The top videos come straight from the API, and the second one is then saved as an
        // offline video.
        Video[] top = new Gson().fromJson(call("GET", "api/video/gettopvideos/25/en"), Video[].class);
        prefs().saveOfflineVideos(Arrays.asList(top[1]));
        open(R.string.top_videos);
        RecyclerView list = list(screen(), R.id.videos_vertical_rv);
        // The connection drops after the list has loaded, so both rows are on screen.
        setOnline(false, true);
        click(row(list, top[0].getTitle()));
        // The video not stored offline starts no activity and shows the no-connection banner with
        // its go-offline action.
        assertNull(started());
        assertTrue(texts(home).containsAll(Arrays.asList(home.getString(R.string.no_connection), home.getString(R.string.go_offline))));
        click(row(list, top[1].getTitle()));
        // The video stored offline plays even without a connection.
        assertEquals(".ui.videoPlaying.views.VideoPlayingActivity", started());
    }
}
