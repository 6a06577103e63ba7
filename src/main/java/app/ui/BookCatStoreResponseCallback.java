/*
 * Handles the book-category response. A status of 200 stores the response's list array in the app
 * and then loads scores for app.currentBookId through the pager fragment. Any other status, or a
 * null result, shows a short toast on App.currentActivity, and parse errors are printed and
 * dropped.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookCatStoreResponseCallback implements OkHttpTask.ResultCallback {
	public final Context context;
	public final BookCategoryStoreViewPagerFragment pagerFragment;

	public BookCatStoreResponseCallback(BookCategoryStoreViewPagerFragment a,Context c) {
		pagerFragment=a;
		context=c;
	}

	@Override
	public void onResult(String result) {
		BookCategoryStoreViewPagerFragment bFragment=pagerFragment;
		try {
			if (result!=null) {
				Log.d("BookCatStoreViewPager", "content : "+result);
				final JSONObject resultObject=new JSONObject(result);
				// The status is read through toString, so both a numeric 200 and the string "200"
				// pass the check below.
				String status=resultObject.get("status").toString();
				if (status.equals("200")) {

					JSONArray jsonArray=resultObject.getJSONArray("list");

					bFragment.app.bookCategoryList = jsonArray;

					BookCategoryStoreViewPagerFragment.loadScore(bFragment, context, bFragment.app.currentBookId);

				} else {
					Toast.makeText(App.currentActivity,"Something Went Wrong",Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(App.currentActivity,"請確認網路連線狀態",Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
