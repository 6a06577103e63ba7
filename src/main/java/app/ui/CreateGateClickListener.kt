/*
 * Gates the create entry on EditorHomeFragment behind a login token. A non-empty cookie opens
 * AddBookClassFragment. Otherwise EditorHomeFragment is stored as loginReturnPage and MainActivity
 * shows the member login page.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.view.View

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.app.App

import app.model.PageType

class CreateGateClickListener(val owner: EditorHomeFragment) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val f: EditorHomeFragment = owner

        // Empty and null tokens both set loginReturnPage and open login; only a non-empty token
        // reaches FragmentNavigator.open.
        if(f.app?.cookie != null && f.app!!.cookie == ""){
            // Both login branches set the same return page before the cast to MainActivity, which
            // throws if the current activity is of another type.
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
}//CreateGateClickListener
