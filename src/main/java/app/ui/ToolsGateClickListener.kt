/*
 * Applies the same login gate as the create entry. An empty or null cookie stores
 * EditorHomeFragment as loginReturnPage and shows the member login page, while a non-empty cookie
 * opens AddBookClassFragment.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.view.View

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App

import app.model.PageType

class ToolsGateClickListener(val owner: EditorHomeFragment) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val f: EditorHomeFragment = owner

        // The first and last branches match, so only a non-null, non-empty cookie reaches
        // navigation.
        if(f.app?.cookie != null &&  f.app!!.cookie == ""){
            f.app!!.loginReturnPage = PageType.EditorHomeFragment
            (App.currentActivity as MainActivity).showMemberLoginPage()
        }else if(f.app?.cookie != null) {
            FragmentNavigator.open(
                App.currentActivity,
                PageType.EditorHomeFragment,
                AddBookClassFragment(),
                AddBookClassFragment.pageType)
        }else{
            f.app!!.loginReturnPage = PageType.EditorHomeFragment
            (App.currentActivity as MainActivity).showMemberLoginPage()
        }
    }//onClick()
}//ToolsGateClickListener
