/*
 * Handles load statuses reported through LoadCallback, and only status 201 does anything: it shows
 * a dialog that back and outside touches cannot dismiss. The positive button goes to
 * ConfirmUseThisDeviceListener and the negative to CancelGoHomeListener, and each holds this
 * callback to reach the owner fragment. onFailed and onFinish only log.
 */
package app.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.util.Log
import app.net.LoadCallback
import com.galmebex.ccstore.R

class ChapterLoadCallback(val owner: NovelChapterContent) : LoadCallback {
    override fun onStatus(status: Int) {
        val mThis = owner
        when (status) {
            201 -> {
                // 顯示警告
                try {
                    val builder =
                        AlertDialog.Builder(
                            mThis.rootView?.context
                        )
                    builder.setTitle("您曾在其他載具上閱讀，是否改用此載具?")
                    builder.setPositiveButton("確定", ConfirmUseThisDeviceListener(this))
                    builder.setNegativeButton("取消", CancelGoHomeListener(this))
                    builder.setOnDismissListener(DialogDismissListener())
                    val dialogDownloadNovel = builder.create()
                    dialogDownloadNovel.setCanceledOnTouchOutside(false)
                    dialogDownloadNovel.setCancelable(false)
                    dialogDownloadNovel.show()

                    // Button colors are set after show(), because getButton returns the buttons
                    // only once the dialog has been created.
                    dialogDownloadNovel.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        mThis.rootView?.context!!.resources.getColor(R.color.orange)
                    )
                    dialogDownloadNovel.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        mThis.rootView?.context!!.resources.getColor(R.color.orange)
                    )
                    dialogDownloadNovel.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(
                        mThis.rootView?.context!!.resources.getColor(R.color.orange)
                    )
                } catch (e: Exception) {
                    // A failure while building or showing the dialog is only printed, so no dialog
                    // appears and the status has no other effect.
                    try {
                        e.printStackTrace()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }

            else -> {}
        }
    }

    override fun onFailed() {
        Log.d("NovelChapterContent", "20210208 onFailed")
    }

    override fun onFinish() {
        Log.d("NovelChapterContent", "20210208 onFinish")
    }
}
