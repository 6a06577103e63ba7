/*
 * Copies the checked radio button's label into slot 0 of an array the caller shares.
 */
package app.ui

import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * OnCheckedChangeListener 用於記錄選項 RadioGroup 中被選擇的選項。
 */
class ChoiceRadioListener(private val selected: Array<String>) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val n = group.childCount
        for (i in 0 until n) {
            val rdbtn = group.getChildAt(i) as RadioButton
            // No child matches when the check is cleared, so the slot keeps its previous label.
            if (rdbtn.id == checkedId) {
                selected[0] = rdbtn.text.toString()
            }
        }
    }
}
