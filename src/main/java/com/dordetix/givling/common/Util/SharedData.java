/*
 * Wraps the default SharedPreferences with a typed getter and setter for each value kind. Each
 * setter writes through apply, which updates the in-memory values at once and saves to disk in the
 * background, so a read that follows a set in the same process sees the new value.
 */
package com.dordetix.givling.common.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's stored values in the default shared preferences, the same store
 * that FCMMessagingService reads directly.
 */
public class SharedData {

    /**
     * Each call looks up the default preferences for the context, so every method here reads and
     * writes one shared store.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getSharedPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setSharedPrefBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getSharedPrefInteger(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setSharedPrefInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getSharedPrefLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setSharedPrefLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static String getSharedPrefString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setSharedPrefString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Removes the key whatever type it holds, so afterwards any getter for that key returns the
     * default it is given.
     */
    public static void removeCookie(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
