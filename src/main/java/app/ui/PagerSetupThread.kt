/*
 * A background thread whose only work is posting SetupChapterPagerRunnable to the UI thread of
 * App.currentActivity.
 */
package app.ui

import com.galmebex.ccstore.app.App

class PagerSetupThread(val owner: NovelChapterContent) : Thread() {


    override fun run() {
        App.currentActivity.runOnUiThread(
            SetupChapterPagerRunnable(this)
        )
    }
}
