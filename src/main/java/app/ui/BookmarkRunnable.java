/*
 * Carries a JavaScript bridge result about bold text back to the sticky-note editor. It runs first
 * in mode 0 and re-posts itself on the UI thread in mode 1. That second run updates the bold
 * button icon and fragment.boldState.
 */
package app.ui;

import android.app.Activity;
import com.galmebex.ccstore.R;


public final class BookmarkRunnable implements Runnable {
    public final int mode;
    public final StickyNoteEditFragment.JsBridge listener;
    public final String value;

    public BookmarkRunnable(StickyNoteEditFragment.JsBridge listener, String value, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String value = this.value;
        StickyNoteEditFragment.JsBridge listener = this.listener;
        // Mode 0 only hops threads; it does nothing if the fragment has no activity.
        switch (mode) {
            case 0:
                // The value comes back to this runnable in mode 1 on the UI thread.
                Activity activity = listener.fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new BookmarkRunnable(listener, value, 1));
                }
                return;

            // Any mode other than 0 is handled here, and only the exact string true counts as
            // bold.
            default:
                // 使用者手動選取到的文字是否為粗體
                if (value.equals("true")) {
                    listener.fragment.boldButton.setImageResource(R.drawable.writing_tool_bold_filled);
                    listener.fragment.boldState = true;
                } else {
                    listener.fragment.boldButton.setImageResource(R.drawable.writing_tool_bold_bound);
                    listener.fragment.boldState = false;
                }
                return;
        }
    }
}
