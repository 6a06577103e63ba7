/*
 * Click listener that empties the activity's chapterSearchText field. The clicked view is not
 * used.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class ClearTextListener implements View.OnClickListener {
    public final MainActivity activity;

    public ClearTextListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.chapterSearchText.setText("");
    }
}
