/*
 * Base for the menu and profile tests. home signs in, caches the schools of the user's country as
 * the sign-up form would, launches home and taps the fifth tab, the menu. The static helpers find
 * fragments, tap menu rows by their title, type into fields, confirm dialogs, go back and read
 * toasts. nightAfterTapping records each activity created, through an application lifecycle
 * callback, so it can pick up the home activity made again after the night switch and check its
 * theme.
 */
package com.cybevex.drnajeeblecture.menuprofile;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.util.TypedValue;
import android.widget.TextView;

import com.cybevex.drnajeeblecture.AppTest;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.menu.views.MenuFragment;
import com.cybevex.drnajeeblecture.ui.model.Course;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Signed in, from the launcher to home; the menu tab and the screens it pushes. A tall screen, so
 * every menu row is laid out.
 */
@Config(qualifiers = "w400dp-h1400dp")
public abstract class HomeScreens extends AppTest {

    protected HomeActivity home(String email, String password) throws Exception {
        signIn(email, password);
        // the schools of the user's country, as the sign-up form leaves them cached
        String country = String.valueOf(prefs().getUser().getCountryId());
        String schools = call("GET", "api/country/getscholls/" + country);
        // An anonymous TypeToken subclass keeps the generic type List of Course, which Gson needs
        // to build a typed list.
        prefs().saveSchools(new Gson().<List<Course>>fromJson(schools, new TypeToken<List<Course>>() { }.getType()), country);
        HomeActivity home = launchHome();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // A TabLayout's child 0 is the strip that holds the tab views, so its child 4 is the fifth
        // tab, the menu.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(4));
        return home;
    }

    /**
     * Returns the first fragment of the type among those in the activity's fragment manager, or
     * null when none matches.
     */
    protected static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The screen on top of home's container. */
    protected static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void tapMenuItem(HomeActivity home, int titleRes) {
        // Only rows laid out as RecyclerView children are searched, so a row off screen would not
        // be found.
        RecyclerView list = fragment(home, MenuFragment.class).getView().findViewById(R.id.menu_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(home.getString(titleRes))) {
                click(row);
                return;
            }
        }
        // The failure message lists the texts of every row that was searched.
        fail("no menu row " + home.getString(titleRes) + " in " + texts(list));
    }

    /** Taps the menu row; the screen it pushes, which must be of the given type. */
    protected static View open(HomeActivity home, int titleRes, Class<?> screen) {
        tapMenuItem(home, titleRes);
        // The exact class must match; a subclass fails.
        assertEquals(screen, top(home).getClass());
        return top(home).getView();
    }

    protected static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        idle();
    }

    protected static void confirm() {
        // Takes the latest dialog as an AppCompat AlertDialog and taps its positive button.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    protected static void back(HomeActivity home) {
        home.onBackPressed();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a night-mode switch: the choice is stored and home comes back in the night theme. */
    protected static HomeActivity nightAfterTapping(View nightModeSwitch) {
        List<Activity> created = new ArrayList<>();
        // The callback is registered before the tap, so the activity created as a result is
        // captured.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCreated(created));
        click(nightModeSwitch);
        assertTrue(prefs().isNightMode());
        // Runs 250 ms of main looper work, within which the new activity must be created, or
        // created.get below throws.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        // The last activity created is taken as the night-mode home.
        HomeActivity night = (HomeActivity) created.get(created.size() - 1);
        TypedValue background = new TypedValue();
        // Resolving with references followed gives the final value of windowBackground, which must
        // equal the night background color.
        night.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(night.getColor(R.color.night_background), background.data);
        return night;
    }

    /**
     * Records each created activity in the shared list; every other lifecycle event is ignored.
     */
    private static class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        final List<Activity> created;
        ActivityCreated(List<Activity> created) { this.created = created; }
        public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
        public void onActivityStarted(Activity activity) {}
        public void onActivityResumed(Activity activity) {}
        public void onActivityPaused(Activity activity) {}
        public void onActivityStopped(Activity activity) {}
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
        public void onActivityDestroyed(Activity activity) {}
    }
}
