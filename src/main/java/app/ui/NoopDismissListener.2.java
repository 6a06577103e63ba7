package app.ui;

import android.content.DialogInterface;

/**
 * Dismissing this dialog needs no follow-up action.
 */
public final class NoopDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
