/*
 * Consumes an editor action only when a key event is present and its key code is 66. Actions that
 * arrive without an event return false.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEnterListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return event != null && event.getKeyCode() == 66;
    }
}
