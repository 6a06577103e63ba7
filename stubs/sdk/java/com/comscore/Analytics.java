// Stand-in for comScore Analytics (com.comscore:android-analytics, not served by the registry):
// starting it measures and sends nothing.
package com.comscore;

import android.content.Context;

public class Analytics {
    private static final Configuration configuration = new Configuration();

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void start(Context context) {
    }
}
