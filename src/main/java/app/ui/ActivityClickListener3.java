/*
 * Click listener that asks MainActivity to apply its filter selection using the activity's
 * titleText2 view and ignores the clicked view.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class ActivityClickListener3 implements View.OnClickListener {
    public final MainActivity activity;

    public ActivityClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.selectFilterOption(this.activity, this.activity.titleText2);
    }
}
