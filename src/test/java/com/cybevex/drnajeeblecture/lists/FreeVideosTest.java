/*
 * Tests the free videos screen, which a free user opens from the menu tab's "Free videos" row and
 * which holds three sections. openFreeVideos opens the screen, waits for all three sections and
 * then for the wheel to go. The error test instead opens the screen with gettopvideos failing,
 * first with status 500 and then with an IOException, and expects the generic message and Retry
 * both times. The reconnection test drops and restores the connection and expects the three
 * sections again.
 */
package com.cybevex.drnajeeblecture.lists;

import android.support.v7.widget.RecyclerView;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.MenuFragment;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: free videos, from the menu. */
public class FreeVideosTest extends ListsTest {

    private RecyclerView openFreeVideos() throws Exception {
        openScreen();
        RecyclerView sections = screen().findViewById(R.id.videos_rv);
        // Three is the full count: the all-free section plus Latest free videos and Top free
        // videos.
        waitFor(() -> sections.getAdapter().getItemCount() == 3);
        loaded(screen());
        return sections;
    }

    private void openScreen() throws Exception {
        home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        // page(4, …) selects the Menu tab and returns its fragment; the tapped row is the one
        // whose text is the free_videos string.
        click(row(list(page(4, MenuFragment.class).getView(), R.id.menu_rv), home.getString(R.string.free_videos)));
    }

    @Test
    public void anErrorStatusOrAFailureWithoutMessageShowsTheGenericErrorAndStopsTheWheel() throws Exception {
        faults.put("gettopvideos", 500);
        openScreen();
        // The error test waits only for the wheel to go, not for three sections, since the failed
        // request leaves fewer.
        loaded(screen());
        List<String> error = Arrays.asList(home.getString(R.string.something_went_wrong), home.getString(R.string.retry_text));
        assertTrue(texts(screen()).containsAll(error));
        faults.put("gettopvideos", new IOException());
        click(screen().findViewById(R.id.retry_tv));
        loaded(screen());
        assertTrue(texts(screen()).containsAll(error));
    }

    @Test
    public void theThreeSectionsShowInTurnATapPlaysAndBackCloses() throws Exception {
        RecyclerView sections = openFreeVideos();
        List<String> shown = texts(screen());
        // The screen's title, "Free videos", is expected as its second text.
        assertEquals("Free videos", shown.get(1));
        assertTrue(shown.indexOf("Latest free videos") < shown.indexOf("Top free videos"));
        // row() throws when no row shows the text, so this call alone asserts that the all-free
        // section is present.
        row(sections, home.getString(R.string.aa_free_videos));
        RecyclerView latest = row(sections, "Latest free videos").findViewById(R.id.videos_horizontal_rv);
        click(row(latest, "Inflammation and Repair"));
        // started() gives the class name relative to the app package, hence the leading dot.
        assertEquals(".ui.videoPlaying.views.VideoPlayingActivity", started());
        click(screen().findViewById(R.id.back_iv));
        // The screen's back arrow pops it, leaving HomeFragment on top of the container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void aReconnectionLoadsTheSectionsAfresh() throws Exception {
        RecyclerView sections = openFreeVideos();
        setOnline(false, true);
        assertTrue(texts(screen()).contains(home.getString(R.string.please_check_your_internet_connection)));
        setOnline(true, true);
        // The count settles back at three, not six, so reconnecting replaces the sections rather
        // than adding to them.
        waitFor(() -> sections.getAdapter().getItemCount() == 3);
        loaded(screen());
        assertEquals(3, sections.getAdapter().getItemCount());
    }
}
