/*
 * Opens the second bookcase page on click, guarded for 300 ms: clickEnabled is cleared first so
 * further taps are ignored, and a delayed handler turns it back on.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.os.Handler
import android.view.View
import app.model.PageType
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App

class SecondBookCaseClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.app.clickEnabled) {
            activity.app.clickEnabled = false
            // State is reset before the opened flag and the current page are set, so the reset
            // cannot clear those two values.
            activity.app.resetState()
            activity.app.secondBookCaseOpened = true
            val fragment = SecondBookCaseFragment()
            App.currentPage = PageType.SecondBookCase
            FragmentNavigator.open(activity, PageType.SecondBookCase, fragment, SecondBookCaseFragment.PAGE_TYPE)
            // Handler() uses the current thread's looper; e.g. a second tap 200 ms after the first
            // is dropped, while one after 300 ms opens the page again.
            Handler().postDelayed({
                activity.app.clickEnabled = true
            }, 300)
        }
    }
}
