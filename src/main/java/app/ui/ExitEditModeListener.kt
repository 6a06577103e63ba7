/*
 * Click handler for the editor book information page that leaves edit mode without touching
 * editChanged. It shows the edit bar and hides tools and save. When not editing, it opens the
 * editor home page instead.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.view.View
import app.model.PageType

class ExitEditModeListener(
    private val editFragment: EditorBookInformationFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (editFragment.app.isEditing) {
            editFragment.app.isEditing = false
            editFragment.app.editBar.setVisibility(View.VISIBLE)
            editFragment.app.editTools.setVisibility(View.GONE)
            editFragment.app.editSave.setVisibility(View.GONE)
        } else {
            FragmentNavigator.open(editFragment.activity, PageType.EditorBookInformation, EditorHomeFragment(), EditorHomeFragment.pageType)
        }
    }
}
