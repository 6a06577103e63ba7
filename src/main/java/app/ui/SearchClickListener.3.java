package app.ui;

import android.util.Log;
import android.view.View;

/**
 * Only logs the tap; the search button has no other action here.
 */
public final class SearchClickListener implements View.OnClickListener {
	@Override
	public final void onClick(final View view) {
		Log.e("BookCateMain" , "onClick --> 右上角搜尋 ");

	}
}
