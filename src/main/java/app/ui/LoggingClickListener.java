/*
 * Click listener that only writes an error-level log entry under the tag MainActivity.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public final class LoggingClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Log.e("MainActivity", "不做事 ");
    }
}
