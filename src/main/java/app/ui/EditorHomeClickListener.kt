/*
 * Shows the shared loading view, then opens a new AddBookClassFragment from the editor home page
 * whenever the attached view is clicked.
 */
package app.ui

import android.view.View

import com.galmebex.ccstore.app.App
import app.navigation.FragmentNavigator
import app.model.PageType

class EditorHomeClickListener(@JvmField val owner: EditorHomeFragment) : View.OnClickListener {
    override fun onClick(`v`: View) {
        owner.app.loadingView.setVisibility(View.VISIBLE)
        FragmentNavigator.open(
            App.currentActivity,
            PageType.EditorHomeFragment,
            AddBookClassFragment(),
            AddBookClassFragment.pageType
        )
    }
}
