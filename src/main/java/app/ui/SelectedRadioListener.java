/*
 * Writes the text of the newly checked radio button into selected[0]. The caller passes in that
 * array and reads the choice from it later.
 */
package app.ui;

import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class SelectedRadioListener implements RadioGroup.OnCheckedChangeListener {
	public final String[] selected;

	public SelectedRadioListener(String[] selected) {
		this.selected = selected;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child must be a RadioButton or the cast throws. A cleared group (id -1)
			// matches no child and leaves selected unchanged.
			RadioButton rb = (RadioButton) group.getChildAt(i);
			if (rb.getId() == checkedId) {
				Log.e("selected RadioButton->", rb.getText().toString());
				String v = rb.getText().toString();
				selected[0] = v;
			}
		}
	}
}
