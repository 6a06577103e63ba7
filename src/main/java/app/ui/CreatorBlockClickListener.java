/*
 * Click handler for a creator block that only writes a debug log line.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public final class CreatorBlockClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Log.d("觸發動作事件：", "按下創建者區塊");
    }
}
