/*
 * Builds the chapter-list pager on the UI thread. It finds the ViewPager in the owner's rootView
 * and, when the fragment has an activity and is added, gives it a ChapterPagerAdapter built on
 * childFragmentManager. It then links the TabLayout to the pager and attaches
 * ChapterTabSelectedListener. Finally it posts ScrollToSelectedTabRunnable, so the scroll runs
 * after the tabs exist.
 */
package app.ui

import android.util.Log
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.galmebex.ccstore.R

class SetupChapterPagerRunnable(
    val thread: PagerSetupThread
) : Runnable {

    override fun run() {
        Log.d(
            "NovelChapterContent",
            "在閱讀頁準備呼叫 NovelChapterContentList "
        )
        val chapter = thread.owner
        chapter.viewPager = chapter.rootView.findViewById(R.id.novelchaptercontent_layout_action_list_container) as ViewPager?
        Log.d(
            "NovelChapterContent",
            "20180327 開始判斷是否要有頁籤"
        )
        chapter.let {
            if (it.activity != null) {
                Log.d(
                    "NovelChapterContent",
                    "20180327 開始判斷是否要有頁籤 != null"
                )
                val viewPager = it.viewPager
                if (it.isAdded) {
                    // childFragmentManager keeps the tab fragments nested under the owner
                    // fragment.
                    val adapter = NovelChapterContent.ChapterPagerAdapter(it.childFragmentManager)
                    val length = it.chapterList.length()
                    val titles = adapter.titles
                    val fragments = adapter.fragments
                    // A chapterList of length 3 gives two tabs, ChapterListFragment then
                    // NovelChapterListFragment; length 0 gives only the first.
                    if (length > 0) {
                        fragments.add(ChapterListFragment())
                        titles.add("目錄")
                        fragments.add(NovelChapterListFragment())
                        titles.add("已下架")
                    } else {
                        fragments.add(ChapterListFragment())
                        titles.add("目錄")
                    }
                    viewPager!!.adapter = adapter
                }
            } else {
                Log.d(
                    "NovelChapterContent",
                    "20180327 開始判斷是否要有頁籤 == null"
                )
            }
            it.tabLayout = it.rootView.findViewById(R.id.novelchaptercontent_layout_action_list_tabs) as TabLayout?
            it.tabLayout!!.setupWithViewPager(it.viewPager)
            it.tabLayout!!.addOnTabSelectedListener(
                ChapterTabSelectedListener(this)
            )
            // post runs the scroll later from the UI thread's queue, after the tabs added by
            // setupWithViewPager.
            it.tabLayout!!.post(
                ScrollToSelectedTabRunnable(this)
            )
        }
    }
}
