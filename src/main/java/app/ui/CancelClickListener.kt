/*
 * Handles a dialog button press by only writing a debug log line.
 */
package app.ui

import android.content.DialogInterface
import android.util.Log

class CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Log.d("EditorChapter", "20201112 取消")
    }
}
