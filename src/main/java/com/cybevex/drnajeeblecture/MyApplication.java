package com.cybevex.drnajeeblecture;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.onboarding.views.OnBoardingActivity;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

/**
 * Sets up Firebase and the Facebook SDK at start, ends the session, answers connectivity
 * questions and tells the screens when connectivity changes.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        // Every connectivity change is passed on as the local "network-state-intent" broadcast
        // with the boolean extra "network-state".
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent state = new Intent("network-state-intent");
                state.putExtra("network-state", isNetworkConnected());
                LocalBroadcastManager.getInstance(context).sendBroadcast(state);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Clears the session and opens onboarding as a new task. Safe from any thread: it also runs
     * on an OkHttp thread when the server answers 401.
     */
    public void logout() {
        AppPreferences.getInstance(this).clear();
        OnBoardingActivity.start(this);
    }

    /**
     * After the server has ended the session: same end state as logout().
     */
    public void restartApp() {
        logout();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isOnline() {
        return isNetworkConnected();
    }

    /**
     * Reads the state the system reports for the active network; never opens a connection, so it
     * is safe on the main thread. The other three checks give the same answer.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isInternetAvailable() {
        return isNetworkConnected();
    }
}
