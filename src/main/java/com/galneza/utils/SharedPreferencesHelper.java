/*
 * Reads and writes single string values in named private preference files, keeping the application
 * context so that a passed-in activity is not held.
 */
package com.galneza.utils;

import android.content.Context;

public class SharedPreferencesHelper {

    private final Context context;

    public SharedPreferencesHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getString(String file, String key) {
        // A missing key reads as the empty string.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putString(String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
