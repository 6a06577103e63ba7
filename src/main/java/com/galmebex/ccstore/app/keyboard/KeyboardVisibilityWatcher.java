package com.galmebex.ccstore.app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes, judged by how much of the activity's
 * window the visible frame leaves uncovered.
 */
public final class KeyboardVisibilityWatcher {
    public interface Listener {
        void onVisibilityChanged(boolean visible);
    }

    public static void watch(Activity activity, final Listener listener) {
        final View root = activity.findViewById(android.R.id.content).getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                // More than a quarter of the window covered counts as the keyboard being shown.
                boolean shown = root.getHeight() - frame.bottom > root.getHeight() / 4;
                if (shown != visible) {
                    visible = shown;
                    listener.onVisibilityChanged(shown);
                }
            }
        });
    }
}
