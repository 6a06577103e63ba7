/*
 * Click handler that, on every click, calls MainActivity.selectFilterOption with its activity and
 * that activity's amountText field.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainActivityClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListener2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        MainActivity mainActivity = this.activity;
        MainActivity.selectFilterOption(mainActivity, mainActivity.amountText);
    }
}
