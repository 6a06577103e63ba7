package app.ui;

import android.util.Log;
import android.view.View;

/**
 * Attached to the logout text. A tap only logs; no logout is performed here.
 */
public final class LogoutClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Log.e("UserInformation_v1_Payment", "onClick --> 右上角登出 ");
    }
}
