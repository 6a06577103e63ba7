/*
 * Opens WriterModifyFragment from the editor home on each click, with no login check and without
 * showing the loading view.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.view.View

import com.galmebex.ccstore.app.App

import app.model.PageType

//小說
class NovelOpenClickListener(val owner: EditorHomeFragment) : View.OnClickListener {
    override fun onClick(p0: View?) {
        FragmentNavigator.open(
            App.currentActivity,
            PageType.EditorHomeFragment,
            WriterModifyFragment(),
            WriterModifyFragment.PAGE_TYPE)
    }//onClick()
}//NovelOpenClickListener
