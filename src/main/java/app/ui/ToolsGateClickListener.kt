package app.ui

import android.view.View

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App

import app.model.PageType

class ToolsGateClickListener(val owner: EditorEntryFragment) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val f: EditorEntryFragment = owner

        // Same gate as CreateGateClickListener: a null or empty token goes to login and only a
        // non-empty token continues.
        if(f.app?.loginToken != null &&  f.app!!.loginToken == ""){
            f.app!!.pageAfterLogin = PageType.EditorHomeFragment
            (App.currentActivity as MainActivity).openLogin()
        }else if(f.app?.loginToken != null) {
            kotlin.jvm.internal.z_2.f(
                App.currentActivity,
                PageType.EditorHomeFragment,
                EditorBookListFragment(),
                EditorBookListFragment.TAG)
        }else{
            f.app!!.pageAfterLogin = PageType.EditorHomeFragment
            (App.currentActivity as MainActivity).openLogin()
        }
    }//onClick()
}//ToolsGateClickListener
