/*
 * Handles a click on the top-right search control by only writing an error-level log line.
 */
package app.ui;

import android.util.Log;
import android.view.View;

final class SearchClickListener3 implements View.OnClickListener {
    SearchClickListener3() {
    }

    @Override
    public void onClick(View v) {
        Log.e("Topic_T_Fragment", "onClick --> 右上角搜尋 ");
    }
}
