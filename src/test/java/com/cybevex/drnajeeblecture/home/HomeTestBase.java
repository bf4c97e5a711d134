package com.cybevex.drnajeeblecture.home;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cybevex.drnajeeblecture.AppTest;
import com.cybevex.drnajeeblecture.ui.dashboard.views.DashboardFragment;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Home signed in from the launcher, on a screen tall enough to show every dashboard section, and
 * the lookups the home tests share.
 */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class HomeTestBase extends AppTest {

    protected HomeActivity home;

    /** Signs in, starts the launcher, takes the home it routes to and waits for the dashboard's last section. */
    protected HomeActivity openHome(String email, String password, final String lastSection) throws Exception {
        signIn(email, password);
        home = launchHome();
        waitFor(() -> shown(page(DashboardFragment.class)).contains(lastSection));
        return home;
    }

    /** The home fragment, page or pushed screen of the given type. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (T) fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static List<String> shown(Fragment fragment) {
        return texts(fragment.getView());
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
