/*
 * On any click, calls MainActivity.selectSortOption with the activity and its createTimeOldNewText
 * field, whatever view was clicked.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainMenuClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.selectSortOption(activity, activity.createTimeOldNewText);
    }
}
