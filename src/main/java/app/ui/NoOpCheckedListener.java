/*
 * Receives a CompoundButton's checked-state changes and does nothing with them.
 */
package app.ui;

import android.widget.CompoundButton;

// 空的 listener | Empty listener
public final class NoOpCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
