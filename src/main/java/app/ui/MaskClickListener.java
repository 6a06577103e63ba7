/*
 * Click listener whose handler does nothing, so taps are ignored.
 */
package app.ui;

import android.view.View;

public final class MaskClickListener implements View.OnClickListener {
	@Override
	public final void onClick(final View view) {
	}
}
