/*
 * Click listener that passes the activity and its addTimeNewOldText view to selectSortOption each
 * time the view is clicked.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainActivityClickListener3 implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListener3(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.selectSortOption(activity, activity.addTimeNewOldText);
    }
}
