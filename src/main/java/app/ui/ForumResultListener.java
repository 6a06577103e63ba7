/*
 * Takes a list reply for a book. On status 200 it stores the list as commentList, hides the
 * loading view and opens the book information page using the stored cover image. Other statuses
 * show an error toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ForumResultListener implements OkHttpTask.ResultCallback {
	public final BookCaseCloudSync view;
	public final Context ctx;

	public ForumResultListener(BookCaseCloudSync view, Context ctx) {
		this.view = view;
		this.ctx = ctx;
	}

	@Override
	public void onResult(String response) {
		try {
			// null means no reply at all; unlike an empty body, it is not treated as success.
			if (response == null) {
				Toast.makeText(ctx, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject json;
			if (response.trim().length() > 0) {
				json = new JSONObject(response);
			} else {
				// An empty body counts as a successful, empty list
				json = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
			}
			if (json.get("status").toString().equals("200")) {
				JSONArray list = json.getJSONArray("list");
				// The list replaces commentList before openBookPage runs.
				view.app.commentList = list;
				// The next call passes a null account through unchanged, since "".equals(null) is
				// false; only an empty account becomes "GUEST".
				view.app.loadingView.setVisibility(View.GONE);
				// A missing imgcover in bookInfo throws, and the catch below only prints it.
				view.app.openBookPage(view.app.account, "".equals(view.app.account) ? "GUEST" : view.app.account, view.app.bookInfo.get("imgcover").toString(), PageType.NovelChapterContent, new BookInformationFragment(), BookInformationFragment.pageType);
			} else {
				Toast.makeText(ctx, "Something Went Wrong", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
