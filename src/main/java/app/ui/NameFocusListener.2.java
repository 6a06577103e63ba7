package app.ui;

import android.view.View;

final class NameFocusListener implements View.OnFocusChangeListener {
    /**
     * Attached to the name input; focus changes are ignored.
     */
    @Override
    public void onFocusChange(View view, boolean hasfocus) {
    }
}
