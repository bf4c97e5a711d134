package com.cybevex.drnajeeblecture.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cybevex.drnajeeblecture.storage.AppPreferences;

import java.util.Locale;

public class LocaleHelper {

    // Language codes in the order of Languages.languages.
    private static final String[] codes = {"en", "zh", "es"};

    /**
     * Videos are kept per content language: the folder is named by the stored language code, "en"
     * when none is stored.
     */
    public static String getDirName(Context context) {
        String code = AppPreferences.getInstance(context).getLanguageCode();
        return TextUtils.isEmpty(code) ? "en" : code;
    }

    /**
     * Maps a language name of Languages.languages (any case) to the code the API paths use.
     * Unknown names give "en".
     */
    public static String normalizeLanguage(String language) {
        for (int i = 0; i < Languages.languages.length; i++) {
            if (Languages.languages[i].equalsIgnoreCase(language)) {
                return codes[i];
            }
        }
        return "en";
    }

    /**
     * A few lines about the device and the app, appended to contact messages.
     */
    public static String getDeviceInfo(Context context) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nApp version: " + appVersion
                + "\nLocale: " + Locale.getDefault();
    }
}
