/*
 * Starts a new thread for ImageLoadUiRunnable, the next step toward ChapterLoadRunnable.
 */
package app.ui

class DelayedImageLoadRunnable(
    val owner: NovelChapterContent,
    val index: Int
) : Runnable {
    override fun run() {
        val uiRunnable = ImageLoadUiRunnable(this)
        Thread(uiRunnable).start()
    }
}
