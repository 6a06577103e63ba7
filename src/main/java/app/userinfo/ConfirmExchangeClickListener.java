/*
 * Handles taps on the confirm-exchange button by writing a single debug log entry.
 */
package app.userinfo;

import android.util.Log;
import android.view.View;

public  final class ConfirmExchangeClickListener implements View.OnClickListener {
    public  void onClick(View v) {
        Log.d("UserInfoV1ResVal", "確認兌換");
    }
}
