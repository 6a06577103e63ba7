package app.ui;

import android.util.Log;
import android.view.View;

/**
 * Only logs the tap; no logout is performed here.
 */
public final class LogoutClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Log.e("UserInformation_v1_Payment", "onClick --> 右上角登出 ");
    }
}
