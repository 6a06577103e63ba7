/*
 * Toggles the release-time switch on each touch of the view and slides the editor to uncover or
 * cover the release-time layout. autoSaveEnabled works as a lock: a toggle clears it, and a
 * runnable posted for one second later sets it again, so touches in between do nothing. Layout
 * resizing starts on a new thread, which posts MeasureLayoutRunnable or RestoreLayoutRunnable back
 * to the UI thread.
 */
package app.ui

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import java.util.ArrayList

/**
 * OnTouchListener 用於控制發布時間開關的顯示與隱藏。
 */
class ToggleTouchListener(val fragment: EditorChapterFragment) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!fragment.releaseTimeSwitch.isChecked && fragment.autoSaveEnabled) { // 開啟設定時間

            // Analytics logging is best-effort: any failure here, such as an empty version list,
            // is printed and the toggle still goes ahead.
            try {
                // 記錄事件
                val verData = App.sortJsonArray(
                    fragment.app.projectInfo.getJSONArray("ver"),
                    "ver_no",
                    true
                )
                val bookTitle = verData.getJSONObject(0).getString("title")

                val eventName: ArrayList<String> = ArrayList()
                val eventParam: ArrayList<String> = ArrayList()
                eventName.add("item_name")
                eventParam.add(bookTitle + "/" + fragment.titleEdit.text)
                (fragment.context as MainActivity).logFirebaseEvent("create_reserve_post", eventName, eventParam)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            fragment.autoSaveEnabled = false
            fragment.releaseTimeLayout.visibility = View.VISIBLE
            fragment.editorLayout.animate().translationYBy(fragment.releaseTimeLayout.measuredHeight.toFloat()).duration = 600
            fragment.releaseTimeSwitch.isChecked = true
            val handler = Handler()
            handler.postDelayed(ShowDelayedEnableRunnable(this), 1000)
            Thread(PostMeasureLayoutRunnable(this)).start()

        } else if (fragment.releaseTimeSwitch.isChecked && fragment.autoSaveEnabled) { // 關閉設定時間

            fragment.autoSaveEnabled = false
            fragment.editorLayout.animate().translationYBy((-fragment.releaseTimeLayout.measuredHeight).toFloat()).duration = 600
            fragment.releaseTimeSwitch.isChecked = false
            val handler = Handler()
            handler.postDelayed(HideDelayedEnableRunnable(this), 1000)
            Thread(PostRestoreLayoutRunnable(this)).start()

        }
        // Always consumes the touch, so the touched view's own handling never sees it.
        return true
    }
}
