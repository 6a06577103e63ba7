package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import app.model.PageType;

public final class EnterKeyListener implements TextView.OnEditorActionListener {
    public EnterKeyListener() {
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        PageType unused = Constants.TYPE;
        // 66 is KeyEvent.KEYCODE_ENTER. Only Enter key events are consumed; an action with no
        // event is not.
        return keyEvent != null && keyEvent.getKeyCode() == 66;
    }
}
