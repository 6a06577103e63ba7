/*
 * On the first press while clicks are enabled, hides the keyboard for the root view and posts a
 * delayed task. That task re-enables clicks and goes back.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardBackClickListener implements View.OnClickListener {
    public final EditorBookInformationFragment owner;

    public KeyboardBackClickListener(EditorBookInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        final EditorBookInformationFragment self = owner;
        self.app.clickCount += 1;
        int press = self.app.clickCount;
        if (self.app.clickEnabled && press == 1) {
            // Clicks stay disabled until the delayed task runs, which blocks repeat presses during
            // the delay.
            self.app.clickEnabled = false;

            InputMethodManager imm = (InputMethodManager) self.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Back navigation runs app.clickDelay ms after the press.
            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(self.getRootView(), imm, 0).postDelayed(new Runnable() {
                public void run() {
                    self.app.clickEnabled = true;
                    // getActivity returns null once the fragment is detached, and in that case the
                    // back step is skipped.
                    if (self.getActivity() != null) self.getActivity().onBackPressed();
                }
            }, self.app.clickDelay);
        }
    }
}
