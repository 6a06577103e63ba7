/*
 * Turns TouchyWebView scroll callbacks into reader UI changes: it slides the overlay and content
 * layouts to show or hide the bars, moves the pager between chapters on swipe actions, and defers
 * top and bottom handling by 400 ms. The owner's isPendingLoad flag gates the work, so events that
 * arrive while it is set skip the animations. lastScroll, scrollAnchorY, scrollUpDistance and
 * barsShown on the owner carry state from one call to the next.
 */
package app.ui

import android.os.Handler
import android.util.Log
import com.galmebex.ccstore.customclass.TouchyWebView

class ScrollStateListener(
    val loader: NovelChapterContent.ChapterPageLoader
) : TouchyWebView.ScrollListener {

    override fun onTop() {
        // Top and bottom both hand their work, 400 ms later, to a runnable that holds this
        // listener.
        Handler().postDelayed(ScrollToggleRunnable(this), (1 * 400).toLong())
    }

    override fun onScrolled(scrollY: Int, isVisible: Boolean) {
        val chapter = loader.owner
        // scrollY reaches the app on every call, and lastScroll is updated at the end even when
        // the gate skips the work, so direction is always judged against the previous event.
        chapter.app.scrollY = scrollY
        if (!chapter.isPendingLoad){
            chapter.isPendingLoad = true
            if (isVisible){
                if (chapter.app.hideOnScroll){
                    chapter.app.hideBars()
                }
                // Showing moves the overlay by plus its height and the content by minus its
                // height, and hiding does the reverse. Each move must go with the matching
                // barsShown change, or the layouts drift by a full height.
                if (!chapter.barsShown){
                    // toggle title and navigation
                    chapter.overlayLayout.animate().translationYBy(chapter.overlayLayout.measuredHeight.toFloat()).duration = 200
                    chapter.contentLayout.animate().translationYBy(-chapter.contentLayout.measuredHeight.toFloat()).duration = 200
                    chapter.barsShown = true
                    chapter.scrollUpDistance = 0
                    chapter.scrollAnchorY = 0
                }
            } else {
                // A larger scrollY than last time means scrolling down, which hides shown bars at
                // once.
                if (scrollY > chapter.lastScroll){
                    // bars dismissal
                    if (chapter.barsShown) {
                        chapter.isPendingLoad = true
                        chapter.overlayLayout.animate().translationYBy(-chapter.overlayLayout.measuredHeight.toFloat()).duration = 200
                        chapter.contentLayout.animate().translationYBy(chapter.contentLayout.measuredHeight.toFloat()).duration = 200
                        chapter.barsShown = false
                        chapter.scrollUpDistance = 0
                        chapter.scrollAnchorY = 0
                    }
                } else if (scrollY < chapter.lastScroll){
                    // user scrolling up
                    if (!chapter.barsShown){
                        // bars appearance
                        if (chapter.scrollAnchorY == 0) {
                            // scrollAnchorY is the scrollY where upward scrolling began. For
                            // example, with the anchor at 1500, reaching 1390 gives 110 > 100 and
                            // the bars are shown.
                            chapter.scrollAnchorY = scrollY
                        }
                        chapter.scrollUpDistance = chapter.scrollAnchorY - scrollY
                        if (chapter.scrollUpDistance > 100) {
                            chapter.scrollUpDistance = 0
                            Log.d(
                                "NovelChapterContent",
                                "開始執行出現動畫效果"
                            )
                            chapter.isPendingLoad = true
                            chapter.overlayLayout.animate().translationYBy(chapter.overlayLayout.measuredHeight.toFloat()).duration = 200
                            chapter.contentLayout.animate().translationYBy(-chapter.contentLayout.measuredHeight.toFloat()).duration = 200
                            chapter.barsShown = true
                        }
                    }
                } else if (scrollY == chapter.lastScroll){
                    // With no movement since the last event, hidden bars reappear at once, without
                    // the 100-pixel upward threshold.
                    if (!chapter.barsShown) {
                        // bars appearance
                        if (chapter.scrollAnchorY == 0) {
                            chapter.scrollAnchorY = scrollY
                        }
                        chapter.isPendingLoad = true
                        chapter.overlayLayout.animate().translationYBy(chapter.overlayLayout.measuredHeight.toFloat()).duration = 200
                        chapter.contentLayout.animate().translationYBy(-chapter.contentLayout.measuredHeight.toFloat()).duration = 200
                        chapter.barsShown = true
                    }
                }
            }
            // Posted once for each event that passed the gate.
            Handler().postDelayed(ResetFlagRunnable(this), (1 * 400).toLong())
        }
        chapter.lastScroll = scrollY
    }

    override fun onSelectAction(direction: String) {
        val mThis = loader.owner
        // hide toolbars if needed
        val mApp = mThis.app
        // Toolbars are hidden for every swipe action, even one the gate then ignores.
        if (mApp.hideOnScroll) {
            mApp.hideBars()
        }
        // load the next or previous page
        if (!mThis.isPendingLoad) {
            mThis.isPendingLoad = true
            val shouldLoad: Boolean
            // Left moves forward and right moves back, staying within 0 to chapters.length() - 1.
            // With 10 chapters at index 9, a left swipe changes nothing.
            if (direction == "left" && mThis.currentChapterIndex < mThis.chapters.length() - 1) {
                mThis.currentChapterIndex++
                shouldLoad = true
            } else if (direction == "right" && mThis.currentChapterIndex > 0) {
                mThis.currentChapterIndex--
                shouldLoad = true
            } else {
                shouldLoad = false
            }
            if (shouldLoad) {
                mThis.pager.setCurrentItem(mThis.currentChapterIndex, true)
            } else {
                // At either end the gate is reopened at once; after a move it stays set here.
                mThis.isPendingLoad = false
            }
        }
    }

    override fun onBottom() {
        Handler().postDelayed(ToolbarToggler(this), (1 * 400).toLong())
    }


}
