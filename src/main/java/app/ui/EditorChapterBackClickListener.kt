package app.ui

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

class EditorChapterBackClickListener(
    private val fragment: EditorChapterFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        Log.d("EditorChapter", "返回上一頁")
        val fragment = fragment
        // The count rises on every click, and only the first click while the keyboard is shown
        // starts back handling. BackPressTask resets it when the page stays (是否儲存草稿? asked).
        fragment.app.backPressCount++
        val app = fragment.app
        if (app.isKeyboardShown && app.backPressCount == 1) {
            app.isKeyboardShown = false
            val imm = fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(fragment.rootView.windowToken, 0)
            Handler().postDelayed(BackPressTask(this), fragment.app.clickDelay.toLong())
        }
    }

    /**
     * Restores the flag after the keyboard delay, then leaves the page unless trySaveDraft returns
     * true; then the count is reset, so the back arrow acts again once the question is answered.
     */
    class BackPressTask(private val listener: EditorChapterBackClickListener) : Runnable {
        override fun run() {
            val fragment = listener.fragment
            fragment.app.isKeyboardShown = true
            if (!fragment.trySaveDraft()) {
                fragment.activity!!.onBackPressed()
            } else {
                fragment.app.backPressCount = 0
            }
        }
    }

}
