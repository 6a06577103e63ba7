/*
 * Debounces taps that lead back home. clickEnabled is cleared, app state is reset, and
 * HomeFragment opens unless it is already current. clickEnabled is then restored 300 ms later.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.os.Handler
import android.view.View

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import app.model.PageType

class MainScreenClickListener(val activity: MainActivity) : View.OnClickListener{
    override fun onClick(v: View) {
        if (activity.app.clickEnabled) {
            activity.app.clickEnabled = false
            activity.app.resetState()
            if (App.currentPage != PageType.HomeFragment) {
                FragmentNavigator.open(activity, App.currentPage, HomeFragment(), HomeFragment.homePage)
            } else {
                // On the home page nothing is opened, so clicks are re-enabled at once. The
                // delayed runnable below still sets the flag true again.
                activity.app.clickEnabled = true
            }
            val updateHandler = Handler()
            updateHandler.postDelayed(object : Runnable {
                override fun run() {
                    activity.app.clickEnabled = true
                }
            }, 300)
        }
    }

}
