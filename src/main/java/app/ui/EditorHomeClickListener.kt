package app.ui

import android.view.View

import com.galmebex.ccstore.app.App
import kotlin.jvm.internal.z_2
import app.model.PageType

class EditorHomeClickListener(@JvmField val owner: EditorHomeFragment) : View.OnClickListener {
    override fun onClick(`v`: View) {
        // Shows the progress view before the page switch; this listener never hides it.
        owner.app.progressView.setVisibility(View.VISIBLE)
        z_2.f(
            App.currentActivity,
            PageType.EditorHomeFragment,
            AddBookClassFragment(),
            AddBookClassFragment.pageType
        )
    }
}
