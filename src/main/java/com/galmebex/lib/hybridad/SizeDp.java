package com.galmebex.lib.hybridad;

import android.content.Context;

import com.galmebex.lib.hybridad.ericlib.Size2D;

/**
 * A size in dp that gives its width and height in pixels of the given context's screen.
 */
public class SizeDp extends Size2D {

    public int getWidthPixel(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightPixel(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
