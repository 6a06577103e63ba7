/*
 * Gates a tap on the batch purchase screen with the shared App click state. After app.clickDelay
 * milliseconds it re-enables clicks and opens the single chapter purchase fragment. Taps are
 * counted in app.clickCount, which this listener never resets. Once the handled tap has raised the
 * count to 1, later taps are ignored until other code sets it back to 0.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.KeyboardAndTextHelpers
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.model.PageType

class BuyBatchClickListener(val fragment: BookInformationBuyBatchFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val owner = this.fragment
        owner.app.clickCount++
        val i = owner.app.clickCount
        // Only the first click while clicks are enabled is handled
        if(owner.app.clickEnabled && i == 1) {
            owner.app.clickEnabled = false
            val imm = owner.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(owner.rootView, imm, 0).postDelayed(object : Runnable {
                override fun run() {
                    owner.app.clickEnabled = true
                    FragmentNavigator.open(
                        owner.activity,
                        PageType.BookInformationBuyChapterBatch,
                        BookInformationBuyChapterFragment(),
                        PageType.BookInformationBuyChapter
                    )
                }
            }, owner.app.clickDelay)
        }

    }
}
