package app.ui

import android.os.Handler
import android.os.Message
import android.view.View

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App

class MainHandler(val activity: MainActivity) : Handler() {

    /**
     * Message 1001 re-enables clicks. Logged-in users go to the account page; others see the
     * progress layout for 300 ms.
     */
    override fun handleMessage(message: Message) {
        if (message.what == 1001) {
            activity.app.clickable = true
            val isLogged = activity.app.isLoggedIn(activity)
            if (isLogged) {
                activity.app.loadingLayout.visibility = View.GONE
                kotlin.jvm.internal.z_2.f(activity, App.currentPage, AccountHolder4(), AccountHolder4.pageId)
            } else {
                activity.app.progressLayout.visibility = View.VISIBLE
                val updateHandler = Handler()
                updateHandler.postDelayed(object : Runnable {
                    override fun run() {
                        activity.app.progressLayout.visibility = View.GONE
                    }
                }, 300)
            }
        }
    }

}
