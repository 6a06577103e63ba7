/*
 * Copies the label of the newly checked radio button into the first slot of a shared one-element
 * array, which serves as the listener's output.
 */
package app.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	public final String[] selection;
	public RadioCheckListener(String[] selection) {
		this.selection = selection;
	}
	@Override
	public final void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {


		int childCount = radioGroup.getChildCount();
		// If no child has checkedId, selection keeps its previous value.
		for (int i = 0; i < childCount; i++) {
			RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
			if (btn.getId() == checkedId) {
				CharSequence text = btn.getText();
				selection[0] = text.toString();
			}
		}

	}
}
