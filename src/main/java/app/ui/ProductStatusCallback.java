/*
 * Handles the reply to a product status request for the chapter editor. Status 200 makes the
 * fragment call fetchMediaList. A null reply or any other status shows a toast on
 * App.currentActivity, and parse or missing-key errors are only printed.
 */
package app.ui;

import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import app.model.PageType;
import app.net.OkHttpTask;

public final class ProductStatusCallback implements OkHttpTask.ResultCallback {

	public final EditorChapterFragment fragment;

	public ProductStatusCallback(final EditorChapterFragment editorChapterFragment) {
		this.fragment = editorChapterFragment;
	}

	@Override
	public final void onResult(final String response) {
		final EditorChapterFragment fragment = this.fragment;
		try {

			if (response != null) {
				JSONObject localJSONObject = new JSONObject(response);
				if (localJSONObject.get("status").toString().equals("200")) {
					fragment.getContext();
					PageType pageType = EditorChapterFragment.chapterType;
					fragment.fetchMediaList();
				} else {
					// Toasts use App.currentActivity, not the fragment's context.
					Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
