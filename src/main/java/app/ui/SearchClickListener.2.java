package app.ui;

import android.util.Log;
import android.view.View;

public final class SearchClickListener implements View.OnClickListener
{
	/**
	 * Search on this screen only logs the tap and opens nothing.
	 */
	@Override
	public final void onClick(View view)
	{
		Log.e("UserInfoV1ReaderMod","onClick --> 右上角搜尋 ");
	}
}
