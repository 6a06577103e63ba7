/*
 * Clears the search input field when the attached view is clicked.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class ClearSearchListener implements View.OnClickListener {
    public final MainActivity activity;

    public ClearSearchListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Log.d("MainActivity", "清除搜尋字串");
        this.activity.searchInput.setText("");
    }
}
