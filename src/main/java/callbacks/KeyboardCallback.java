package callbacks;

import android.view.View;

import app.ui.StickyNoteEditFragment;

import com.galmebex.ccstore.app.keyboard.KeyboardVisibilityWatcher;

/**
 * On the sticky note editor, the style queries and the style bar only run while the keyboard is
 * open; closing it hides the bar.
 */
public final class KeyboardCallback implements KeyboardVisibilityWatcher.Listener {
    public final StickyNoteEditFragment fragment;

    public KeyboardCallback(StickyNoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        fragment.htmlQueryEnabled = visible;
        if (!visible) {
            fragment.insertLayout.setVisibility(View.GONE);
        } else if (fragment.richEditor.hasFocus()) {
            fragment.insertLayout.setVisibility(View.VISIBLE);
        }
    }
}
