/*
 * Static helpers for ad views: one destroys a WebView later on the calling thread, and the others
 * read and set a saved flag recording that the finger-motion hint is done.
 */
package com.galmebex.lib.hybridad;

import android.content.Context;
import android.os.Handler;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.galmebex.lib.hybridad.ericlib.Utility;

public class Util {
    private Util() {
    }
    
    public static void destroyWebView(final WebView webView) {

        // Destroy the web view only after a delay.
        
        Handler destroyHandler = new Handler();
        Runnable destroyRunnable = new Runnable() {
            @Override
            public void run() {
                webView.destroy();
            }
        };
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one. The delay is the zoom controls timeout plus 1000.
        destroyHandler.postDelayed(destroyRunnable, ViewConfiguration.getZoomControlsTimeout() + 1000);
    }

    public static final String PREF_KEY_FINGER_MOTION_IS_DONE = "fingerMotionIsDone";

    public static boolean isFingerMotionDone(Context context) {
        return Utility.Preference.getInstance(context).getBoolean(PREF_KEY_FINGER_MOTION_IS_DONE, false);
    }

    public static void registerFingerMotionIsDone(Context context) {
        Utility.Preference.getInstance(context).putBoolean(PREF_KEY_FINGER_MOTION_IS_DONE, true);
    }

}
