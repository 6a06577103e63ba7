/*
 * Click handler for a top-right search button that only writes an error-level log line.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Log.e("EditorBookInformationChapterPoint", "onClick --> 右上角搜尋 ");
    }
}
