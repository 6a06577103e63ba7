/*
 * Resets the search screen on tap. It empties the search field, reselects addTimeNewOldText as the
 * sort option and allText as the filter through MainActivity's static selectors, and reloads the
 * search drawable into the icon with Picasso.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public final class ClearSearchClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ClearSearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        activity.searchInput.setText("");
        MainActivity.selectSortOption(activity, activity.addTimeNewOldText);
        MainActivity.selectFilterOption(activity, activity.allText);

        Picasso.get().load(R.drawable.search).into((ImageView) activity.app.searchIconView);
        // New params drop any earlier size or rules on the icon and give it a square of the
        // rounded App.dpToPx(20) value, centered both ways; the icon's parent has to be a
        // RelativeLayout for these params to take effect.
        final RelativeLayout.LayoutParams searchLoadingParams = new RelativeLayout.LayoutParams(
                Math.round(App.dpToPx(activity, 20)), Math.round(App.dpToPx(activity, 20)));
        searchLoadingParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchLoadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        activity.app.searchIconView.setLayoutParams(searchLoadingParams);
    }
}
