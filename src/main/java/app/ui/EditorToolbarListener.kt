/*
 * One click listener serves several editor buttons, chosen by actionType. 0 toggles the sticky
 * note editor's bold flag and icon and runs the page's setBold. 2 hides the keyboard and then
 * calls showKeyboard. 1 leaves the page once, after app.clickDelay, and any other value calls
 * dismissPage on a NavigationState. Each branch casts target, so the object passed must fit its
 * action or a ClassCastException is thrown.
 */
package app.ui

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.analytics.BaseFragment
import app.userinfo.NavigationState

class EditorToolbarListener(private val target: BaseFragment<*>, private val actionType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                val fragment = target as StickyNoteEditFragment
                if (!fragment.boldState) {
                    fragment.boldState = true
                    fragment.boldButton.setImageResource(2131231080)
                } else {
                    fragment.boldState = false
                    fragment.boldButton.setImageResource(2131231069)
                }
                // The page toggles bold whatever the flag said, so flag and page agree only while
                // every toggle goes through here.
                fragment.richEditor.executeJs("javascript:RE.setBold();")
            }

            2 -> {
                val fragment = target as StickyNoteEditFragment
                val imm = fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(fragment.rootView.windowToken, 0)
                fragment.showKeyboard()
            }
            1 -> {
                val fragment = target as StickyNoteEditFragment
                // clickCount goes up on every tap, but only the first tap while clickEnabled goes
                // on. For example, a double tap gives counts 1 and 2, and the second does nothing;
                // nothing here resets either value.
                fragment.app.clickCount++
                if (fragment.app.clickEnabled && fragment.app.clickCount == 1) {
                    fragment.app.clickEnabled = false
                    val imm = target.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(fragment.rootView.windowToken, 0)
                    val handler = Handler()
                    handler.postDelayed({
                        // The flag is set before onBackPressed so it is already true while back is
                        // handled. A page already left by then (activity null) goes back no further.
                        fragment.app.backPressedFromEditor = true
                        fragment.activity?.onBackPressed()
                    }, target.app.clickDelay)
                }
            }
            else -> {
                val fragment = target as NavigationState
                // Any actionType other than 0, 1 and 2 lands here.
                fragment.dismissPage()
            }
        }
    }
}
