package com.cybevex.drnajeeblecture.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevex.drnajeeblecture.AppTest;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okio.Buffer;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/** The player's screens on a phone-sized display, with the app's API requests recorded. */
@Config(qualifiers = "w360dp-h640dp")
public abstract class VideoTest extends AppTest {

    /** The app's API requests in order: path, then the form body. */
    protected final List<String> sent = new CopyOnWriteArrayList<>();

    /** Signs in, opens the app from the launcher and answers the home screen. */
    protected Activity home(String email, String password) throws Exception {
        signIn(email, password);
        Retrofit retrofit = ApiClient.getClient(RuntimeEnvironment.getApplication());
        OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            if (chain.request().body() != null) chain.request().body().writeTo(body);
            sent.add(chain.request().url().encodedPath() + " " + body.readUtf8());
            return chain.proceed(chain.request());
        }).build();
        Field field = ApiClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, retrofit.newBuilder().client(client).build());
        return launchHome();
    }

    /** Opens a video from the home screen's lists. */
    protected ActivityController<? extends Activity> open(Activity home, String title) throws Exception {
        tap(home, title);
        return startNext();
    }

    /** Starts the activity the app asked for last, keeping its lifecycle in the test's hands. */
    @SuppressWarnings("unchecked")
    protected static ActivityController<? extends Activity> startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        idle();
        return controller;
    }

    /** Taps what shows the text (or the row holding it), once it shows. */
    protected static void tap(View root, String text) throws Exception {
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        click(view);
    }

    protected static void tap(Activity activity, String text) throws Exception {
        tap(activity.getWindow().getDecorView(), text);
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    protected static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Picks an item of the popup menu that shows. */
    protected static void choose(String title) {
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (title.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) menu.performItemClick(null, i, 0);
        idle();
    }

    protected static SimpleExoPlayer player(Activity activity) {
        View view = activity.findViewById(R.id.player_view);
        return ((SimpleExoPlayerView) (view != null ? view : activity.findViewById(R.id.player_view_full))).getPlayer();
    }

    /** Lets the clock run, as while watching. */
    protected static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Gives requests the app has made time to leave. */
    protected static void settle() throws Exception {
        Thread.sleep(300);
        idle();
    }
}
