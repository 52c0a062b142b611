/*
 * Writes every message at debug level under one fixed tag, so all ad logs can be filtered
 * together.
 */
package com.Torvinix.utils;

import android.util.Log;

/**
 * Debug log of the ad helper package.
 */
public class LogUtils {

    private static final String TAG = "Torvinix";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
