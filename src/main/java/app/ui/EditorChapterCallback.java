/*
 * Takes the editor's chapter-list reply, stores its list array as app.chapterList and then calls
 * notifyBookInfoUpdate. Failures show an error toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class EditorChapterCallback implements OkHttpTask.ResultCallback {
	public final EditorChapterFragment fragment;

	public EditorChapterCallback(EditorChapterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(String response) {
		try {
			if (response == null) {
				Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject json = new JSONObject(response);
			if (json.get("status").toString().equals("200")) {
				Log.d("EditorChapter", "content : " + response);
				// getJSONArray throws when list is missing or is not an array, which lands in the
				// catch and its toast.
				JSONArray chapters = json.getJSONArray("list");
				fragment.app.chapterList = chapters;
				// The notification runs only after chapterList has been replaced.
				EditorChapterFragment.notifyBookInfoUpdate(fragment);
			} else {
				Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
		}
	}
}
