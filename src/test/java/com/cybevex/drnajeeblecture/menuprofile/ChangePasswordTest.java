package com.cybevex.drnajeeblecture.menuprofile;

import android.view.View;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.home.views.HomeFragment;
import com.cybevex.drnajeeblecture.ui.profile.views.ChangePasswordFragment;

import org.junit.Test;

import apistandin.ApiStandIn;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChangePasswordTest extends HomeScreens {

    private View openChangePassword(HomeActivity home) {
        tapMenuItem(home, R.string.change_password);
        assertEquals(ChangePasswordFragment.class, top(home).getClass());
        return top(home).getView();
    }

    private static void fill(View screen, String current, String fresh, String confirm) {
        type(screen, R.id.current_password, current);
        type(screen, R.id.new_password, fresh);
        type(screen, R.id.confirm_new_password, confirm);
    }

    private boolean signsIn(String password) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "token").post(new FormBody.Builder()
                .add("username", ApiStandIn.FREE_EMAIL).add("password", password).add("grant_type", "password").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful();
        }
    }

    @Test
    public void theNewPasswordIsSetOnTheServerAndTheScreenCloses() throws Exception {
        final HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View screen = openChangePassword(home);
        fill(screen, ApiStandIn.FREE_PASSWORD, "newpass12", "newpass12");
        click(screen.findViewById(R.id.save_password));
        waitFor(() -> top(home) instanceof HomeFragment);
        assertEquals(home.getString(R.string.password_changed_successfully), toast());
        assertTrue(signsIn("newpass12"));
    }

    @Test
    public void checksRunInOrderEachWithItsMessageAndAWrongCurrentPasswordKeepsTheScreen() throws Exception {
        HomeActivity home = home(ApiStandIn.FREE_EMAIL, ApiStandIn.FREE_PASSWORD);
        View screen = openChangePassword(home);
        String[][] cases = {
                {"", "", "x", "current_password_error"},
                {"old", "", "", "new_password_error"},
                {"old", "old", "", "same_password_error"},
                {"old", "newpass12", "", "confirm_new_password_error"},
                {"old", "newpass12", "newpass13", "match_password_error"},
                {"old", "abc", "abc", "valid_password"}};
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2]);
            click(screen.findViewById(R.id.save_password));
            int message = home.getResources().getIdentifier(c[3], "string", home.getPackageName());
            assertEquals(home.getString(message), toast());
        }

        final View wheel = screen.findViewById(R.id.progress_wheel);
        fill(screen, "wrongpass", "newpass12", "newpass12");
        screen.findViewById(R.id.save_password).performClick();
        assertTrue(wheel.isShown()); // until the server's answer
        waitFor(() -> !wheel.isShown());
        assertEquals(ChangePasswordFragment.class, top(home).getClass());
        assertFalse(signsIn("newpass12"));
    }
}
