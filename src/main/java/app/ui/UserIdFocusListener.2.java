package app.ui;

import android.view.View;

final class UserIdFocusListener implements View.OnFocusChangeListener {
    /**
     * Attached to the disabled user ID field; focus changes are ignored.
     */
    @Override
    public void onFocusChange(View view, boolean hasfocus) {
    }
}
