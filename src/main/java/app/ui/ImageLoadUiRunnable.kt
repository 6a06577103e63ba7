/*
 * Runs on the thread started by DelayedImageLoadRunnable and posts ChapterLoadRunnable to the
 * owner activity's UI thread.
 */
package app.ui

class ImageLoadUiRunnable(val delayed: DelayedImageLoadRunnable) : Runnable {
    override fun run() {
        val uiThreadRunner = ChapterLoadRunnable(this)
        delayed.owner.activity!!.runOnUiThread(uiThreadRunner)
    }
}
