package com.cybevex.drnajeeblecture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.storage.PrefsHelper;
import com.cybevex.drnajeeblecture.ui.custom.VideoPlayer;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import apistandin.ApiStandIn;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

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

    /** The HTTP status of the API stand-in's last answer to call or callAs. */
    protected int status;

    /**
     * What the app's requests whose path holds the key meet before the server: an IOException is
     * thrown, an Integer is answered as that HTTP status, a CountDownLatch holds them until it opens.
     */
    protected final Map<String, Object> faults = new ConcurrentHashMap<>();

    @Before
    public void startHost() throws Exception {
        // The app keeps these as singletons; a new test is a new app.
        for (Class<?> type : new Class<?>[]{AppPreferences.class, PrefsHelper.class, VideoPlayer.class}) {
            setStatic(type, "instance", null);
        }
        setStatic(ApiClient.class, "retrofit", null);
        server = ApiStandIn.start(0);
        prefs().setBaseUrl(server.baseUrl());
        Retrofit retrofit = ApiClient.getClient(RuntimeEnvironment.getApplication());
        OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            for (Map.Entry<String, Object> fault : faults.entrySet()) {
                if (!chain.request().url().encodedPath().contains(fault.getKey())) continue;
                if (fault.getValue() instanceof IOException) throw (IOException) fault.getValue();
                if (fault.getValue() instanceof Integer) return new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code((Integer) fault.getValue()).message("Server Error")
                        .body(ResponseBody.create(null, "{}")).build();
                try {
                    ((CountDownLatch) fault.getValue()).await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build();
        setStatic(ApiClient.class, "retrofit", retrofit.newBuilder().client(client).build());
    }

    @After
    public void stopHost() {
        faults.clear(); // screens left over from this test may still ask
        server.stop();
    }

    protected static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** What the app stores after a successful login, for the given seed account. */
    protected void signIn(String email, String password) throws Exception {
        UserProfile user = new Gson().fromJson(call("POST", "token", "username", email, "password", password,
                "grant_type", "password"), UserProfile.class);
        prefs().setAccessToken(user.getAccessToken());
        prefs().saveUser(user);
        prefs().setLanguageCode("en");
    }

    /** Calls the API stand-in as the signed-in user; form fields as name, value pairs. The answer's body. */
    protected String call(String verb, String path, String... form) throws Exception {
        return new String(callAs(prefs().getAccessToken(), verb, path, form), StandardCharsets.UTF_8);
    }

    /** The same with the given token (null: none), e.g. one the server has ended; the body's bytes. */
    protected byte[] callAs(String token, String verb, String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                .method(verb, verb.equals("GET") ? null : body.build());
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            status = response.code();
            return response.body().bytes();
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

    /** Starts the launcher as the signed-in user and takes the home it routes to. */
    protected HomeActivity launchHome() {
        launch();
        return (HomeActivity) next();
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

    /** Waits until the app has no request in flight and has handled the answers. */
    protected static void settled() throws Exception {
        OkHttpClient client = (OkHttpClient) ApiClient.getClient(RuntimeEnvironment.getApplication()).callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        idle();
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

    /** The first view of the type under root, depth first. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The phone's connection changes (offline: no active network); announce sends the system's broadcast. */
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

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
