package app.ui

import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.ImageButton
import app.analytics.BaseFragment
import app.model.PageType
import com.galmebex.ccstore.MainActivity

open class EditorChapterFragment : BaseFragment<MainActivity>() {

    internal var actionItalic: ImageButton? = null
    internal var actionUnderline: ImageButton? = null

    private var italicState: Boolean = false
    private var underlineState: Boolean = false

    inner class JsBridge {

        /**
         * The bridge call lands off the UI thread, so this task only hands off; the nested UI task
         * changes the button and italicState.
         */
        inner class ChapterLikeRefreshTask(private val value: String) : Runnable {
            override fun run() {
                // activity!! throws if the fragment is no longer attached when this task runs.
                activity!!.runOnUiThread(ChapterLikeRefreshUiTask(this))
            }

            inner class ChapterLikeRefreshUiTask(private val task: ChapterLikeRefreshTask) : Runnable {
                override fun run() {
                    // Only the exact string "true" turns italic on; any other value, including
                    // "TRUE" or an empty string, turns it off.
                    if (task.value == "true") {
                        actionItalic!!.setImageResource(2131231166)
                        italicState = true
                    } else {
                        actionItalic!!.setImageResource(2131231165)
                        italicState = false
                    }
                }
            }
        }

        /**
         * Same two-step hand-off as the like refresh, driving actionUnderline and underlineState
         * instead.
         */
        inner class ChapterStarRefreshTask(private val value: String) : Runnable {
            override fun run() {
                activity!!.runOnUiThread(ChapterStarRefreshUiTask(this))
            }

            inner class ChapterStarRefreshUiTask(private val task: ChapterStarRefreshTask) : Runnable {
                override fun run() {
                    if (task.value == "true") {
                        actionUnderline!!.setImageResource(2131231064)
                        underlineState = true
                    } else {
                        actionUnderline!!.setImageResource(2131231047)
                        underlineState = false
                    }
                }
            }
        }

        /**
         * value may be null and is not read here; the icon change is done by SetIconTask on the UI
         * thread.
         */
        inner class BookmarkRefreshTask(private val value: String?) : Runnable {

            override fun run() {
                activity!!.runOnUiThread(SetIconTask(this))
            }
        }

        inner class DialogOkListener : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, which: Int) {

            }

        }

        inner class DialogDismissListener : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, which: Int) {

            }
        }

        inner class DialogClickListener : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, which: Int) {

            }
        }

        inner class DialogNegativeListener : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface, which: Int) {

            }
        }
    }

    inner class EmptyClickListener2 : View.OnClickListener {

        override fun onClick(view: View) {

        }
    } // EmptyClickListener2

    /*  編輯有加鎖的文章 */
    inner class LockedChapterClickListener : View.OnClickListener {

        /**
         * Only logs the tap; nothing is opened or edited.
         */
        override fun onClick(v: View) {
            Log.d("EditorChapter", "按了封鎖的畫面")
        }
    }

    companion object {
        @JvmField
        val chapterType = PageType.EditorChapter
    }

}
