/*
 * Reacts to messages posted to the activity's handler and acts only on what 1001. It first turns
 * clickEnabled back on and then branches on app.isLoggedIn(activity).
 */
package app.ui

import app.navigation.FragmentNavigator
import android.os.Handler
import android.os.Message
import android.view.View

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App

/**
 * The no-argument Handler constructor binds this handler to the looper of the thread that creates
 * it.
 */
class MainHandler(val activity: MainActivity) : Handler() {

    /**
     * Message 1001 re-enables clicks. With a network the message page opens; without, the
     * progress layout shows for 300 ms.
     */
    override fun handleMessage(message: Message) {
        if (message.what == 1001) {
            activity.app.clickEnabled = true
            val isLogged = activity.app.isLoggedIn(activity)
            if (isLogged) {
                // Only the logged-in branch hides networkAbnormalLayout, and only that branch
                // opens a page.
                activity.app.networkAbnormalLayout.visibility = View.GONE
                FragmentNavigator.open(activity, App.currentPage, MessageFragment(), MessageFragment.pageId)
            } else {
                activity.app.loadingView.visibility = View.VISIBLE
                val updateHandler = Handler()
                updateHandler.postDelayed(object : Runnable {
                    override fun run() {
                        activity.app.loadingView.visibility = View.GONE
                    }
                }, 300)
            }
        }
    }

}
