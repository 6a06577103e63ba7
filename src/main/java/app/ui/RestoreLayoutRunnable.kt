/*
 * Shrinks scrollow_relativeLayout by the release-time layout's height after the release-time
 * switch is turned off, running on the UI thread once PostRestoreLayoutRunnable posts it. This
 * mirrors the amount MeasureLayoutRunnable adds to the same view.
 */
package app.ui

import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.galmebex.ccstore.R

/**
 * Runnable 用於在 UI 執行緒上還原版面配置。
 */
class RestoreLayoutRunnable(private val parent: PostRestoreLayoutRunnable) : Runnable {
    override fun run() {
        // 還原 editorLayout
        parent.listener.fragment.editorLayout.measure(0, 0)
        val w = parent.listener.fragment.editorLayout.measuredWidth
        val h = parent.listener.fragment.editorLayout.measuredHeight

        parent.listener.fragment.editorLeftLayout.measure(0, 0)
        val w2 = parent.listener.fragment.editorLeftLayout.measuredWidth
        val h2 = parent.listener.fragment.editorLeftLayout.measuredHeight

        parent.listener.fragment.releaseTimeLayout.measure(0, 0)
        val w3 = parent.listener.fragment.releaseTimeLayout.measuredWidth
        val h3 = parent.listener.fragment.releaseTimeLayout.measuredHeight

        // 調整 scrollow_relativeLayout 高度
        val showLayoutTemp = parent.listener.fragment.rootView.findViewById<RelativeLayout>(R.id.scrollow_relativeLayout)
        showLayoutTemp.measure(0, 0)
        // Both heights come from unconstrained measure(0, 0) calls; for example, 1100 measured
        // minus 200 for the release layout gives 900. New LinearLayout params replace whatever the
        // view had.
        showLayoutTemp.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            showLayoutTemp.measuredHeight - parent.listener.fragment.releaseTimeLayout.measuredHeight
        )
    }
}
