/*
 * Provides a checked-change listener that does nothing, so toggling a button triggers no reaction.
 */
package app.ui

import android.widget.CompoundButton

/**
 * 空白的 OnCheckedChangeListener
 */
class BlankCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // 空方法
    }
}
