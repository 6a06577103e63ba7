package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchRecommendCallback3 implements OkHttpTask.ResultCallback {
	public final SearchRecommendFragment presenter;
	public final Context ctx;

	public SearchRecommendCallback3(SearchRecommendFragment presenter, Context ctx) {
		this.presenter = presenter;
		this.ctx = ctx;
	}

	@Override
	public void onResult(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
			// The newest chapters (the book page's header) are stored before the status check, so a non-200 reply replaces it too.
			presenter.app.newestChapter = json;
			Log.d("SearchRecommend", "status : " + json.get("status").toString());
		} catch (JSONException e) {
			e.printStackTrace();
			// An unparseable reply hides the loading view and stops here.
			presenter.app.loadingView.setVisibility(View.GONE);
			presenter.app.resetState();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			presenter.app.loadingView.setVisibility(View.GONE);
			presenter.app.resetState();
			return;
		}

		try {
			if (json.get("status").toString().equals("200")) {
				// A member's account data loads next; otherwise the score request for the book
				// runs.
				if (presenter.app.cookie != null && !"".equals(presenter.app.cookie)) {
					SearchRecommendFragment.loadAccountData(presenter, ctx);
				} else {
					SearchRecommendFragment.loadScore(presenter, ctx, presenter.app.bookId);
				}
			} else {
				// A non-200 status means the book was not found.
				Toast.makeText(ctx, "找不到這本書", Toast.LENGTH_SHORT).show();
				presenter.app.loadingView.setVisibility(View.GONE);
				presenter.app.resetState();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
