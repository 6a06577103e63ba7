/*
 * Click handler for the editor book information page. While editing, it leaves edit mode, shows
 * the edit bar, hides the tools and save controls and sets editChanged. Otherwise it opens the
 * editor home page.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.view.View
import app.model.PageType

class EditModeToggleListener(
    private val editFragment: EditorBookInformationFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (editFragment.app.isEditing) {
            editFragment.app.isEditing = false
            editFragment.app.editBar.setVisibility(View.VISIBLE)
            editFragment.app.editTools.setVisibility(View.GONE)
            editFragment.app.editSave.setVisibility(View.GONE)
            editFragment.app.editChanged = true
        } else {
            FragmentNavigator.open(editFragment.activity, PageType.EditorBookInformation, EditorHomeFragment(), EditorHomeFragment.pageType)
        }
    }
}
