/*
 * Each tap calls MainActivity.selectFilterOption with the activity and its errorText, whichever
 * view was tapped.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        MainActivity.selectFilterOption(activity, activity.errorText);
    }
}
