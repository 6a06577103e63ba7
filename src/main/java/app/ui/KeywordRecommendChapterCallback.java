/*
 * Caches a keyword-recommendation reply for a chapter page and then loads the current chapter. A
 * non-200 status hides the loading view and resets the app state.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class KeywordRecommendChapterCallback implements OkHttpTask.ResultCallback {
	public final ChapterContentFragment chapter;
	public final Context ctx;
	public final String key;
	public final boolean flag;

	public KeywordRecommendChapterCallback(ChapterContentFragment frag, Context ctx, String key, boolean flag) {
		this.chapter = frag;
		this.ctx = ctx;
		this.key = key;
		this.flag = flag;
	}

	@Override
	public void onResult(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.get("status").toString().equals("200")) {
				// The whole reply is saved as a string under key in the "KeywordRecommendChapter"
				// preferences. commit finishes the write before loadChapter runs.
				SharedPreferences settings = ctx.getSharedPreferences("KeywordRecommendChapter", Context.MODE_PRIVATE);
				settings.edit().putString(key, json.toString()).commit();
				Log.d("NovelChapterContent", "20200804 KeywordRecommendChapter : " + settings.getString(key, "0"));
				// flag is passed unchanged to loadChapter, together with the fragment's current
				// chapter index.
				chapter.loadChapter(chapter.currentChapterIndex, flag);
			} else {
				chapter.app.loadingView.setVisibility(View.GONE);
				chapter.app.resetState();
			}
		} catch (Exception e) {
			// Parse errors, including a missing status, are printed and show the error state.
			e.printStackTrace();
			chapter.app.loadingView.setVisibility(View.GONE);
			chapter.app.resetState();
		}
	}
}
