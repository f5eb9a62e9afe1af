package com.brivefen.gifmaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's int and string preferences, kept in one preferences file.
 */
public class AppSharedPrefreance {
    private static final String PREFERENCE_NAME = "gif_maker_preferences";

    private static SharedPreferences getPreferences() {
        return AppGlobalContext.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveIntPrefernce(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int fetchIntPrefernce(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void saveStringPrefernce(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String fetchStringPrefernce(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }
}
