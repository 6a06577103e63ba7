package app.ui;

import android.util.Log;
import android.view.View;

/**
 * Consumes taps on the top bar so they do not reach views below; it only logs.
 */
public final class TopLayoutClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Log.d("MessageFollowManagement", "點擊 MessageFollowManagement_TopLayout_all");
    }
}
