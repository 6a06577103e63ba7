/*
 * Turns network images back on for the owner's WebView at the index that the delayed runnable
 * carries; a null slot throws.
 */
package app.ui

class UnblockImagesRunnable(val chapterLoad: ChapterLoadRunnable) : Runnable {
    override fun run() {
        // enable network image loading
        val del = chapterLoad.owner.delayed
        del.owner.webViews[del.index]!!.settings.blockNetworkImage = false
    }
}
