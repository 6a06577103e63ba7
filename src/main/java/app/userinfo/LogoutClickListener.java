/*
 * Handles taps on the logout button by writing a single error-level log entry.
 */
package app.userinfo;

import android.util.Log;
import android.view.View;

public final class LogoutClickListener implements View.OnClickListener {
    public void onClick(View v) {
        Log.e("UserInfoV1ResVal", "onClick --> 右上角登出 ");
    }
}
