/*
 * Drives the playlists tab (page 2 of the home pager) against the API server: playlists are made
 * through API calls, and the tab's texts and rows are read. Each deletion is checked on screen and
 * also by asking the server which playlists it still holds. The first test makes its playlists
 * before home is launched. The second launches home first so the tab loads empty, then checks that
 * it reloads when the page is shown again and when the connection comes back.
 */
package com.cybevex.drnajeeblecture.lists;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.myPlaylist.views.MyPlaylistFragment;

import org.junit.Test;

import java.util.Arrays;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: the playlists tab. */
public class PlaylistsTabTest extends ListsTest {

    @Test
    public void theTabListsPlaylistsOpensOneAndDeletesThemAlsoTwoInQuickSuccession() throws Exception {
        signIn(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        playlist("Cardio", 1, 2);
        playlist("Kidney");
        playlist("Lungs");
        home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        View tab = page(2, MyPlaylistFragment.class).getView();
        RecyclerView playlists = list(tab, R.id.playlist_rv);
        // The tab shows its three fixed entries first, then the playlist names in the order the
        // playlists were made.
        assertEquals(Arrays.asList("History", "Downloaded videos", "Your playlists", "Cardio", "Kidney", "Lungs"), texts(tab));
        click(row(playlists, "Cardio"));
        // Index 0 of the screen's texts is the back control, so index 1 is the title of the opened
        // playlist.
        assertEquals("Cardio", texts(screen()).get(1));
        // Cardio was made with two videos, so its screen has exactly two rows.
        assertEquals(2, list(screen(), R.id.videos_vertical_rv).getChildCount());
        home.onBackPressed();
        idle();
        // Both deletions are started one right after the other, and the returned text must hold
        // the prompt that names the first one, Kidney.
        assertTrue(removeTwoAtOnce(playlists, R.string.delete_playlist, "DeletePlayList", "Kidney", "Lungs")
                .contains("Are you sure you want to delete the playlist \"Kidney\"?"));
        // The deletions finish only after the server answers, so the test waits until the one
        // remaining row, Cardio, is left.
        waitFor(() -> playlists.getChildCount() == 1);
        String left = call("GET", "api/video/getplaylist");
        assertTrue(left.contains("Cardio") && !left.contains("Kidney") && !left.contains("Lungs"));
        popup(row(playlists, "Cardio"), R.string.delete_playlist);
        confirm();
        waitFor(() -> texts(tab).contains(home.getString(R.string.lists_no_playlists)));
        assertFalse(texts(tab).contains("Cardio"));
        // With the last playlist gone, the server's list is an empty JSON array and the tab shows
        // its empty message.
        assertEquals("[]", call("GET", "api/video/getplaylist"));
    }

    @Test
    public void emptyUntilAPlaylistIsMadeThenReloadsOnShowingAndOnReconnection() throws Exception {
        // Home is launched before any playlist exists, so the first load is empty.
        home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        View tab = page(2, MyPlaylistFragment.class).getView();
        loaded(tab);
        assertTrue(texts(tab).contains(home.getString(R.string.lists_no_playlists)));
        // This playlist is made after the tab has loaded; moving to page 1 and back to 2 is what
        // must bring it in.
        playlist("Kidney");
        page(1, MyPlaylistFragment.class);
        page(2, MyPlaylistFragment.class);
        list(tab, R.id.playlist_rv);
        assertEquals(Arrays.asList("History", "Downloaded videos", "Your playlists", "Kidney"), texts(tab));
        setOnline(false, true);
        // Offline, only the downloaded entry stays on the tab.
        assertEquals(Arrays.asList("Downloaded videos"), texts(tab));
        // This playlist is made while offline, so it can appear only through the reload when the
        // connection returns.
        playlist("Lungs");
        setOnline(true, true);
        waitFor(() -> texts(tab).contains("Lungs"));
        assertTrue(texts(tab).containsAll(Arrays.asList("History", "Kidney")));
        assertFalse(texts(tab).contains(home.getString(R.string.lists_no_playlists)));
    }
}
