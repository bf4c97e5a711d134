package com.cybevex.drnajeeblecture.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Update check: fetches the remote config and, when the app's version is older than the
 * "latest_version" value, hands the "update_url" value to the listener.
 */
public class RemoteConfigChecker {

    public static final String KEY_LATEST_VERSION = "latest_version";
    public static final String KEY_UPDATE_URL = "update_url";
    private static final long CACHE_EXPIRATION_SECONDS = 3600;

    private final Context context;
    private RemoteConfigListener listener;

    public interface RemoteConfigListener {
        void showUpdateDialog(String url);
    }

    private RemoteConfigChecker(Context context) {
        this.context = context;
    }

    public static RemoteConfigChecker with(Context context) {
        return new RemoteConfigChecker(context);
    }

    public RemoteConfigChecker setListener(RemoteConfigListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The answer comes on the main thread. An activity that is finishing by then gets no call.
     */
    public void check() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetch(CACHE_EXPIRATION_SECONDS).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }
                if (listener == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                if (isOlder(getAppVersion(), remoteConfig.getString(KEY_LATEST_VERSION))) {
                    listener.showUpdateDialog(remoteConfig.getString(KEY_UPDATE_URL));
                }
            }
        });
    }

    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.9" is older than "1.10"); missing parts
     * count as 0. No latest version means not older.
     */
    static boolean isOlder(String appVersion, String latestVersion) {
        if (TextUtils.isEmpty(latestVersion)) {
            return false;
        }
        String[] app = TextUtils.isEmpty(appVersion) ? new String[0] : appVersion.split("\\.");
        String[] latest = latestVersion.split("\\.");
        for (int i = 0; i < Math.max(app.length, latest.length); i++) {
            int a = i < app.length ? toNumber(app[i]) : 0;
            int b = i < latest.length ? toNumber(latest[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    private static int toNumber(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
