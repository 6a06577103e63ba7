package app.ui

import android.view.View

import com.galmebex.ccstore.app.App

import app.model.PageType

//書籍清單
class BookListOpenClickListener(val owner: EditorEntryFragment) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val f: EditorEntryFragment = owner

        // The progress view is shown before the z_2.f call; nothing in this listener hides it.
        f.app!!.progressView!!.setVisibility(View.VISIBLE);
        kotlin.jvm.internal.z_2.f(
            App.currentActivity,
            PageType.EditorHomeFragment,
            EditorBookListFragment(),
            EditorBookListFragment.TAG)
    }//onClick()
}//BookListOpenClickListener()
