/*
 * Acts on the label stored in the shared one-slot array. Either known option hides buyLayout, sets
 * the fragment's pickerMode to 0 for taking a photo or 1 for the camera roll, opens the image
 * picker and dismisses the dialog. Any other value does nothing.
 */
package app.ui

import android.app.Dialog
import android.view.View

/**
 * OnClickListener to handle selection and open corresponding action.
 */
class RadioOkListener(private val chooser: CameraChooserRunnable, private val selected: Array<String>, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val choice = selected[0]
        when {
            choice == "拍照" -> {
                chooser.fragment.buyLayout.visibility = View.GONE
                chooser.fragment.pickerMode = 0
                EditorChapterFragment.openImagePicker(chooser.fragment)
                dialog.dismiss()
            }
            choice == "相機膠捲" -> {
                chooser.fragment.buyLayout.visibility = View.GONE
                chooser.fragment.pickerMode = 1
                EditorChapterFragment.openImagePicker(chooser.fragment)
                dialog.dismiss()
            }
        }
    }
}
