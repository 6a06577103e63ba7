package com.galmebex.tools.snslogin.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Remembers for the login screens whether the device counts as a tablet ("table") and the colour
 * the in-app browser's title and close icon take (0 = none).
 */
public class ScreenHelper {
    /**
     * Smallest screen width in dp from which a device counts as a tablet.
     */
    private static final int TABLE_SMALLEST_WIDTH_DP = 600;
    private static boolean isTable;
    private static int browserColor;

    public static void initTableStatus(Activity activity) {
        initTableStatus(activity, TABLE_SMALLEST_WIDTH_DP);
    }

    /**
     * @param isTableOverType smallest width in dp from which the device counts as a tablet
     */
    public static void initTableStatus(Activity activity, int isTableOverType) {
        isTable = activity.getResources().getConfiguration().smallestScreenWidthDp >= isTableOverType;
    }

    public static boolean isTableStatus(Context context) {
        return isTable;
    }

    public static void setBrowserColor(Context context, int color) {
        browserColor = color;
    }

    public static int getBrowserColor(Context context) {
        return browserColor;
    }
}
