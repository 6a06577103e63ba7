package app.ui

import android.view.View

/**
 * Attaching this empty listener makes the mask clickable, absorbing taps.
 */
class MaskClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
