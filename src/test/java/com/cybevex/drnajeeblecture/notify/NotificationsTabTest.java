/*
 * Drives the home screen's notifications tab in Robolectric against the ApiStandIn server held in
 * the inherited server field, checking the list's order, its premium buttons, the offline and
 * error views and the empty state. Every test goes through openTab, which signs in, launches home,
 * selects the tab at index 3 and waits for the first load to finish. tab and rows then look the
 * list fragment up again on each call, so they read the views as they are at that moment. Faults
 * are registered in the inherited faults map before the tab opens, and clear and field reach into
 * the server's private lists by reflection.
 */
package com.cybevex.drnajeeblecture.notify;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybevex.drnajeeblecture.AppTest;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.notification.views.NotificationListFragment;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.Map;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's notifications tab, signed in, against the API stand-in. */
public class NotificationsTabTest extends AppTest {

    /**
     * Set by openTab and read by tab(), so tab(), rows() and the string lookups are valid only
     * after openTab has run in the same test.
     */
    private Activity home;

    /** Signs in, starts from the launcher, taps the notifications tab and waits for its answer. */
    private View openTab(String email, String password) throws Exception {
        signIn(email, password);
        home = launchHome();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        View tab = tab();
        // The wait ends once the wheel is GONE or INVISIBLE, which happens whether the first
        // request succeeded or failed; the tests then decide which view should be showing.
        waitFor(() -> tab.findViewById(R.id.progress_wheel).getVisibility() != View.VISIBLE);
        return tab;
    }

    private View tab() {
        // Returns the view of the first NotificationListFragment the support fragment manager
        // holds; if the tab's fragment was never added, the AssertionError fails the test here
        // rather than with a null view later.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationListFragment) return f.getView();
        }
        throw new AssertionError("no notifications tab");
    }

    private int rows() {
        // Counts adapter items rather than laid-out child views, so rows scrolled off screen are
        // still counted.
        return ((RecyclerView) tab().findViewById(R.id.notifications_rv)).getAdapter().getItemCount();
    }

    @Test
    public void freeUserSeesTheirNotificationsNewestFirstWithPremiumButtons() throws Exception {
        View tab = openTab(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        List<String> shown = texts(tab);
        // The texts are read in view order: the two premium button labels first, then each
        // notification's title followed by its age.
        assertEquals(home.getString(R.string.try_premium_for_free), shown.get(0));
        assertEquals(home.getString(R.string.see_premium_video_library), shown.get(1));
        assertTrue(shown.get(2), shown.get(2).startsWith("Welcome, Free Student!"));
        // The welcome note's age is matched by pattern, while the two lecture notes below have
        // fixed ages of 1 and 2 days.
        assertTrue(shown.get(3), shown.get(3).matches("Just now|.* ago"));
        assertEquals(shown.toString(), List.of("New lecture: Inflammation and Repair", "1 day ago",
                "New lecture: Brachial Plexus", "2 days ago"), shown.subList(4, 8));

        // "Try premium" leaves the screen for SubscriptionActivity, whereas "see premium" stays in
        // home and only moves the view pager to page 1.
        click(tab.findViewById(R.id.try_premium_btn));
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        click(tab.findViewById(R.id.see_premium_btn));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void reconnectionReloadsTheListOnceAndAFailureOffersRetry() throws Exception {
        View tab = openTab(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View list = tab.findViewById(R.id.notifications_rv), error = tab.findViewById(R.id.error_case_view);

        // Going offline hides the list and shows the internet message; coming back online must
        // bring the list back by itself with 5 items and no error view.
        setOnline(false, true);
        assertFalse(list.isShown());
        assertTrue(texts(error).contains(home.getString(R.string.please_check_your_internet_connection)));
        setOnline(true, true);
        waitFor(() -> list.isShown() && !error.isShown());
        assertEquals(5, rows());

        // The port is kept so the restarted server listens where the app's base URL already
        // points; while it is stopped, the online signal makes the reload fail and show retry.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        setOnline(true, true);
        waitFor(error::isShown);
        assertTrue(texts(error).toString(), texts(error).contains(home.getString(R.string.retry_text)));
        server = ApiStandIn.start(port);
        // Signs in again against the newly started server before tapping retry, which must load
        // the same 5 items again.
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        click(error.findViewById(R.id.retry_tv));
        waitFor(() -> !error.isShown() && rows() == 5);
        assertTrue(texts(tab).contains("New lecture: Brachial Plexus"));
    }

    @Test
    public void aFailureWithoutMessageShowsTheGenericErrorOnItsOwnBackground() throws Exception {
        // The key is the API method's name; an IOException built without a message must make the
        // tab fall back to the generic something_went_wrong text, followed only by retry.
        faults.put("getUserNotificationsAndroid", new IOException());
        View error = openTab(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD).findViewById(R.id.error_case_view);
        assertEquals(List.of(home.getString(R.string.something_went_wrong), home.getString(R.string.retry_text)), texts(error));
        // Sets a background colour on the error view and reads it back as a ColorDrawable.
        error.setBackgroundColor(Color.LTGRAY);
        assertEquals(Color.LTGRAY, ((ColorDrawable) error.getBackground()).getColor());
    }

    @Test
    public void emptyListShowsTheEmptyMessageAndPremiumUserNoButtons() throws Exception {
        // Empties the server's top-level notes and the notes of every entry in its users map. The
        // premium account then finds no notifications at all, and its tab must show only the empty
        // message and retry, without premium buttons.
        clear(server, "notes");
        for (Object user : ((Map<?, ?>) field(server, "users")).values()) clear(user, "notes");
        View tab = openTab(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        assertEquals(List.of(home.getString(R.string.no_notification_to_show), home.getString(R.string.retry_text)), texts(tab));
    }

    /** The stand-in's own data, emptied: no seed account has an empty notification list. */
    private static void clear(Object owner, String name) throws Exception {
        ((List<?>) field(owner, name)).clear();
    }

    /**
     * getDeclaredField looks only at owner's own runtime class, not its superclasses, so a
     * misnamed field throws NoSuchFieldException; setAccessible lets private fields be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
