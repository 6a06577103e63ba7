/*
 * Row click handler for the sales list that only writes a debug log entry.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public final class SalesItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Log.d("UserInformation_v1_SalesStatistics_adapter", "點擊");
    }
}
