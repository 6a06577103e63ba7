package app.ui

import android.view.View

/**
 * 空的 OnClickListener，在 onClick 方法中不執行任何動作。
 */
class EmptyClickListener : View.OnClickListener {
    /**
     * Setting a click listener also makes the view clickable, so clicks stop here rather than
     * reaching views beneath.
     */
    override fun onClick(view: View?) {
        // no-op
    }
}
