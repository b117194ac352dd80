/*
 * Wraps one private SharedPreferences file in static calls that read or write a single string,
 * boolean or int. Every call looks the file up again through the given context. Each save goes
 * through apply(), so the new value is readable at once while the disk write happens later.
 */
package com.mt.fancyblock.mi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the app's SharedPreferences file.
 */
public class SharedPreferencesUtils {

    /**
     * SplashActivityTest opens this same file name directly, so renaming it also breaks those
     * reads.
     */
    private static final String FILE_NAME = "app_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
