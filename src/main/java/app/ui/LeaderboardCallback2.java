/*
 * Receives the leaderboard list reply and keeps it in the shared App's shelfList. The score
 * request starts only from this callback, so the list and score requests run one after the other
 * rather than in parallel.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Stores the leaderboard list and then chains loadScore for the current bookId. A missing list
 * key throws, and that exception is caught, so the score is never loaded.
 */
public final class LeaderboardCallback2 implements OkHttpTask.ResultCallback {
    public final LeaderboardFragment fragment;
    public final Context context;

    public LeaderboardCallback2(LeaderboardFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        LeaderboardFragment fragment = this.fragment;
        try {
            if(response != null) {
                Log.d("ViewFraLeaderboard", "content : " + response);
                JSONObject json = new JSONObject(response);
                // Status is compared by its text, so 200 sent as a number or as a string both
                // pass.
                if(json.get("status").toString().equals("200")) {
                    JSONArray list = json.getJSONArray("list");
                    fragment.app.shelfList = list;
                    LeaderboardFragment.loadScore(fragment, context, fragment.app.bookId);
                } else {
                    // The getClass() result is unused; if app is null the call throws and the
                    // catch skips the toast.
                    fragment.app.getClass();
                    // The toast goes to App.currentActivity rather than to the fragment, so it
                    // appears on whichever activity is current.
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                fragment.app.getClass();
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
