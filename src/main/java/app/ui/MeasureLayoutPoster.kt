/*
 * Moves to the UI thread, then re-measures three nested layouts and the rich editor after an
 * editor height change and logs the heights. It resets each layout to match the parent's width and
 * wrap its content. Afterwards it clears the fragment's stored before and after heights, hides the
 * mask layer and resets the media selection. Those stored heights must be set before this runs.
 */
package app.ui

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.galmebex.ccstore.R

class MeasureLayoutPoster(
    private val bridge: EditorChapterFragment.JsBridge
) : Runnable {

    override fun run() {
        // Throws if the fragment is no longer attached to an activity.
        bridge.fragment.activity!!.runOnUiThread(MeasureLayoutTask(this))
    }

    class MeasureLayoutTask(private val poster: MeasureLayoutPoster) : Runnable {
        override fun run() {
            val p = poster
            val bridge = p.bridge
            val fragment = bridge.fragment
            // Used only in the log lines: with a height of 900 before and 600 after, changeHeight
            // is 300, and a measured height of 1500 is logged as 1200.
            val changeHeight = fragment.editorHeightBefore - fragment.editorHeightAfter
            
            val lo1 = fragment.rootView.findViewById<RelativeLayout>(R.id.scrollow_relativeLayout)
            // UNSPECIFIED lets the view report its full content height, unbounded by the screen.
            lo1.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            Log.d("EditorChapter", " title 、內文，之後總高度(前) : " + lo1.getMeasuredHeight())
            Log.d("EditorChapter", " title 、內文，之後總高度(後) : " + (lo1.getMeasuredHeight() - changeHeight))
            var params1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Wrapping content lets the layout shrink or grow with the editor rather than keep a
            // fixed height.
            lo1.setLayoutParams(params1)
            
            val lo2 = fragment.rootView.findViewById<RelativeLayout>(R.id.editor_r_r)
            lo2.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            Log.d("EditorChapter", " 編輯 r r 高度(前) : " + lo2.getMeasuredHeight())
            Log.d("EditorChapter", " 編輯 r r 高度(後) : " + (lo2.getMeasuredHeight() - changeHeight))
            var params2 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lo2.setLayoutParams(params2)
            
            val lo3 = fragment.rootView.findViewById<RelativeLayout>(R.id.editor_r)
            lo3.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            Log.d("EditorChapter", " 編輯 r 高度(前) : " + lo3.getMeasuredHeight())
            Log.d("EditorChapter", " 編輯 r 高度(後) : " + (lo3.getMeasuredHeight() - changeHeight))
            var params3 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            // Without the BELOW rule, the new params would drop lo3's position under editor_tv1 in
            // its RelativeLayout parent.
            params3.addRule(RelativeLayout.BELOW, R.id.editor_tv1)
            lo3.setLayoutParams(params3)
            
            val editor = fragment.app.richEditor
            editor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            Log.d("EditorChapter", " 編輯器 mEditor 高度 : " + editor.getMeasuredHeight())
            
            // Zeroing both heights keeps a later run from reusing this change.
            fragment.editorHeightBefore = 0
            fragment.editorHeightAfter = 0
            // The mask is hidden only after the layouts have been reset.
            fragment.app.maskLayout.setVisibility(View.GONE)
            
            fragment.resetMediaSelection()
        }
    }

}
