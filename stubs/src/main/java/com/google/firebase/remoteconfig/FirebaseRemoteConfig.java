/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (remote config is not
 * served; its server can't be had): there is nothing to fetch, so the values are the defaults
 * set through setDefaults, none unless a test sets them.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        if (values != null) {
            defaults.putAll(values);
        }
    }

    /**
     * Completes at once: no server answers, so nothing new is fetched.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forResult(null);
    }

    /**
     * False: no fetched values are waiting to be activated.
     */
    public boolean activateFetched() {
        return false;
    }

    /**
     * The value for key, or "" when there is none.
     */
    public synchronized String getString(String key) {
        Object value = defaults.get(key);
        return value != null ? String.valueOf(value) : "";
    }
}
