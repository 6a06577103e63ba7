/*
 * Click handler that ignores the clicked view and passes its MainActivity, together with that
 * activity's authorText view, to MainActivity.selectSortOption.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class ActivityClickListener2 implements View.OnClickListener {

    public final MainActivity activity;

    public ActivityClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        MainActivity.selectSortOption( activity , activity.authorText );
    }
}
