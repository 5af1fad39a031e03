/*
 * Reads and writes booleans and strings in one private preferences file. Each getInstance call
 * makes a new thin wrapper over that file.
 */
package com.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences: booleans default to false, strings to "".
 */
public class LSharePreference {
    private final SharedPreferences preferences;

    /**
     * The application context is used, so the context passed in is not kept.
     */
    private LSharePreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("fsfl", Context.MODE_PRIVATE);
    }

    public static LSharePreference getInstance(Context context) {
        return new LSharePreference(context);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * apply saves in the background, but the new value can be read back at once.
     */
    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
