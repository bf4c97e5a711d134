package com.cybevex.drnajeeblecture.util;

import android.content.Context;

public class SettingsUtils {

    /**
     * The device's region as an ISO 3166 code ("PK", "US"; empty when the locale has none).
     * RegistrationPresenter takes it as its countryCode and matches the region's display name
     * against the server's country names.
     */
    public static String getCountryCode(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
