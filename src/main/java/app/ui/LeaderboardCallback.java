package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Handles the leaderboard request result. A null content is treated as a connection problem and
 * only shows the network-check toast.
 */
public final class LeaderboardCallback implements OkHttpTask.ResultCallback {
    public final LeaderboardFragment fragment;
    public final Context context;
    public LeaderboardCallback(LeaderboardFragment viewFragment,Context fragmentContext)
    {
        fragment=viewFragment;
        context=fragmentContext;
    }

    @Override
    public void onResult(String content) {
        try {
            if (content != null) {
                //利用JSONObject去parse json data
                JSONObject postObject = new JSONObject(content);
                // Only a "status" of "200" stores the response and reloads the shelf. Any other
                // status only shows a toast. Bad JSON or a missing "status" key ends in the catch,
                // where it is printed and a toast is shown.
                if (postObject.get("status").toString().equals("200")) {

                    Log.d("ViewFraLeaderboard", "content : " + content);

                    // The response is stored on the app object before loadMyShelf is called.
                    fragment.app.leaderboardData = postObject;
                    LeaderboardFragment.loadMyShelf(fragment, context);

                } else {
                    Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
