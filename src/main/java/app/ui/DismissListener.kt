package app.ui

import android.content.DialogInterface

/**
 * Dialog 被關閉時的 OnDismissListener，不執行任何動作。
 */
class DismissListener : DialogInterface.OnDismissListener {
    /**
     * Setting this replaces any earlier dismiss listener with one that does nothing.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        // 空方法
    }
}
