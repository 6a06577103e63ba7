package app.ui

import android.os.Handler
import android.view.View

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App
import app.model.PageType

class MainScreenClickListener(val activity: MainActivity) : View.OnClickListener{
    override fun onClick(v: View) {
        // Taps are ignored while clickable is false. It is set true at once when already home, and
        // otherwise 300 ms later.
        if (activity.app.clickable) {
            activity.app.clickable = false
            activity.app.selectHomeTab()
            if (App.currentPage != PageType.HomeFragment) {
                kotlin.jvm.internal.z_2.f(activity, App.currentPage, HomeFragment2(), HomeFragment2.homePage)
            } else {
                activity.app.clickable = true
            }
            val updateHandler = Handler()
            updateHandler.postDelayed(object : Runnable {
                override fun run() {
                    activity.app.clickable = true
                }
            }, 300)
        }
    }

}
