/*
 * Writes the text of the newly checked radio button into the array shared with
 * TypeOkClickListener.
 */
package app.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class TypeRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final String[] selectedItem;

    public TypeRadioCheckListener(String[] selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The child index equals checkedId because SearchTypeClickListener set each button's id to
        // its index.
        RadioButton rb =(RadioButton) group.getChildAt(checkedId);
        selectedItem[0] =rb.getText().toString();
        rb.setChecked(true);
    }
}
