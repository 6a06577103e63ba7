/*
 * Handles the chapter-list reply for the book information page. The parsed reply is stored, and a
 * 200 status goes on to load the chapter preview. A null reply or any other status shows a toast,
 * hides the loading view and resets the app state.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookInfoAuthCallback3 implements OkHttpTask.ResultCallback {
	public final BookInfoAuthorFragment fragment;
	public final Context ctx;

	public BookInfoAuthCallback3(BookInfoAuthorFragment fragment, Context ctx) {
		this.fragment = fragment;
		this.ctx = ctx;
	}

	@Override
	public void onResult(String response) {
		try {
			if (response == null) {
				Toast.makeText(ctx, "網路連線失敗", Toast.LENGTH_SHORT).show();
				fragment.app.loadingView.setVisibility(View.GONE);
				fragment.app.resetState();
				return;
			}
			JSONObject json = new JSONObject(response);
			// The book page's chapter rows are stored before the status check, so non-200 replies are stored too.
			fragment.app.chapterResponse = json;
			// A missing status throws here after the reply is already stored; the catch only
			// prints the trace.
			Log.d("BookInfoAuthDataBkPager", "status : " + json.get("status").toString());
			if (json.get("status").toString().equals("200")) {
				BookInfoAuthorFragment.loadChapterPreview(fragment, ctx);
			} else {
				Toast.makeText(ctx, "找不到這本書", Toast.LENGTH_SHORT).show();
				fragment.app.loadingView.setVisibility(View.GONE);
				fragment.app.resetState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
