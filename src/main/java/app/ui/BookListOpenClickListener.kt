package app.ui

import app.navigation.FragmentNavigator
import android.view.View

import com.galmebex.ccstore.app.App

import app.model.PageType

//書籍清單
class BookListOpenClickListener(val owner: EditorHomeFragment) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val f: EditorHomeFragment = owner

        // The progress view is shown before the FragmentNavigator.open call; nothing in this listener hides it.
        f.app!!.loadingView!!.setVisibility(View.VISIBLE);
        FragmentNavigator.open(
            App.currentActivity,
            PageType.EditorHomeFragment,
            AddBookClassFragment(),
            AddBookClassFragment.pageType)
    }//onClick()
}//BookListOpenClickListener()
