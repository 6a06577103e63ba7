package app.ui

import android.view.View

import com.galmebex.ccstore.app.App

import app.model.PageType

//書籍清單
class BookListLoginOpenClickListener(val owner: EditorEntryFragment) : View.OnClickListener {
    /**
     * Same steps as BookListOpenClickListener: progress view first, then z_2.f with a new
     * EditorBookListFragment.
     */
    override fun onClick(p0: View?) {
        val f: EditorEntryFragment = owner

        f.app.progressView!!.setVisibility(View.VISIBLE); // 顯示Loading...
        kotlin.jvm.internal.z_2.f(
            App.currentActivity,
            PageType.EditorHomeFragment,
            EditorBookListFragment(),
            EditorBookListFragment.TAG )
    }//onClick()
}//BookListLoginOpenClickListener
