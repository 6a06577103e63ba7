/*
 * Runs one of two MainActivity actions: action 0 calls sendAppInstanceIdProperty, and any other
 * value calls hideLoading on the activity's app.
 */
package app.ui

import app.userinfo.NavigationState
import com.galmebex.ccstore.MainActivity

class MainActivityTask(val activity: MainActivity, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val flag = MainActivity.DEFAULT_FLAG
                activity.sendAppInstanceIdProperty()
            }
            else -> {
                val page = NavigationState.defaultPage
                activity.app.hideLoading()
            }
        }
    }
}
