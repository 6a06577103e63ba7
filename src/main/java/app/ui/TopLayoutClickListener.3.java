package app.ui;

import android.util.Log;
import android.view.View;

/**
 * Only logs the tap, and it makes the top layout consume clicks.
 */
public final class TopLayoutClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Log.d("UserInformation_v1_Payment", "點擊 userinformation_v1_TopLayout_all");
    }
}
