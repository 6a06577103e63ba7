package app.ui

import app.navigation.FragmentNavigator
import android.view.View

import com.galmebex.ccstore.app.App

import app.model.PageType

//書籍清單
class BookListLoginOpenClickListener(val owner: EditorHomeFragment) : View.OnClickListener {
    /**
     * Same steps as BookListOpenClickListener: progress view first, then FragmentNavigator.open with a new
     * AddBookClassFragment.
     */
    override fun onClick(p0: View?) {
        val f: EditorHomeFragment = owner

        f.app.loadingView!!.setVisibility(View.VISIBLE); // 顯示Loading...
        FragmentNavigator.open(
            App.currentActivity,
            PageType.EditorHomeFragment,
            AddBookClassFragment(),
            AddBookClassFragment.pageType )
    }//onClick()
}//BookListLoginOpenClickListener
