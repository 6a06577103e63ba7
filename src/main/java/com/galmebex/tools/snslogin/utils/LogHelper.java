package com.galmebex.tools.snslogin.utils;

import android.util.Log;

/**
 * Debug logging of the login module.
 */
public class LogHelper {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
