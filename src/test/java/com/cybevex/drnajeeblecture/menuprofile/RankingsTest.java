package com.cybevex.drnajeeblecture.menuprofile;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.menu.views.UserRankingsFragment;

import org.junit.Test;

import java.net.URI;
import java.util.Arrays;

import apistandin.ApiStandIn;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RankingsTest extends HomeScreens {

    private RecyclerView openRankings(HomeActivity home) {
        tapMenuItem(home, R.string.rankings);
        assertEquals(UserRankingsFragment.class, top(home).getClass());
        return top(home).getView().findViewById(R.id.user_rankings_rv);
    }

    private void register(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            Request request = new Request.Builder().url(server.baseUrl() + "api/account/register").post(new FormBody.Builder()
                    .add("fullName", "Student " + (char) ('A' + i)).add("email", "student" + i + "@example.com")
                    .add("password", "secret12").add("confirmPassword", "secret12").add("countryId", "1").build()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                assertTrue(response.isSuccessful());
            }
        }
    }

    @Test
    public void topUsersInAGridTwentyAPageMoreAsItScrollsUntilTheLastPage() throws Exception {
        register(25); // 29 users: a page of 20, then a last page of 9
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        final RecyclerView grid = openRankings(home);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        assertTrue(texts(grid).containsAll(Arrays.asList("AK", "Ayesha Khan", "820 points", "Expert")));
        View wheel = top(home).getView().findViewById(R.id.progress_wheel);
        grid.scrollBy(0, 100000);
        assertTrue(wheel.isShown()); // the next page is asked for
        waitFor(() -> grid.getAdapter().getItemCount() == 29);
        idle();
        grid.scrollBy(0, 100000);
        assertEquals(28, ((LinearLayoutManager) grid.getLayoutManager()).findLastVisibleItemPosition());
        assertFalse(wheel.isShown()); // after the last page nothing more is asked for
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoadsAgain() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        final RecyclerView grid = openRankings(home);
        final View error = top(home).getView().findViewById(R.id.error_case_view);
        waitFor(error::isShown);
        assertEquals(Arrays.asList(home.getString(R.string.something_went_wrong), home.getString(R.string.retry_text)), texts(error));

        server = ApiStandIn.start(port); // the server is back (a fresh one: the session is made again)
        signIn(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        click(error.findViewById(R.id.retry_tv));
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertFalse(error.isShown());
    }
}
