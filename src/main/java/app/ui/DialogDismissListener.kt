/*
 * Dismiss handler that does nothing; ChapterLoadCallback attaches it to its dialog.
 */
package app.ui

import android.content.DialogInterface

class DialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
    }
}
