package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class DoneKeyListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only an Enter key event is consumed, and IME actions
        // without a key event pass through.
        return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
