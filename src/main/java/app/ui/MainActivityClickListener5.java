/*
 * Click handler that calls MainActivity.selectFilterOption, passing the activity's boughtText view
 * as the option to select.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainActivityClickListener5 implements View.OnClickListener {
    public final MainActivity activity;
    public MainActivityClickListener5(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.selectFilterOption(this.activity, activity.boughtText);
    }
}
