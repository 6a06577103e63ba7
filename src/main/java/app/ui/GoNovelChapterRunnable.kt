/*
 * Opens the chapter named by a push message. It finds the chapter whose chapter_id equals the push
 * bundle's "ext2" value in app.chapterListJson and opens ChapterContentFragment at that index for
 * the current book. After the search the loading view is hidden and app state reset, whether or
 * not a chapter matched.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.LogAndDialogHelpers
import android.view.View
import app.log.AppLogger
import app.model.PageType

class GoNovelChapterRunnable(val owner: HomeFragment) : Runnable {

    override fun run() {
        try {
            val pushBundle = owner.app.pushBundle
            val listJson = owner.app.chapterListJson.getJSONArray("list")
            var chapter_id = ""
            var i = 0
            // The linear search stops at the first match; e.g. ids "a", "b", "c" with ext2 "b"
            // open position 1, and no match opens nothing.
            while (i < listJson.length()) {
                chapter_id = listJson.getJSONObject(i).getString("chapter_id")
                if (chapter_id == pushBundle.getString("ext2")) {
                    val act = owner.getHostActivity()
                    if (act != null) {
                        val chapterPos = i
                        val f = ChapterContentFragment.newInstance(chapterPos, owner.app.bookId)
                        FragmentNavigator.open(act, PageType.HomeFragment, f, ChapterContentFragment.contentType)
                    } else {
                        AppLogger.log("goNovelChapterContent(): act == null")
                    }
                    break
                }
                i++
            }
            owner.app.loadingView.visibility = View.GONE
            owner.app.resetState()
        } catch (e: Exception) {
            // An exception, such as a missing list or chapter_id, jumps here and skips hiding the
            // loading view and the reset above.
            LogAndDialogHelpers.logError("goNovelChapterContent(): e = ", e)
        }

    }
}
