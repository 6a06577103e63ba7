/*
 * Closes the camera-or-gallery dialog without a choice and hides the fragment's buyLayout, which
 * CameraChooserRunnable revealed before showing the dialog.
 */
package app.ui

import android.app.Dialog
import android.view.View
import app.log.Logger2

/**
 * OnClickListener to dismiss dialog without action.
 */
class RadioCancelListener(private val chooser: CameraChooserRunnable, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        Logger2.debug("radio_group_cancle.onClick()")
        chooser.fragment.buyLayout.visibility = View.GONE
        dialog.dismiss()
    }
}
