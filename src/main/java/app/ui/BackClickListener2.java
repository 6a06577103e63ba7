/*
 * On click, passes the activity's own allText to MainActivity.selectFilterOption, so the same
 * activity is both the target and the source of the option.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class BackClickListener2 implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = this.activity;
        MainActivity.selectFilterOption(mainActivity, mainActivity.allText);
    }

    public BackClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;
}
