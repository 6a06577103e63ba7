package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * On status 200, a book with contenttype "4" goes on to keyword recommendations, and any other
 * book opens the home fragment at position. Any other status hides the loading view and the mask.
 */
public final class LeaderboardCallback7 implements OkHttpTask.ResultCallback {

    public final LeaderboardAdapter2 fragment;
    public final Context context;
    public final String chapterId;
    public final int position;

    public LeaderboardCallback7 (final LeaderboardAdapter2 fragment, final Context context, String chapterId, int position) {
        this.fragment = fragment;
        this.context = context;
        this.chapterId = chapterId;
        this.position = position;
    }

    @Override
    public void onResult(String response) {

        try {
            // A null or malformed response throws here and goes to the catch below, which hides
            // the loading view and the mask.
            fragment.app.resultData = new JSONObject(response);
            Log.d("ViewFrag1LeaboardAdpt", "status : "+ fragment.app.resultData.get("status").toString());

            if (fragment.app.resultData.get("status").toString().equals("200")) {

                // Reads app.bookInfo. If it is null or has no contenttype, the catch below takes
                // it.
                if (fragment.app.bookInfo.get("contenttype").toString().equals("4")) {

                    LeaderboardAdapter2.loadKeywordRecommend(fragment, context, chapterId, position);

                } else {
                    fragment.openHomeFragment( position );
                }

            } else {
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideMask();
            }

        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideMask();
        }

    }
}
