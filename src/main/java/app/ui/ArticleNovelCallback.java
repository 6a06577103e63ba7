/*
 * Handles the server reply after something is published from PublishFragment. A 200 status stores
 * the reply in shared app state and asks the editor home fragment, if one exists, to reload its
 * project list. Other statuses show an error toast.
 */
package app.ui;

import com.galmebex.ccstore.app.ui.PublishFragment;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.R;

import app.model.PageType;
import app.net.OkHttpTask;
import app.log.AppLogger;

import org.json.JSONObject;

public final class ArticleNovelCallback implements OkHttpTask.ResultCallback {
	public final PublishFragment fragment;
	public final Context ctx;

	public ArticleNovelCallback(PublishFragment fragment, Context ctx) {
		this.fragment = fragment;
		this.ctx = ctx;
	}

	@Override
	public void onResult(String response) {
		try {
			// A null response means no reply arrived, so only a toast is shown and nothing is
			// stored.
			if (response == null) {
				Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject json = new JSONObject(response);
			// The status is compared as text, so both the number 200 and the string "200" count as
			// success.
			if (json.get("status").toString().equals("200")) {
				// editorChapterData is stored before the editor home refetches the project list.
				fragment.app.editorChapterData = json;
				// This check only logs when the layout container is empty; processing continues
				// either way.
				if (fragment.app.fragmentManager.findFragmentById(R.id.fragment_layout) == null) {
					AppLogger.logMessage("EditorBookInformationData.ShowArticleNovel().onCustomPostExecute(): frag == null");
				}
				Fragment home = fragment.app.fragmentManager.findFragmentByTag(EditorHomeFragment.class.getName());
				// The instanceof test also covers a null lookup when no fragment has that tag.
				if (home instanceof EditorHomeFragment) {
					((EditorHomeFragment) home).fetchProjectList(ctx, PageType.EditorChapter);
				}
			} else {
				Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
