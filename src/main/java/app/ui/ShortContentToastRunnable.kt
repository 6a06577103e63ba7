/*
 * Hides the fragment's empty-version and empty-content layouts and shows a short toast saying the
 * content must reach 1000 characters before it can be listed.
 */
package app.ui

import android.view.View
import android.widget.Toast

/**
 * Runnable 用於隱藏進度與空白層並顯示 Toast。
 */
class ShortContentToastRunnable(private val listener: ActionOkListener) : Runnable {
    override fun run() {
        listener.task.host.fragment.verListEmptyLayout.visibility = View.GONE
        listener.task.host.fragment.emptyEditLayout.visibility = View.GONE
        Toast.makeText(
            listener.task.host.fragment.context,
            "內容需滿1000字才能上架",
            Toast.LENGTH_SHORT
        ).show()
    }
}
