package app.ui

import android.view.View

import com.galmebex.ccstore.app.App

import app.model.PageType

//小說
class NovelOpenClickListener(val owner: EditorEntryFragment) : View.OnClickListener {
    /**
     * Unlike the book list listeners, no progress view is shown before this call.
     */
    override fun onClick(p0: View?) {
        kotlin.jvm.internal.z_2.f(
            App.currentActivity,
            PageType.EditorHomeFragment,
            NovelFragment(),
            NovelFragment.TAG)
    }//onClick()
}//NovelOpenClickListener
