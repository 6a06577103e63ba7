/*
 * Handles taps on the user info entry. With a non-empty account it opens the user information
 * page. Without one it goes to member login, either at once when online or, when offline, through
 * a Handler stored as app.pageHandler. That handler acts on message 1001: it hides the network
 * error layout and shows the login page if the network is back.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import app.model.PageType
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App

class UserInfoClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val app = activity.app
        // Same 300 ms tap lock as the other listeners. resetState runs only once a tap is
        // accepted.
        if (!app.clickEnabled) {
            return
        }
        app.clickEnabled = false
        app.resetState()
        val accountId = activity.app.account
        // A null account becomes "", so a null or empty account takes the login path.
        val safeId = accountId ?: ""
        if (safeId != "") {
            FragmentNavigator.open(
                activity,
                App.currentPage,
                UserInformationFragment(),
                UserInformationFragment.userInfoType
            )
        } else {
            if (activity.app.isNetworkAvailable(activity)) {
                // loginReturnPage is set only on this online path. When the handler below opens the
                // login page later, it is not set.
                activity.app.loginReturnPage = PageType.UserInformation_v1
                activity.showMemberLoginPage()
            } else {
                @SuppressLint("HandlerLeak")
                val messageHandler: Handler =
                    object : Handler() {
                        override fun handleMessage(msg: Message) {
                            val what = msg.what
                            // Any other message value is ignored, and the handler stays installed.
                            if (what == 1001) {
                                activity.app.clickEnabled = true
                                if (activity.app.isNetworkAvailable(activity)) {
                                    activity.app.networkAbnormalLayout.visibility = View.GONE
                                    activity.showMemberLoginPage()
                                } else {
                                    // Still offline on retry, the loading view is shown for 300 ms
                                    // and the error layout stays visible.
                                    activity.app.loadingView.visibility = View.VISIBLE
                                    Handler().postDelayed({
                                        activity.app.loadingView.visibility = View.GONE
                                    }, 300)
                                }
                            }

                        }
                    }
                activity.app.pageHandler = messageHandler
                activity.app.networkAbnormalLayout.visibility = View.VISIBLE

            }
        }
        // Releases the lock 300 ms after every accepted tap, whichever branch ran.
        Handler().postDelayed({
            activity.app.clickEnabled = true
        }, 300)
    }
}
