package app.ui

import android.view.View

/**
 * Does nothing on click, but attaching it still makes the view clickable.
 */
class EmptyClickListener : View.OnClickListener {
   override fun onClick(v: View) {}
}
