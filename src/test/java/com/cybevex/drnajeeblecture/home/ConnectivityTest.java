/*
 * Checks that the dashboard and categories lists react to connection changes sent through
 * setOnline. Dropping the connection must hide both lists behind the connection message. Restoring
 * it must reload them, leaving no error view, no spinning wheel and the same four sections. The
 * 640dp height overrides the base class's taller screen, so the sections don't all fit at once and
 * scrolling recycles row views. The final loop checks that each recycled row shows exactly one of
 * its two inner lists.
 */
package com.cybevex.drnajeeblecture.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.categories.views.CategoriesFragment;
import com.cybevex.drnajeeblecture.ui.dashboard.views.DashboardFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lists follow the connection: MyApplication passes each change on as "network-state-intent". */
public class ConnectivityTest extends HomeTestBase {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void listsHideBehindTheErrorWhenTheConnectionDropsAndReloadWhenItReturns() throws Exception {
        openHome(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD, "Featured videos");
        final View dashboard = page(DashboardFragment.class).getView(), categories = page(CategoriesFragment.class).getView();
        final RecyclerView sections = dashboard.findViewById(R.id.videos_rv);
        waitFor(() -> sections.getAdapter().getItemCount() == 4);
        // Scrolling to the last section on this short screen binds it by reusing earlier row
        // views, which the closing check depends on.
        sections.scrollToPosition(3);
        idle();
        waitFor(() -> texts(categories).contains("Anatomy"));

        setOnline(false, true);
        final View categoryList = categories.findViewById(R.id.recycler_view), progress = dashboard.findViewById(R.id.progress_wheel);
        assertFalse(sections.isShown() || categoryList.isShown());
        assertTrue(texts(dashboard).contains("Please check your internet connection"));
        assertTrue(texts(categories).contains("Please check your internet connection"));

        setOnline(true, true);
        // The reload is asynchronous, so the test waits until both lists are shown and the wheel
        // has stopped before asserting.
        waitFor(() -> sections.isShown() && !progress.isShown() && categoryList.isShown());
        assertFalse(dashboard.findViewById(R.id.error_case_view).isShown() || categories.findViewById(R.id.error_case_view).isShown());
        assertEquals(4, sections.getAdapter().getItemCount());
        assertTrue(texts(categories).contains("Anatomy"));
        // Each row shows only its own list, however the rows were recycled.
        for (int i = 0; i < sections.getChildCount(); i++) {
            View row = sections.getChildAt(i);
            // != on two booleans acts as exclusive-or: a row may show its horizontal list or its
            // vertical list, never both and never neither.
            assertTrue(row.findViewById(R.id.videos_horizontal_rv).isShown() != row.findViewById(R.id.videos_vertical_rv).isShown());
        }
    }
}
