package com.cybevex.drnajeeblecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.storage.PrefsHelper;
import com.cybevex.drnajeeblecture.ui.custom.VideoPlayer;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apistandin.ApiStandIn;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test host: a fresh app per test pointed at the API stand-in on this machine (the base URL
 * setting), and helpers that drive the main looper while the app's requests run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiStandIn server;

    @Before
    public void startHost() throws Exception {
        // The app keeps these as singletons; a new test is a new app.
        for (Class<?> type : new Class<?>[]{AppPreferences.class, PrefsHelper.class, VideoPlayer.class}) {
            setStatic(type, "instance", null);
        }
        setStatic(ApiClient.class, "retrofit", null);
        server = ApiStandIn.start(0);
        prefs().setBaseUrl(server.baseUrl());
    }

    @After
    public void stopHost() {
        server.stop();
    }

    protected static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** What the app stores after a successful login, for the given seed account. */
    protected void signIn(String email, String password) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "token").post(new FormBody.Builder()
                .add("username", email).add("password", password).add("grant_type", "password").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            UserProfile user = new Gson().fromJson(response.body().string(), UserProfile.class);
            prefs().setAccessToken(user.getAccessToken());
            prefs().saveUser(user);
            prefs().setLanguageCode("en");
        }
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    protected Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /** Starts the activity that the app asked for last. */
    protected Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(10);
        }
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The texts shown on screen, top to bottom. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
