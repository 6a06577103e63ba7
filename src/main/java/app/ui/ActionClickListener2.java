/*
 * Click handler that ignores the clicked view and passes the activity and its createTimeNewOldText
 * to MainActivity.selectSortOption.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class ActionClickListener2 implements View.OnClickListener {
    public final MainActivity activity;
    public ActionClickListener2(MainActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) { MainActivity.selectSortOption(activity, activity.createTimeNewOldText); }
}
