/*
 * Editor-action listener that reports the action as handled only for a key event with code 66.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EnterKeyListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // An action arriving without a KeyEvent returns false, so default handling still runs.
        if (event == null || event.getKeyCode() != 66) {
            return false;
        }
        return true;
    }
}
