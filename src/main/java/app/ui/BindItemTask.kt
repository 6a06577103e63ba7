/*
 * Binds the two rows of a chapter page's options list: row 0 is a per-book switch whose state is
 * kept in shared preferences, and row 1 opens a report page. BindItemTask.run does no view work
 * itself; it posts a BindRowRunnable to the activity's UI thread, where all view changes happen.
 * The nested listeners keep a back-reference to that row runnable and reach the adapter, activity
 * and app state through row.task.host. The switch listener saves the new state, broadcasts it and
 * sends two analytics events. The report listener either starts login or opens the report
 * fragment.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import app.model.AnalyticsTracker
import app.model.PageType
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import androidx.core.content.ContextCompat
import org.json.JSONException

class BindItemTask(
    val host: NovelChapterAdapter,
    val holder: NovelChapterAdapter.ChapterViewHolder,
    val position: Int
) : Runnable {

    override fun run() {
        // Android views may only be changed on the UI thread, so binding is handed to it; the
        // holder and position are read when the posted runnable runs, not here.
        host.activity.runOnUiThread(BindRowRunnable(this))
    }

    class BindRowRunnable(val task: BindItemTask) : Runnable {

        override fun run() {
            // The tag records which row this recycled view was last bound to.
            task.holder.itemView.tag = task.position
            val position = task.position

            // Only positions 0 and 1 are handled; any other position leaves the row's views as an
            // earlier bind left them.
            when (position) {
                0 -> {
                    task.holder.titleText.text = "之後扣點不再詢問"
                    task.holder.imageView.visibility = View.GONE
                    task.holder.switchLayout.visibility = View.VISIBLE

                    val keepOnSwitch = Switch(task.host.activity)
                    // A recycled holder may still carry a switch from an earlier bind. Walking
                    // from the last child down to index 0 keeps the remaining indices valid while
                    // views are removed, so exactly one switch is left after the add below.
                    for (i in task.holder.switchLayout.childCount - 1 downTo 0) {
                        if (task.holder.switchLayout.getChildAt(i) is Switch) task.holder.switchLayout.removeViewAt(i)
                    }
                    task.holder.switchLayout.addView(keepOnSwitch)

                    val lp = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Pins the switch to the right edge and centres it vertically inside the
                    // RelativeLayout.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                    lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                    keepOnSwitch.layoutParams = lp
                    // Both drawables are loaded through the context returned by
                    // getLocalizedContext(0).
                    keepOnSwitch.trackDrawable = ContextCompat.getDrawable(task.host.activity.getLocalizedContext(0), R.drawable.selector_switch_track)
                    keepOnSwitch.thumbDrawable = ContextCompat.getDrawable(task.host.activity.getLocalizedContext(0), R.drawable.selector_switch_thumb)

                    // The preference file is per account ("KeepOn" plus app.account) and holds one
                    // entry per book id, stored as the string "true" or "false". A missing entry
                    // reads as "false", so the switch starts off for a book with no saved choice.
                    val prefs = task.host.activity.getSharedPreferences("KeepOn" + task.host.app.account, Context.MODE_PRIVATE)
                    val editor = prefs.edit()
                    val initialChecked: Boolean = prefs.getString(task.host.bookId, "false") == "true"

                    // The checked state is restored before the change listener is attached below,
                    // so setting it here does not fire onCheckedChanged, rewrite the preference or
                    // send events.
                    if (initialChecked) {
                        keepOnSwitch.isChecked = true
                    } else {
                        keepOnSwitch.isChecked = false
                    }

                    keepOnSwitch.setOnTouchListener(TouchConsumer())

                    keepOnSwitch.setOnCheckedChangeListener(KeepOnCheckedListener(this, editor, keepOnSwitch, prefs))

                    // Setting a listener replaces any ReportClickListener left on allLayout when
                    // this holder last showed row 1.
                    task.holder.allLayout.setOnClickListener(NoOpClickListener())
                }

                1 -> {
                    task.holder.titleText.text = "內文舉報"
                    task.holder.imageView.visibility = View.VISIBLE
                    task.holder.switchLayout.visibility = View.GONE
                    // The listener is set on each bind, replacing the no-op one that row 0 may
                    // have left on a recycled holder.
                    task.holder.allLayout.setOnClickListener(ReportClickListener(this))
                }
            }
        }

        // Lets every touch through to the switch.
        class TouchConsumer : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return false
            }
        }

        /**
         * Saves the switch state for the current book and reports it. It keeps the editor and
         * prefs taken at bind time, so writes go to the account file that was current when the row
         * was bound.
         */
        class KeepOnCheckedListener(
            val row: BindRowRunnable,
            val editor: android.content.SharedPreferences.Editor,
            val keepOnSwitch: Switch,
            val prefs: android.content.SharedPreferences
        ) : CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // commit() writes synchronously, so the read-back for the broadcast extra below
                // already sees the new value; keepOnSwitch is the same switch passed in as
                // buttonView.
                editor.putString(row.task.host.bookId, keepOnSwitch.isChecked.toString() + "").commit()
                // Receivers registered for this action get the stored string, "true" or "false",
                // under the extra key below.
                val updata = Intent()
                updata.action = "NovelChapterContent_updata"
                updata.putExtra("sharedPreferences_Novelchaptercontent_KeepOn_editor", prefs.getString(row.task.host.bookId, "false"))
                row.task.host.activity.sendBroadcast(updata)

                // A JSONException while building the events is printed and the remaining events
                // are skipped; the preference write and broadcast above have already happened.
                try {
                    val contentType = MainActivity.getContentTypeName(
                        row.task.host.app.bookInfo["contenttype"].toString()
                    )

                    val action = if (keepOnSwitch.isChecked) "ON" else "OFF"
                    // The label joins fixed segments, the content type name, bookInfo's
                    // main_category, sub_category and title, and the host's cover with slashes;
                    // e.g. type X, categories A and B, title T and cover C give
                    // "市集/X/文章頁/A/B/T/C".
                    AnalyticsTracker.sendEvent(
                        row.task.host.activity,
                        "文章頁",
                        "之後扣點不再詢問",
                        action,
                        "市集/" + contentType + "/文章頁/" + row.task.host.app.bookInfo["main_category"].toString() + "/" + row.task.host.app.bookInfo["sub_category"].toString() + "/" + row.task.host.app.bookInfo["title"].toString() + "/" + row.task.host.cover
                    )

                    // Keys and values are paired by index: "origin" goes with the fixed origin
                    // value and "type" with ON or OFF.
                    val mKeyList = ArrayList<String>()
                    val mValueList = ArrayList<String>()
                    mKeyList.add("origin")
                    mValueList.add("設定")
                    mKeyList.add("type")
                    mValueList.add(action)
                    row.task.host.activity.logFirebaseEvent("article_auto_spend", mKeyList, mValueList)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        class NoOpClickListener : View.OnClickListener {
            override fun onClick(v: View) { }
        }

        class ReportClickListener(val row: BindRowRunnable) : View.OnClickListener {

            override fun onClick(v: View) {
                // The loading view is shown in both branches, before either the login page or the
                // report fragment opens.
                row.task.host.app.loadingView.visibility = View.VISIBLE

                val token = row.task.host.app.cookie
                // A null or empty token counts as logged out; app.loginReturnPage is set to this page
                // before the login page is shown.
                if ((token == null) || (token == "")) {
                    row.task.host.app.loginReturnPage = PageType.NovelChapterContentMore
                    (App.currentActivity as MainActivity).showMemberLoginPage()
                } else {
                    row.task.host.app.loadingView.visibility = View.VISIBLE
                    // The report fragment receives the host's book id, name, author and cover, and
                    // FragmentNavigator.open is given NovelChapterContentMore as the page it is
                    // opened from.
                    val aboutFragment = BookInformationReportFragment.newInstance(
                        row.task.host.bookId,
                        row.task.host.bookName,
                        row.task.host.author,
                        row.task.host.cover
                    )
                    FragmentNavigator.open(
                        row.task.host.activity,
                        PageType.NovelChapterContentMore,
                        aboutFragment,
                        BookInformationReportFragment.pageType
                    )
                }
            }
        }
    }
}
