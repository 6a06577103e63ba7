/*
 * Consumes any editor action whose key event carries the Enter key code and lets every other
 * action fall through unhandled, including one with a null event.
 */
package app.userinfo;

import android.view.KeyEvent;
import android.widget.TextView;

import app.model.PageType;

public  final class EnterKeyListener implements TextView.OnEditorActionListener {
    public  boolean onEditorAction(TextView editText, int actionId, KeyEvent event) {
        PageType page = ReserveValueFragment.pageType;
        if ((event != null ? event.getKeyCode() : -1) == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }
}
