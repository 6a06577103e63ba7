package app.ui;

import android.util.Log;
import android.view.View;

/**
 * The search button only logs the tap; nothing else happens.
 */
public final class SearchClickListener implements View.OnClickListener
{

    @Override
    public final void onClick(View search) {
        Log.e("HomeSeeMore", "onClick --> 右上角搜尋 ");
    }
}
