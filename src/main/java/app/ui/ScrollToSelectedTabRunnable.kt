/*
 * Asks the app to scroll the owner's tab strip to its selected tab; it is posted to tabLayout once
 * setup ends.
 */
package app.ui

class ScrollToSelectedTabRunnable(val runnable: SetupChapterPagerRunnable) : Runnable {
    override fun run() {
        val chapter = runnable.thread.owner
        chapter.app.scrollToSelectedTab(chapter.tabLayout)
    }
}
