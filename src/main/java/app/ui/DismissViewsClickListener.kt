/*
 * On click, hides the fragment's empty-version and empty-content layouts and dismisses its
 * progress dialog, reaching the fragment through the ActionDialogTask's host.
 */
package app.ui

import android.view.View
import app.ui.ChapterKeyboardHideListener.ActionDialogTask

/**
 * OnClickListener 用於隱藏版本列表空、頁面內容空以及進度對話框。
 */
class DismissViewsClickListener(private val actionTask: ActionDialogTask) : View.OnClickListener {
    override fun onClick(v: View?) {
        actionTask.host.fragment.verListEmptyLayout.visibility = View.GONE
        actionTask.host.fragment.emptyEditLayout.visibility = View.GONE
        actionTask.host.fragment.progressDialog.dismiss()
    }
}
