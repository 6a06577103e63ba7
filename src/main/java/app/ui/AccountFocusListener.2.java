package app.ui;

import android.view.View;

final class AccountFocusListener implements View.OnFocusChangeListener {
    /**
     * Attached to the disabled account field; focus changes are ignored.
     */
    @Override
    public void onFocusChange(View view, boolean hasfocus) {
    }
}
