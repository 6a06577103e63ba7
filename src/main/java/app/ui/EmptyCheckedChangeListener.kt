/*
 * Supplies a checked-change listener whose callback ignores the button and its new state.
 */
package app.ui

import android.widget.CompoundButton

/**
 * 空的 CheckedChangeListener。
 */
class EmptyCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // no-op
    }
}
