package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainRefreshClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainRefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Every tap calls the activity's refresh helper with true, whatever view was tapped.
     */
    @Override
    public final void onClick(View view) {
        int defaultFlag = MainActivity.DEFAULT_FLAG;
        activity.refreshHelper.refresh(true);
    }
}
