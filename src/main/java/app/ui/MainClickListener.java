/*
 * Click handler that forwards to MainActivity.selectFilterOption with the activity's filterTabG,
 * keeping the selection logic in MainActivity.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        MainActivity activity = this.activity;
        MainActivity.selectFilterOption(activity, activity.filterTabG);
    }
}
