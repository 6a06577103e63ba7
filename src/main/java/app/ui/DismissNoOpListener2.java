/*
 * A dialog dismiss listener whose callback does nothing.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissNoOpListener2 implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        /*關閉時不做事*/
    }
}
