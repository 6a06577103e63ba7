/*
 * A dialog button listener that ignores the click and adds no action of its own.
 */
package app.ui;

import android.content.DialogInterface;

public final class NoOpClickListener5 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
