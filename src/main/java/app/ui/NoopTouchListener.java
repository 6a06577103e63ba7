/*
 * Touch listener that always returns false, so the event is never consumed and normal handling
 * continues.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class NoopTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
