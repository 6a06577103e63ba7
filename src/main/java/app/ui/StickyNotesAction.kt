package app.ui

import app.navigation.FragmentNavigator
import android.os.Bundle
import android.view.View
import app.model.PageType

/**
 * Chooses its work by kind: 0 only restores click handling, while any other value also shows the
 * tool bars and opens the tag editor.
 */
class StickyNotesAction(
    val fragment: StickyNoteEditFragment,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // Re-enable clicks and reset the click counter; the form is ready, so the loading shown
            // as 新增便利貼 opened it ends.
            0 -> with(fragment.app) {
                clickEnabled = true
                clickCount = 0
                hideLoading()
                resetState()
            }

            // Show the tool views again and open the sticky note tag editor.
            else -> with(fragment.app) {
                clickEnabled = true
                topStatusView.visibility = View.VISIBLE
                bottomView.visibility = View.VISIBLE
                FragmentNavigator.open(
                    fragment.activity,
                    PageType.EditorCreativeToolsStickyNotesEdit,
                    StickyNoteTagFragment().apply {
                        // The tag editor gets the current title text and the last content under
                        // the keys "title" and "content".
                        arguments = Bundle().apply {
                            putString("title", fragment.titleEdit.text.toString())
                            putString("content", fragment.lastContent)
                        }
                    },
                    PageType.EditorCreativeToolsStickyNotesEditTag
                )
            }
        }
    }
}
