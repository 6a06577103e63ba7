/*
 * Positive-button handler for ChapterLoadCallback's dialog: it calls the app settings' save with
 * "set" and a callback that ignores results, and prints any exception.
 */
package app.ui

import android.content.DialogInterface

class ConfirmUseThisDeviceListener(
    val callback: ChapterLoadCallback
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        try {
            callback.owner.app.settings.save("set", EmptyDownloadCallback())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
