package app.ui

import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * OnCheckedChangeListener for RadioGroup to record selected text.
 */
class RadioSelectionListener(private val selected: Array<String>) : RadioGroup.OnCheckedChangeListener {
    /**
     * selected is a one-element array shared with RadioOkListener; slot 0 receives the checked
     * text. A child that is not a RadioButton makes the cast throw.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val count = group.childCount
        for (i in 0 until count) {
            val btn = group.getChildAt(i) as RadioButton
            if (btn.id == checkedId) {
                selected[0] = btn.text.toString()
            }
        }
    }
}
