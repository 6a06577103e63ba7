/*
 * Caches a keyword-recommendation reply from the leaderboard and opens the home fragment for the
 * tapped position. A non-200 status or any exception hides the loading view and resets the app
 * state.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class LeaderboardCallback5 implements OkHttpTask.ResultCallback {
	public final LeaderboardAdapter2 fragment;
	public final Context ctx;
	public final String key;
	public final int position;

	public LeaderboardCallback5(LeaderboardAdapter2 fragment, Context context, String key, int position) {
		this.fragment = fragment;
		this.ctx = context;
		this.key = key;
		this.position = position;
	}

	@Override
	public void onResult(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.get("status").toString().equals("200")) {
				SharedPreferences settings = this.ctx.getSharedPreferences("KeywordRecommendChapter", Context.MODE_PRIVATE);
				// Uses the same "KeywordRecommendChapter" preferences file as the chapter page, so
				// an equal key overwrites that entry. commit completes before openHomeFragment
				// runs.
				settings.edit().putString(this.key, json.toString()).commit();
				Log.d("ViewFrag1LeaboardAdpt", "20200804 KeywordRecommendChapter : " + settings.getString(this.key, "0"));
				this.fragment.openHomeFragment(this.position);
				// The return skips the failure handling that follows the if.
				return;
			}
			this.fragment.app.loadingView.setVisibility(View.GONE);
			this.fragment.app.resetState();
		} catch (Exception e) {
			e.printStackTrace();
			this.fragment.app.loadingView.setVisibility(View.GONE);
			this.fragment.app.resetState();
		}
	}
}
