/*
 * Dialog button listener whose click only writes a debug log line and takes no other action.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class UserInfoOkListener implements DialogInterface.OnClickListener {

    public UserInfoOkListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.d( "UserInfoV1WriterMod", "確定" );
    }
}
