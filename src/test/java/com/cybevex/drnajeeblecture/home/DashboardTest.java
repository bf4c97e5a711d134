/*
 * Exercises the dashboard tab for each account type. Free and premium users both get "Featured
 * videos" followed by their own chain of three sections, and the test reads section titles from
 * the visible rows of the dashboard list. Taps are checked through the next started intent: an
 * unlocked video opens the player with the video attached, and a locked one opens subscriptions.
 * Failures come from the shared faults map, keyed by part of a request path, or from the
 * interceptor installed by failTopVideosWhileAsked, which fails the top-videos call while
 * topVideosFail is set. The offline test seeds saved offline videos in prefs to decide which tap
 * plays.
 */
package com.cybevex.drnajeeblecture.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.ui.dashboard.views.DashboardFragment;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionActivity;
import com.cybevex.drnajeeblecture.ui.videoList.views.VideoListFragment;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.VideoPlayingActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apistandin.ApiStandIn;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The dashboard tab: its two chains of sections, taps on videos, errors and retry. */
public class DashboardTest extends HomeTestBase {

    /**
     * The test thread sets this flag and the interceptor reads it on the HTTP client's threads, so
     * volatile makes each change visible to the interceptor.
     */
    private volatile boolean topVideosFail;

    @Test
    public void freeUserGetsFeaturedThenTheFreeChainWithLockedPremiumVideos() throws Exception {
        openHome(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD, "All free videos");
        // openHome waited for "All free videos", the last section, so all four rows are bound when
        // the titles are read.
        assertEquals(asList("Featured videos", "Latest free videos", "Top free videos", "All free videos"), sectionTitles());
        assertTrue(locked("Beta Blockers"));
        assertFalse(locked("Cardiac Cycle"));

        click(row("Cardiac Cycle"));
        Intent opened = nextStarted();
        assertEquals(VideoPlayingActivity.class.getName(), opened.getComponent().getClassName());
        // The player receives the tapped video as the "video" parcelable extra.
        assertEquals("Cardiac Cycle", opened.<Video>getParcelableExtra("video").getTitle());
        click(row("Beta Blockers"));
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void premiumUserGetsFeaturedThenThePremiumChainUnlocked() throws Exception {
        openHome(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD, "Trending videos");
        assertEquals(asList("Featured videos", "Latest premium videos", "Top premium videos", "Trending videos"), sectionTitles());
        assertFalse(locked("Beta Blockers"));
        assertFalse(shown(page(DashboardFragment.class)).contains("Try premium for free"));

        click(row("Beta Blockers"));
        assertEquals(VideoPlayingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anErrorMidChainShowsTheErrorAndRetryLoadsEachSectionOnce() throws Exception {
        topVideosFail = true;
        // The intercepting client must be installed before launchHome so that home's first loads
        // already go through it.
        failTopVideosWhileAsked();
        signIn(ApiStandIn.PREMIUM_EMAIL, ApiStandIn.PREMIUM_PASSWORD);
        home = launchHome();
        final View error = page(DashboardFragment.class).getView().findViewById(R.id.error_case_view);
        waitFor(error::isShown);
        assertTrue(texts(error).contains("Please check your internet connection"));
        // The chain stops at the failing top-videos request; the two sections loaded before it
        // stay in a visible list above the error.
        assertEquals(asList("Featured videos", "Latest premium videos"), sectionTitles());

        topVideosFail = false;
        click(error.findViewById(R.id.retry_tv));
        waitFor(() -> sectionTitles().contains("Trending videos"));
        assertFalse(error.isShown());
        // An exact four-title list shows that retry resumes the chain without adding Featured or
        // Latest a second time.
        assertEquals(asList("Featured videos", "Latest premium videos", "Top premium videos", "Trending videos"), sectionTitles());
    }

    @Test
    public void anErrorStatusOrAFailureWithoutMessageShowsTheGenericErrorAndStopsTheWheel() throws Exception {
        // Answering gettopvideos with status 500 must show the generic message, not the connection
        // message, and hide the wheel.
        faults.put("gettopvideos", 500);
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        home = launchHome();
        View dashboard = page(DashboardFragment.class).getView(), error = dashboard.findViewById(R.id.error_case_view);
        waitFor(error::isShown);
        assertFalse(dashboard.findViewById(R.id.progress_wheel).isShown());
        assertEquals(asList("Something went wrong, please try again", "Retry"), texts(error));
        // Putting a new value under the same key replaces the 500 with an IOException created
        // without a message, which must give the same generic error after retry.
        faults.put("gettopvideos", new IOException());
        click(error.findViewById(R.id.retry_tv));
        waitFor(error::isShown);
        assertEquals(asList("Something went wrong, please try again", "Retry"), texts(error));
    }

    @Test
    public void offlineTapPlaysADownloadedVideoAndOtherwiseOffersTheDownloads() throws Exception {
        openHome(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD, "All free videos");
        setOnline(false, false);
        // Only the video with id 2 is saved offline; Cardiac Cycle is expected to play and
        // Glycolysis not, so each tap's outcome depends on this saved list.
        prefs().saveOfflineVideos(Collections.singletonList(new Gson().fromJson("{\"id\":2}", Video.class)));
        click(row("Cardiac Cycle"));
        assertEquals(VideoPlayingActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(row("Glycolysis Step by Step"));
        // An offline tap on a video that isn't saved starts no activity; it shows a "No internet
        // connection" message whose "Go offline" action opens the video list.
        assertNull(nextStarted());
        assertTrue(texts(home).contains("No internet connection"));
        click(findText(home.getWindow().getDecorView(), "Go offline"));
        assertTrue(page(VideoListFragment.class).isVisible());
    }

    /** The app's client, with the top-videos request failing as an unreachable host does while the flag is set. */
    private void failTopVideosWhileAsked() throws Exception {
        // Rebuilds the app's OkHttp client with an extra interceptor, then uses reflection to
        // write a Retrofit built on it into ApiClient's static "retrofit" field, so code that
        // reads that field uses the intercepting client.
        Retrofit retrofit = ApiClient.getClient(RuntimeEnvironment.getApplication());
        OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            if (topVideosFail && chain.request().url().encodedPath().contains("gettopvideos")) {
                // Throwing UnknownHostException copies an unreachable host, which the dashboard
                // reports as a connection problem.
                throw new UnknownHostException("api host");
            }
            // All other requests, and top-videos requests once the flag is cleared, pass through
            // unchanged.
            return chain.proceed(chain.request());
        }).build();
        Field field = ApiClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, retrofit.newBuilder().client(client).build());
    }

    private RecyclerView sections() {
        return page(DashboardFragment.class).getView().findViewById(R.id.videos_rv);
    }

    private List<String> sectionTitles() {
        List<String> titles = new ArrayList<>();
        // A hidden list gives no titles, so a test can tell an error that hides the list apart
        // from one shown above loaded sections.
        if (!sections().isShown()) return titles;
        for (int i = 0; i < sections().getChildCount(); i++) {
            titles.add(((TextView) sections().getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
        }
        return titles;
    }

    /** The video row (the tappable item) showing the title, first from the top. */
    private View row(String title) {
        View view = findText(sections(), title);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private boolean locked(String title) {
        return row(title).findViewById(R.id.video_locked_layout).isShown();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text matches
     * exactly, or null when none does.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
