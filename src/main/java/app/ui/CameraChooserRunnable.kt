/*
 * Lets the user choose between taking a photo and picking from the camera roll, once camera
 * permission is held. Without the permission, a run either shows a rationale or requests the
 * permission and stops, so it must be run again after a grant. With the permission, buyLayout is
 * shown behind a no-title dialog whose radio group gets one button per label. A one-slot array is
 * shared between the group's listener and RadioOkListener, and both cancel and OK hide buyLayout
 * again.
 */
package app.ui

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import java.util.ArrayList
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.photo.CameraPermissionHelper

/**
 * Runnable to show dialog for camera or gallery selection.
 */
class CameraChooserRunnable(val fragment: EditorChapterFragment) : Runnable {
    override fun run() {
        val permission = ContextCompat.checkSelfPermission(
            fragment.activity!!,
            Manifest.permission.CAMERA
        )
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    fragment.activity!!,
                    Manifest.permission.CAMERA
                )
            ) {
                CameraPermissionHelper.showRationale(fragment.activity, 101)
            } else {
                // 10001 is the request code that the activity's permission-result callback
                // receives for this request.
                ActivityCompat.requestPermissions(
                    fragment.activity!!,
                    arrayOf(Manifest.permission.CAMERA),
                    10001
                )
            }
        } else {
            fragment.buyLayout.visibility = View.VISIBLE
            val radioDialog = Dialog(fragment.activity!!)
            radioDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            radioDialog.setContentView(com.galmebex.ccstore.R.layout.customerdialog)
            val radioMessage = radioDialog.findViewById<TextView>(com.galmebex.ccstore.R.id.dialog_tv)
            // The dialog's message line is emptied and hidden, leaving only the options and the
            // two buttons.
            radioMessage.text = ""
            radioMessage.visibility = View.GONE
            val buttonList = ArrayList(listOf("拍照", "相機膠捲"))
            val radioGroup = radioDialog.findViewById<RadioGroup>(com.galmebex.ccstore.R.id.radio_group)
            for (i in buttonList.indices) {
                val rb = RadioButton(fragment.activity!!)
                rb.setButtonDrawable(com.galmebex.ccstore.R.drawable.radio)
                rb.setPadding(40, 20, 0, 20)
                rb.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    fragment.activity!!.resources.getDimension(com.galmebex.ccstore.R.dimen.H3)
                )
                // RadioOkListener compares against these exact labels, so any wording change must
                // be made in both places.
                rb.text = buttonList[i]
                radioGroup.addView(rb)
            }
            radioDialog.show()
            // Starts empty, so pressing OK before any choice matches no branch and leaves the
            // dialog open.
            val selected = arrayOf("")
            radioGroup.setOnCheckedChangeListener(RadioSelectionListener(selected))
            val radioCancle =
                radioDialog.findViewById<TextView>(com.galmebex.ccstore.R.id.radio_group_cancle)
            radioCancle.setOnClickListener(RadioCancelListener(this, radioDialog))
            val radioOk = radioDialog.findViewById<TextView>(com.galmebex.ccstore.R.id.radio_group_ok)
            radioOk.setOnClickListener(RadioOkListener(this, selected, radioDialog))
        }
    }
}
