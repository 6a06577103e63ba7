/*
 * Click handler that ignores the clicked view and calls MainActivity.selectFilterOption with the
 * activity and its countText.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ActionClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        MainActivity.selectFilterOption(activity, activity.countText);
    }
}
