/*
 * Dialog dismiss listener that only writes a debug log line and holds no state.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class DismissLogListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        Log.d("NovelChapterContent", "20200601 onDismiss");
    }
}
