/*
 * Sends each click to MainActivity.selectSortOption with the activity and its bookNameText; the
 * clicked view is not used.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.selectSortOption(activity, activity.bookNameText);
    }
}
