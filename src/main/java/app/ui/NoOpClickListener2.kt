package app.ui

import android.view.View

/**
 * Click listener that ignores every click it receives.
 */
class NoOpClickListener2 : View.OnClickListener {
    override fun onClick(v: View?) {}
}
