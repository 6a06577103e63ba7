package app.ui;

import android.app.Activity;
import com.galmebex.ccstore.R;

/**
 * Mode 0 posts itself in mode 1 to the UI thread. Any other mode sets the underline button from
 * content, the editor's answer to isUnderline().
 */
public final class UnderlineStateRunnable implements Runnable {
    public final int mode;
    public final StickyNoteEditFragment.JsBridge bridge;
    public final String content;

    public UnderlineStateRunnable(StickyNoteEditFragment.JsBridge bridge, String content, int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.content = content;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            Activity activity = bridge.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new UnderlineStateRunnable(bridge, content, 1));
            }
            return;
        }
        boolean underline = content.equals("true");
        bridge.fragment.underlineButton.setImageResource(underline ? R.drawable.icon_underline_show : R.drawable.icon_underline_normal);
        bridge.fragment.underlineState = underline;
    }
}
