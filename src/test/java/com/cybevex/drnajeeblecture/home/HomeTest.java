/*
 * Covers the home shell: the tab strip and the title text that follows the selected tab, the
 * upgrade button, theme recreation and search. Tabs are tapped through the strip's first child,
 * which holds one view per tab, and after each tap the title must equal TITLES at that index. The
 * theme test keeps the ActivityController so it can fetch the recreated activity after night mode
 * is switched. The search test checks suggestions, a tapped suggestion, Back closing search before
 * anything else, and a submitted query that pushes a video list over home. view() looks up ids
 * inside HomeFragment's view.
 */
package com.cybevex.drnajeeblecture.home;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.dashboard.views.DashboardFragment;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.MenuFragment;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionActivity;
import com.cybevex.drnajeeblecture.ui.videoList.views.VideoListFragment;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoPlayingActivity;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell: tabs, titles, upgrade, tab switches, theme change, search and Back. */
public class HomeTest extends HomeTestBase {

    /**
     * Titles are ordered by tab position, 0 to 4.
     */
    private static final String[] TITLES = {"Dashboard", "Categories", "My playlists", "Latest news", "Menu"};

    @Test
    public void fiveTabsWithIconsTitleTheSelectedTabAndUpgradeOpensTheSubscriptions() throws Exception {
        openHome(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD, "All free videos");
        TabLayout tabs = view(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(TITLES[0], title());
        // Going from last to first makes every tap change the selection, including the tap on tab
        // 0, which starts selected, and it ends on the Dashboard tab, where see_premium_btn lives.
        for (int i = 4; i >= 0; i--) {
            assertNotNull(tabs.getTabAt(i).getIcon());
            click(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
            assertEquals(TITLES[i], title());
        }
        click(page(DashboardFragment.class).getView().findViewById(R.id.see_premium_btn));
        // The see-premium button moves the user to tab 1, Categories.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(TITLES[1], title());

        click(view(R.id.upgrade));
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void themeChangeRecreatesHomeOnTheMenuTab() throws Exception {
        signIn(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        launch();
        // The launcher's next started intent is the one aimed at home; building it through a
        // controller keeps a handle that points at the new instance after recreation.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup();
        home = controller.get();
        assertFalse(view(R.id.upgrade).isShown());
        click(((ViewGroup) ((TabLayout) view(R.id.tab_layout)).getChildAt(0)).getChildAt(4));
        click(page(MenuFragment.class).getView().findViewById(R.id.night_mode_switch));
        // Idling 250 ms lets the delayed recreation run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        // A different instance proves the activity was recreated; after that, the theme-changed
        // flag is cleared and the Menu tab, 4, stays selected.
        assertTrue(home != controller.get());
        home = controller.get();
        assertTrue(prefs().isNightMode());
        assertFalse(prefs().isThemeChanged());
        assertEquals(4, ((TabLayout) view(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals(TITLES[4], title());
    }

    @Test
    public void searchSuggestsTitlesOpensATappedOneListsASubmittedTextAndBackClosesItFirst() throws Exception {
        openHome(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD, "All free videos");
        click(view(R.id.search_iv));
        MaterialSearchView box = view(R.id.search_view);
        assertTrue(box.isShown());
        assertFalse(view(R.id.tab_layout).isShown());
        EditText query = find(box, EditText.class);
        ListView suggestions = find(box, ListView.class);
        query.setText("cardiac cycle");
        waitFor(suggestions::isShown);
        // The lowercase query "cardiac cycle" must suggest exactly one title, "Cardiac Cycle".
        assertEquals(Collections.singletonList("Cardiac Cycle"), texts(suggestions));
        shadowOf(suggestions).performItemClick(0);
        assertEquals(VideoPlayingActivity.class.getName(), nextStarted().getComponent().getClassName());

        home.onBackPressed();
        idle();
        // The first Back only closes search: the activity must not be finishing, and the tabs come
        // back.
        assertFalse(box.isShown() || home.isFinishing());
        assertTrue(view(R.id.tab_layout).isShown());

        click(view(R.id.search_iv));
        query.setText("heart");
        // The IME search action submits the text, which pushes a results list that must include
        // both Cardiac Cycle and Introduction to the Heart for "heart".
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        final View results = page(VideoListFragment.class).getView();
        waitFor(() -> texts(results).contains("Cardiac Cycle"));
        assertTrue(texts(results).contains("Introduction to the Heart"));
        assertTrue(page(HomeFragment.class).isHidden());
        home.onBackPressed();
        idle();
        assertFalse(page(HomeFragment.class).isHidden());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) page(HomeFragment.class).getView().findViewById(id);
    }

    private String title() {
        return ((TextView) view(R.id.view_name_tv)).getText().toString();
    }
}
