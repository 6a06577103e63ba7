/*
 * Focus listener for the introduction field; focus changes trigger no action.
 */
package app.ui;

import android.view.View;

final class DescriptionFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View view, boolean hasfocus) {
    }
}
