/*
 * Ignores dialog dismissal, for callers that need an OnDismissListener but act on nothing.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * 空的 OnDismissListener
 */
public final class NoOpDismissListener2 implements DialogInterface.OnDismissListener {
    public NoOpDismissListener2() {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
