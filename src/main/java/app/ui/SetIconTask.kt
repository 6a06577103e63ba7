/*
 * Sets the bold button to match the refreshed value: only the exact string "true" shows the
 * highlighted icon and sets boldState, and any other value shows the normal icon and clears it.
 */
package app.ui

import com.galmebex.ccstore.R

class SetIconTask(private val task: EditorChapterFragment.JsBridge.BookmarkRefreshTask) : Runnable {
    override fun run() {
        if (task.value == "true") {
            task.bridge.fragment.actionBold.setImageResource(R.drawable.icon_11_highlight3)
            task.bridge.fragment.boldState = true
        } else {
            task.bridge.fragment.actionBold.setImageResource(R.drawable.icon_11_normal)
            task.bridge.fragment.boldState = false
        }
    }
}
