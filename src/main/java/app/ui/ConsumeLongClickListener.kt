/*
 * Returning true marks every long click as consumed, so the view runs no default long-press
 * action.
 */
package app.ui

import android.view.View

class ConsumeLongClickListener : View.OnLongClickListener {


    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
