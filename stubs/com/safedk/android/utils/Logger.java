package com.safedk.android.utils;

import android.util.Log;

/** Stand-in for SafeDK's Logger (no SafeDK here): d logs its message. */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
