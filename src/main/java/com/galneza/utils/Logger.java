/*
 * Thin static wrappers over android.util.Log with one fixed tag, so all of this output can be
 * filtered by that tag.
 */
package com.galneza.utils;

import android.util.Log;

import com.google.gson.Gson;

public class Logger {

    private static final String TAG = "galneza";

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        // Logs at the same level as debug.
        Log.d(TAG, msg);
    }

    public static void log(String label, String msg) {
        Log.d(TAG, label + ": " + msg);
    }

    public static void logError(Throwable e) {
        // A null message becomes "null", and the stack trace is logged too; e itself must not be
        // null.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logException(Exception e) {
        logError(e);
    }

    public static void logObject(Object object) {
        // Serializes with a new Gson on each call; a null object logs "null".
        Log.d(TAG, new Gson().toJson(object));
    }
}
