/*
 * Click handler that forwards every click to MainActivity.selectFilterOption, passing the activity
 * and its subtitleText view; the clicked view itself is ignored.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainClickListener3 implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.selectFilterOption(this.activity, this.activity.subtitleText);
    }
}
