/*
 * Checks adding a video to a playlist from a list row's popup and from the player's add control.
 * Both paths open the AddToPlaylistDialogFragment, whose list begins with a "Create new playlist"
 * row followed by the user's playlists. Results are checked by calling the server's playlist API
 * directly and by reading the latest toast. The second test first makes creation fail with status
 * 500, then clears the fault and creates again.
 */
package com.cybevex.drnajeeblecture.lists;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cybevex.drnajeeblecture.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: "add to playlist", from a row and from the player. */
public class AddToPlaylistTest extends ListsTest {

    @Test
    public void pickingAPlaylistAddsTheRowsVideo() throws Exception {
        home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        // The playlist is made on the server before the dialog opens so that the dialog loads it;
        // the returned id is later used to read its videos back.
        String cardio = playlist("Cardio");
        open(R.string.top_videos);
        popup(row(list(screen(), R.id.videos_vertical_rv), "Cardiac Cycle"), R.string.home_add_to_playlist);
        View dialog = addToPlaylist(home);
        RecyclerView playlists = dialog.findViewById(R.id.playlists_rv);
        assertEquals(Arrays.asList("Create new playlist", "Cardio"), texts(playlists));
        click(row(playlists, "Cardio"));
        // The success toast arrives after the asynchronous add, so the test waits for it before
        // asking the server.
        waitFor(() -> home.getString(R.string.added_to_playlist).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call("GET", "api/Video/GetPlayListVideos/" + cardio + "/en").contains("Cardiac Cycle"));
        // The dialog closes once the video has been added.
        assertFalse(dialog.isShown());
    }

    @Test
    public void creatingAPlaylistFromThePlayerMakesItWithTheVideo() throws Exception {
        home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        open(R.string.top_videos);
        click(row(list(screen(), R.id.videos_vertical_rv), "Cardiac Cycle"));
        Activity player = next();
        click(player.findViewById(R.id.add_to_ll));
        View dialog = addToPlaylist((FragmentActivity) player);
        click(row(dialog.findViewById(R.id.playlists_rv), "Create new playlist"));
        // Choosing "Create new playlist" turns the dialog into a form naming the video, with a
        // Create button.
        assertEquals(Arrays.asList("Add to playlist", "Cardiac Cycle", "Create"), texts(dialog));
        ((EditText) dialog.findViewById(R.id.playlist_name_et)).setText("Heart");
        faults.put("createplayList", 500); // a refusal ends the loading with a message
        click(dialog.findViewById(R.id.create_btn));
        // The wheel stopping marks the end of the refused request, after which the generic error
        // toast must be the latest.
        waitFor(() -> !dialog.findViewById(R.id.progress_wheel).isShown());
        assertEquals(player.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // With faults cleared the second Create succeeds; the playlists list reports "1 video"
        // once the new playlist holds Cardiac Cycle.
        faults.clear();
        click(dialog.findViewById(R.id.create_btn));
        waitFor(() -> call("GET", "api/video/getplaylist").contains("1 video"));
        assertTrue(call("GET", "api/video/getplaylist").contains("\"name\":\"Heart\""));
    }
}
