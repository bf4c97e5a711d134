/*
 * Drives the categories tab of a free user's home. It first waits for the list to fill and checks
 * each category name followed by its video count. It then draws the list into a bitmap to check
 * that the rows are opaque and where the dividers fall. A tap on a row pushes a filtered video
 * list over home, which hides the home fragment, and Back pops it again. Native graphics mode is
 * what makes the pixel read under each row show a real drawn divider.
 */
package com.cybevex.drnajeeblecture.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.categories.views.CategoriesFragment;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.videoList.views.VideoListFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The categories tab: names with their video counts; a tap opens the category's videos over home. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the dividers for real
public class CategoriesTest extends HomeTestBase {

    @Test
    public void categoriesShowTheirCountsAndATapOpensTheirVideosUntilBack() throws Exception {
        openHome(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD, "All free videos");
        final RecyclerView list = page(CategoriesFragment.class).getView().findViewById(R.id.recycler_view);
        // Pathology is the last of the five categories, so waiting for it means every row has been
        // bound before the exact order is asserted.
        waitFor(() -> texts(list).contains("Pathology"));
        assertEquals(Arrays.asList("Anatomy", "2 videos", "Physiology", "2 videos", "Biochemistry", "2 videos",
                "Pharmacology", "1 video", "Pathology", "1 video"), texts(list));
        // The rows end their fade-in opaque (WrapperAdapter), with a divider under each but the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The bitmap is sized to the list so that each row's bottom edge lies inside it, and each
        // divider pixel is read at the horizontal middle.
        Bitmap drawn = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(drawn));
        int grey = ContextCompat.getColor(home, R.color.grey_30);
        for (int i = 0; i < 5; i++) {
            assertEquals(1f, list.getChildAt(i).getAlpha(), 0f);
            // For rows 0 to 3 the pixel on the bottom edge must be grey_30; for row 4, Pathology,
            // the expected value is false because the last row has no divider.
            assertEquals(i < 4, drawn.getPixel(list.getWidth() / 2, list.getChildAt(i).getBottom()) == grey);
        }

        // Child 3 is Pharmacology, whose one video is Beta Blockers; Cardiac Cycle must be absent,
        // which shows that the list is filtered to the tapped category.
        click(list.getChildAt(3));
        final View videos = page(VideoListFragment.class).getView();
        waitFor(() -> texts(videos).contains("Beta Blockers"));
        assertFalse(texts(videos).contains("Cardiac Cycle"));
        assertTrue(page(HomeFragment.class).isHidden());

        // idle() runs the pop transaction before the checks that home is visible again and that
        // the same categories list view is shown.
        home.onBackPressed();
        idle();
        assertFalse(page(HomeFragment.class).isHidden());
        assertTrue(list.isShown());
    }
}
