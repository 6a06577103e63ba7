/*
 * Cancel handler for the dialog built in ChapterLoadCallback: it sets the app's
 * checkNovelChapterContent_onBack_GOHome flag, then triggers a back press on the owner's activity.
 */
package app.ui

import android.content.DialogInterface
import app.log.Logger2
import com.galmebex.ccstore.app.App

class CancelGoHomeListener(
    val callback: ChapterLoadCallback
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Logger2.log("mApp.setCheckNovelChapterContent_onBack_GOHome(true)")
        callback.owner.app.checkNovelChapterContent_onBack_GOHome = true
        try {
            callback.owner.activity!!.onBackPressed()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            try {
                // Falls back to App.currentActivity when the owner's activity is null, which makes
                // the !! throw, or when its back press fails.
                App.currentActivity.onBackPressed()
            } catch (e2: java.lang.Exception) {
                e2.printStackTrace()
            }
        }
    }
}
