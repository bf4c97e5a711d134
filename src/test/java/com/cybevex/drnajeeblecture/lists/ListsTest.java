package com.cybevex.drnajeeblecture.lists;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.cybevex.drnajeeblecture.AppTest;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.AddToPlaylistDialogFragment;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import apistandin.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the list screens' tests: home, the screen on top, rows and their popup, the server. */
public abstract class ListsTest extends AppTest {

    protected HomeActivity home;

    protected HomeActivity home(String email, String password) throws Exception {
        signIn(email, password);
        return home = launchHome();
    }

    /** Opens a section's list as home does for the menu, the playlists tab's rows and the offline snackbar. */
    protected void open(int section) {
        home.showCategoryVideos(new DashboardSection(section, null));
        idle();
    }

    /** The screen the user sees: the fragment on top of home's container. */
    protected View screen() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    protected <T extends Fragment> T page(int tab, Class<T> type) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no page " + type);
    }

    /** The list of a screen once it has rows. */
    protected static RecyclerView list(View screen, int id) throws Exception {
        RecyclerView list = screen.findViewById(id);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Waits until the screen's loading wheel has gone. */
    protected static void loaded(View screen) throws Exception {
        waitFor(() -> screen.findViewById(R.id.progress_wheel).getVisibility() != View.VISIBLE);
    }

    /** The row showing the text, scrolling down to it. */
    protected static View row(RecyclerView list, String text) {
        for (int tries = 0; tries < 8; tries++, idle()) {
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            list.scrollBy(0, list.getHeight() / 2);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Opens the row's popup menu and taps the entry. */
    @SuppressWarnings("unchecked")
    protected void popup(View row, int entry) throws Exception {
        click(row.findViewById(R.id.popup_menu_iv));
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (View root : new ArrayList<>((List<View>) views.get(global))) {
            ListView menu = find(root, ListView.class);
            for (int i = 0; menu != null && i < menu.getChildCount(); i++)
                if (texts(menu.getChildAt(i)).contains(home.getString(entry))) {
                    menu.performItemClick(menu.getChildAt(i), i, 0);
                    idle();
                    return;
                }
        }
        throw new AssertionError("no menu entry " + home.getString(entry));
    }

    /** The confirm dialog's text; taps yes. */
    protected static List<String> confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> shown = texts(dialog.getWindow().getDecorView());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return shown;
    }

    /**
     * Removes two rows through their popup entry, the second before the server has answered the
     * first (its requests' path holds the given part); the first confirm dialog's text.
     */
    protected List<String> removeTwoAtOnce(RecyclerView list, int entry, String path, String first, String second) throws Exception {
        CountDownLatch answers = new CountDownLatch(1);
        faults.put(path, answers);
        popup(row(list, first), entry);
        List<String> asked = confirm();
        popup(row(list, second), entry);
        confirm();
        answers.countDown();
        return asked;
    }

    /** The "add to playlist" dialog's view, once its playlists have loaded. */
    protected static View addToPlaylist(FragmentActivity activity) throws Exception {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AddToPlaylistDialogFragment.class.getName());
        View view = dialog.getDialog().getWindow().getDecorView();
        waitFor(() -> view.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE
                || ((RecyclerView) view.findViewById(R.id.playlists_rv)).getChildCount() > 1);
        return view;
    }

    /** The server is back after an outage: a fresh start, so the user signs in again. */
    protected void restartServer(String email, String password) throws Exception {
        server = ApiStandIn.start(URI.create(server.baseUrl()).getPort());
        signIn(email, password);
    }

    /** The activity the app started last. */
    protected String started() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Makes a playlist on the server holding the videos; its id. */
    protected String playlist(String name, int... videoIds) throws Exception {
        String id = call("POST", "api/video/createplayList", "name", name).replaceAll(".*\"id\":(\\d+).*", "$1");
        for (int video : videoIds) call("POST", "api/video/AddVideoToPlayList", "playListId", id, "videoId", String.valueOf(video));
        return id;
    }
}
