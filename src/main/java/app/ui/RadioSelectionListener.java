/*
 * Stores the text of the checked radio button in the first slot of a shared array, so the caller
 * reads the choice from that array.
 */
package app.ui;

import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.model.PageType;

public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Only index 0 is written, so the array needs at least one element.
     */
    public final String[] selection;

    public RadioSelectionListener(String[] strArr) {
        this.selection = strArr;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        PageType type = StickyNoteEditFragment.TYPE;
        int childCount = radioGroup.getChildCount();
        // Every child is cast to RadioButton, so the group must hold only radio buttons. If no
        // child has checkedId, for example -1 on clear, selection keeps its old value.
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.getId() == checkedId) {
                Log.e("selected RadioButton->", radioButton.getText().toString());
                this.selection[0] = radioButton.getText().toString();
            }
        }
    }
}
