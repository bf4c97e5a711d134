/*
 * Runs the menu tab of a signed-in home. It covers the header texts, the premium buttons, rows
 * that switch home pages, rows that push screens, logout, night mode, the contact form and the
 * rankings grid. Server state is set up with direct API calls, and register adds extra users so
 * the rankings span two pages. Entries put in faults make a path fail, return a status or hold its
 * answer, which forces retry and paging races. Results are read from the screen, the pager,
 * toasts, started intents, the stored preferences and the server's outbox.
 */
package com.cybevex.drnajeeblecture.menuprofile;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.freevideos.views.FreeVideosFragment;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.ContactUsFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.MenuFragment;
import com.cybevex.drnajeeblecture.ui.menu.views.UserRankingsFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.ChangePasswordFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.EditProfileFragment;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionActivity;
import com.cybevex.drnajeeblecture.ui.videoList.views.VideoListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import apistandin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu tab, night mode, logout, contact us and rankings, from the launcher as a user runs them. */
public class MenuTest extends HomeScreens {

    @Test
    public void menuShowsTheUserAndItsItemsLeadWhereTheySay() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View menu = fragment(home, MenuFragment.class).getView();
        // The header's first two texts are the user's name and school.
        assertEquals(Arrays.asList("Free Student", "King Edward Medical University"), texts(menu).subList(0, 2));
        click(menu.findViewById(R.id.try_premium_btn));
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ViewPager pager = home.findViewById(R.id.view_pager);
        click(menu.findViewById(R.id.see_premium_btn));
        // See premium moves the pager to page 1 rather than starting an activity.
        assertEquals(1, pager.getCurrentItem());

        // Each pair is a row title and the pager page it must select, and the title doubles as the
        // assertion's failure message.
        int[][] tabs = {{R.string.my_playlists, 2}, {R.string.premium_videos, 1}, {R.string.latest_news, 3}};
        for (int[] tab : tabs) {
            tapMenuItem(home, tab[0]);
            assertEquals(home.getString(tab[0]), tab[1], pager.getCurrentItem());
        }
        // Each pair is a row title and the screen class it must push; back after each check
        // returns to the menu for the next tap.
        Object[][] screens = {{R.string.edit_profile, EditProfileFragment.class},
                {R.string.rankings, UserRankingsFragment.class}, {R.string.contact_us, ContactUsFragment.class},
                {R.string.free_videos, FreeVideosFragment.class}, {R.string.change_password, ChangePasswordFragment.class},
                {R.string.downloaded_videos, VideoListFragment.class}, {R.string.watch_later, VideoListFragment.class}};
        for (Object[] screen : screens) {
            tapMenuItem(home, (Integer) screen[0]);
            assertEquals(home.getString((Integer) screen[0]), screen[1], top(home).getClass());
            back(home);
        }
        tapMenuItem(home, R.string.study_groups);
        // Study groups leaves the app for a store listing, started as a market URI.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.studygroups", store.getDataString());

