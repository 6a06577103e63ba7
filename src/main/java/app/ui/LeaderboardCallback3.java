/*
 * Handles the leaderboard score reply. On status 200 it stores the whole JSON object in
 * app.scoreJson and clears app.writerJson. It then starts one follow-up load: the writer's account
 * type, or the forum keyed by the book id. Other outcomes show a toast or only print the error.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class LeaderboardCallback3 implements OkHttpTask.ResultCallback {
    public final LeaderboardFragment fragment;
    /**
     * Used only inside the log line, to tell apart which request the content belongs to.
     */
    public final String label;

    /**
     * The context argument is not stored; only the fragment and label are kept.
     */
    public LeaderboardCallback3(Context context, LeaderboardFragment fragment, String label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onResult(String content) {

        LeaderboardFragment fragment = this.fragment;
        try {
            if(content != null) {

                Log.d("ViewFraLeaderboard", "20180503 content "+label+" : "+content);
                // There is no blank-body fallback here, so an empty string throws a JSONException
                // and is only printed.
                JSONObject data2 = new JSONObject(content);
                if(data2.get("status").toString().equals("200")){
                    Log.d("ViewFraLeaderboard","20180503 content : "+content);
                    fragment.app.scoreJson = data2;
                    // writerJson is cleared on every successful score reply, before either
                    // follow-up request starts.
                    fragment.app.writerJson = null;
                    // For example, contenttype "1" with writer_account "w1" loads the account type
                    // for "w1". Contenttype "4", or an empty writer_account, loads the forum
                    // instead.
                    if(!fragment.app.bookInfo.get("contenttype").toString().equals("4")
                            && !fragment.app.bookInfo.get("writer_account").toString().equals("")) {
                        LeaderboardFragment.loadAccountType(fragment, fragment.app.bookInfo.get("writer_account").toString());
                    } else {
                        LeaderboardFragment.loadForum(fragment,fragment.app.bookInfo.getString("id")+"");
                    }
                } else {
                    Toast.makeText(fragment.getActivity(),"Something Went Wrong",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(),"請確認網路連線狀態",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
