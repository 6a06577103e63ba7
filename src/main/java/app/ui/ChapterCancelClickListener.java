/*
 * Handles a dialog button press by writing one debug log line and doing nothing else.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

public final class ChapterCancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        Log.d("NovelChapterContent", "20200601 取消");
    }
}
