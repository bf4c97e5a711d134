package com.cybevex.drnajeeblecture.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.cybevex.drnajeeblecture.AppTest;
import com.cybevex.drnajeeblecture.ui.dashboard.views.DashboardFragment;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        launch();
        home = (HomeActivity) next();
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

    /** The first view of the type under root, depth first. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The system's view of the network, optionally announced as the system does. */
    protected static void setOnline(boolean online, boolean announce) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (announce) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
