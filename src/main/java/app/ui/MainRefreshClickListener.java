package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainRefreshClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainRefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Every tap goes back as the back key does, whatever view was tapped: the chart page closes.
     */
    @Override
    public final void onClick(View view) {
        int defaultFlag = MainActivity.DEFAULT_FLAG;
        activity.onBackPressed();
    }
}
