/*
 * Forwards a click to MainActivity.selectFilterOption, passing the activity and its balanceText
 * view; the clicked view itself is not used.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainActivityClickListener
         implements View.OnClickListener {

    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.selectFilterOption(
                activity,
                activity.balanceText
        );
    }
}
