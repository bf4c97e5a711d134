/*
 * Thin wrapper around one private SharedPreferences file, kept as a process-wide singleton. init
 * must run before getInstance, which throws IllegalStateException otherwise. init is synchronized
 * and builds the instance only once, so contexts passed later are ignored. Writes use apply(),
 * which updates the in-memory values at once and saves to disk in the background.
 */
package com.cybevex.drnajeeblecture.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private SharedPreferences preferences;
    private static PrefsHelper instance;

    private PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("com.example.videoapp", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SharedPrefsHelper is not initialized, call initialize(applicationContext)"
                    + " static method first");
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key) {
        // Missing keys read as null.
        return getStringOrDefault(key, null);
    }

    public String getStringOrDefault(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