        setOnline(false, false);
        tapMenuItem(home, R.string.free_videos);
        // Offline, free videos shows the no-connection banner and home stays on top.
        assertTrue(texts(home).contains(home.getString(R.string.no_connection)));
        assertEquals(HomeFragment.class, top(home).getClass());
    }

    @Test
    public void premiumUserSeesNoPremiumPanel() throws Exception {
        HomeActivity home = home(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        View menu = fragment(home, MenuFragment.class).getView();
        // isShown is false when the panel or any of its ancestors is not visible.
        assertFalse(menu.findViewById(R.id.premium_layout_ll).isShown());
    }

    @Test
    public void logoutFromTheMenuClearsTheSessionAndShowsOnboarding() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        tapMenuItem(home, R.string.logout);
        confirm();
        // Confirming logout clears the stored access token.
        assertNull(prefs().getAccessToken());
        Activity onboarding = next();
        assertTrue(texts(onboarding).contains(home.getString(R.string.login)));
    }

    @Test
    public void nightModeSwitchStoresTheChoiceAndHomeComesBackInTheNightTheme() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        HomeActivity night = nightAfterTapping(fragment(home, MenuFragment.class).getView().findViewById(R.id.night_mode_switch));
        // The home made again in night mode comes back on page 4, the menu tab.
        assertEquals(4, ((ViewPager) night.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void theMessageIsSentWithTheDeviceInfoAndTheScreenClosesOnce() throws Exception {
        final HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View screen = open(home, R.string.contact_us, ContactUsFragment.class);
        assertTrue(texts(screen).contains("Free Student"));
        type(screen, R.id.message_et, "Please add a lecture on heart sounds.");
        click(screen.findViewById(R.id.submit_btn));
        // The screen closes only after the server has taken the message, so the test waits for
        // home to be on top.
        waitFor(() -> top(home) instanceof HomeFragment);
        assertEquals("Thank you for contacting us, Free Student. We will get back to you soon.", toast());
        // Only the contact screen closes; the home activity keeps running.
        assertFalse(home.isFinishing());
        List<String> outbox = server.outbox();
        // Exactly one message reaches the outbox for the one submit.
        assertEquals(1, outbox.size());
        // Five newlines follow the message, leaving four blank lines before the device line.
        assertTrue(outbox.get(0), outbox.get(0).contains("Please add a lecture on heart sounds.\n\n\n\n\nDevice: "));
    }

    @Test
    public void checksRunInOrderConnectionNameMessage() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View screen = open(home, R.string.contact_us, ContactUsFragment.class);
        type(screen, R.id.name_et, "R2D2");
        setOnline(false, false);
        // The toast count is noted so the test can show that the offline check adds no toast.
        int toasts = ShadowToast.shownToastCount();
        click(screen.findViewById(R.id.submit_btn));
        assertTrue(texts(home).contains(home.getString(R.string.no_connection)));
        // The connection check comes first: with an invalid name and no message, only the banner
        // shows and no toast is added.
        assertEquals(toasts, ShadowToast.shownToastCount());

        setOnline(true, false);
        click(screen.findViewById(R.id.submit_btn));
        // Online, the name check fires next with its own toast.
        assertEquals(home.getString(R.string.valid_name), toast());
        type(screen, R.id.name_et, "Free Student");
        click(screen.findViewById(R.id.submit_btn));
        // With a valid name, the empty message is what is refused.
        assertEquals(home.getString(R.string.please_enter_message), toast());
        assertEquals(ContactUsFragment.class, top(home).getClass());
        // None of the refused submits sent a message.
        assertTrue(server.outbox().isEmpty());
    }

    private void register(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each user gets a distinct name from Student A upward and a distinct email, so every
            // registration succeeds.
            call("POST", "api/account/register", "fullName", "Student " + (char) ('A' + i), "email", "student" + i + "@example.com",
                    "password", "secret12", "confirmPassword", "secret12", "countryId", "1");
            // status holds the HTTP code of the last call, and each registration must answer 200.
            assertTrue(status == 200);
        }
    }

    @Test
    public void topUsersInAGridTwentyAPageMoreAsItScrollsUntilTheLastPage() throws Exception {
        register(25); // 29 users: a page of 20, then a last page of 9
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        final RecyclerView grid = open(home, R.string.rankings, UserRankingsFragment.class).findViewById(R.id.user_rankings_rv);
        // The first page holds 20 users.
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        assertTrue(texts(grid).containsAll(Arrays.asList("AK", "Ayesha Khan", "820 points", "Expert")));
        View wheel = top(home).getView().findViewById(R.id.progress_wheel);
        // Scrolling far past the end reaches the last row, which asks for the next page.
        grid.scrollBy(0, 100000);
        assertTrue(wheel.isShown()); // the next page is asked for
        waitFor(() -> grid.getAdapter().getItemCount() == 29);
        idle();
        grid.scrollBy(0, 100000);
        // The last visible position is 28, 29 rows minus one, so every user is shown.
        assertEquals(28, ((LinearLayoutManager) grid.getLayoutManager()).findLastVisibleItemPosition());
        assertFalse(wheel.isShown()); // after the last page nothing more is asked for
    }

    @Test
    public void aRetryWhileTheNextPageIsOnItsWayStartsAgainFromTheFirstPage() throws Exception {
        register(25);
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        final RecyclerView grid = open(home, R.string.rankings, UserRankingsFragment.class).findViewById(R.id.user_rankings_rv);
        final View error = top(home).getView().findViewById(R.id.error_case_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        // Page 2 now fails with a network error, so scrolling to the end shows the error view.
        faults.put("GetTopRankedUsers/2/", new UnknownHostException());
        grid.scrollBy(0, 100000);
        waitFor(error::isShown);
        // Page 2's next answer is held until the latch is released.
        CountDownLatch secondPage = new CountDownLatch(1);
        faults.put("GetTopRankedUsers/2/", secondPage);
        grid.scrollBy(0, -100);
        // Scrolling up and down again asks for page 2 once more while its answer is held.
        grid.scrollBy(0, 100000); // page 2 asked for again, its answer still on the way
        // Retry is tapped while page 2 is still held, which starts again from page 1.
        click(error.findViewById(R.id.retry_tv));
        secondPage.countDown();
        settled();
        // The late page 2 answer must not be added: the grid keeps only the 20 rows of page 1.
        assertEquals(20, grid.getAdapter().getItemCount());
        assertTrue(texts(grid).contains("Ayesha Khan"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoadsAgain() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        // The port is kept so the new server can listen where the app already points.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        final RecyclerView grid = open(home, R.string.rankings, UserRankingsFragment.class).findViewById(R.id.user_rankings_rv);
        final View error = top(home).getView().findViewById(R.id.error_case_view);
        waitFor(error::isShown);
        assertEquals(Arrays.asList(home.getString(R.string.something_went_wrong), home.getString(R.string.retry_text)), texts(error));

        server = ApiStandIn.start(port); // the server is back (a fresh one: the session is made again)
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        click(error.findViewById(R.id.retry_tv));
        // Without extra registrations the server has four users, so the grid ends at 4 rows.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertFalse(error.isShown());
    }
}
