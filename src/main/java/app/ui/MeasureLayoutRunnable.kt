/*
 * Grows the scrolling containers by the release-time layout's height once that layout is shown,
 * running on the UI thread after PostMeasureLayoutRunnable posts it. The release-time layout is
 * measured unconstrained. Then scrollow_relativeLayout and scrollLayout each get a fixed height
 * equal to their own measured height plus that amount, and scrollLayout's height is logged before
 * and after.
 */
package app.ui

import app.navigation.KeyboardAndTextHelpers
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.galmebex.ccstore.R

/**
 * Runnable 用於在 UI 執行緒上測量並調整版面配置。
 */
class MeasureLayoutRunnable(private val parent: PostMeasureLayoutRunnable) : Runnable {
    override fun run() {
        // 測量並調整 editorLayout
        parent.listener.fragment.editorLayout.measure(0, 0)
        val w = parent.listener.fragment.editorLayout.measuredWidth
        val h = parent.listener.fragment.editorLayout.measuredHeight

        // 測量並調整 releaseTimeLayout
        parent.listener.fragment.releaseTimeLayout.measure(0, 0)
        val w2 = parent.listener.fragment.releaseTimeLayout.measuredWidth
        val h2 = parent.listener.fragment.releaseTimeLayout.measuredHeight
        KeyboardAndTextHelpers.logDebug("設定時間的 Layout 高度 : ", h2, "EditorChapter")

        // 調整 scrollow_relativeLayout 的高度
        val showLayoutTemp = parent.listener.fragment.rootView.findViewById<RelativeLayout>(R.id.scrollow_relativeLayout)
        showLayoutTemp.measure(0, 0)
        // The new params replace any set in XML; for example, 900 measured plus 200 for the
        // release layout gives 1100.
        showLayoutTemp.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            showLayoutTemp.measuredHeight + h2
        )

        // 測量並調整 scrollLayout
        parent.listener.fragment.scrollLayout.measure(0, 0)
        val w3 = parent.listener.fragment.scrollLayout.measuredWidth
        val h3 = parent.listener.fragment.scrollLayout.measuredHeight
        Log.d("EditorChapter", "第一層 Linearlayout 原高度 : ${parent.listener.fragment.scrollLayout.measuredHeight}")
        parent.listener.fragment.scrollLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            h3 + h2
        )
        // This re-measure only feeds the second log line.
        parent.listener.fragment.scrollLayout.measure(0, 0)
        val w4 = parent.listener.fragment.scrollLayout.measuredWidth
        val h4 = parent.listener.fragment.scrollLayout.measuredHeight
        Log.d("EditorChapter", "第一層 Linearlayout 調整後高度 : ${parent.listener.fragment.scrollLayout.measuredHeight}")
    }
}
