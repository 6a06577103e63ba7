/*
 * Dialog button listener for declining to claim reward points right away; it writes a debug log
 * and does nothing else.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class CancelRewardClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        Log.d("HomeFragment", "20181227 取消，不立即領取點數");
    }
}
