/*
 * Keeps the chapter pager in step with the tabs wired up by SetupChapterPagerRunnable, reaching
 * the pager through runnable.thread.owner; reselecting a tab does nothing.
 */
package app.ui

import com.google.android.material.tabs.TabLayout

class ChapterTabSelectedListener(val runnable: SetupChapterPagerRunnable) : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        runnable.thread.owner.viewPager!!.setCurrentItem(tab!!.position)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Do nothing
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        runnable.thread.owner.viewPager!!.setCurrentItem(tab!!.position)
    }
}
