/*
 * Click listener that only writes a log line, so background clicks do nothing else.
 */
package app.ui;

import android.util.Log;
import android.view.View;

/**
 * 攔截背景點擊，避免按到背後元件。
 */
public final class BackgroundClickGuard implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Log.d("EditorBookInformationEdit", "避免按到背後元件");
    }
}
