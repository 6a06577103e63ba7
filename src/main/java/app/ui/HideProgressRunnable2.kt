/*
 * Hides the app's loading view, reaching the fragment through the chapterLoad, owner and delayed
 * references.
 */
package app.ui

import android.view.View

class HideProgressRunnable2(val chapterLoad: ChapterLoadRunnable) : Runnable {
    override fun run() {
        chapterLoad.owner.delayed.owner.app.loadingView.visibility = View.GONE
    }
}
