package app.ui;

import android.util.Log;
import android.view.View;

/**
 * Search icon on the terms screen; a tap only writes a log line.
 */
public final class SearchClickListener implements View.OnClickListener {
    @Override public void onClick(View v) { Log.e("LoginTermsOfService", "onClick --> 右上角搜尋 "); }
}
