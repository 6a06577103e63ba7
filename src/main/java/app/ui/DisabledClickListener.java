/*
 * A click handler that only writes a debug log line and does nothing else.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public final class DisabledClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Log.d("EditorHomeFragment", "創作暨內容授權條款 不動作");
    }
}
