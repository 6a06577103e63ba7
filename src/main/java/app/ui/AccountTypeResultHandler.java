/*
 * Handles the reply to a leaderboard request. On status "200" it stores the parsed response as the
 * owner app's writerJson, then starts loadForum with the id taken from app.bookInfo. A non-200
 * status, a null reply or any exception shows a toast instead.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class AccountTypeResultHandler implements OkHttpTask.ResultCallback {
    public final LeaderboardFragment owner;

    public AccountTypeResultHandler(LeaderboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String responseJson) {
        // A reply that is not valid JSON or has no "status" key throws here and lands in the catch
        // below, which shows the generic toast.
        try {
            if (responseJson != null) {
                final JSONObject responseJO = new JSONObject(responseJson);

                String status = responseJO.get("status").toString();

                // get() returns either a number or a string, and toString renders both the number
                // 200 and the string "200" as "200", so either form passes this check.
                if (status.equals("200")) {
                    Log.d("ViewFraLeaderboard","20180425 content : " + responseJson);
                    // The response is stored before loadForum, which takes the id of
                    // app.bookInfo. A missing id throws and is reported to the user.
                    owner.app.writerJson = responseJO;

                    owner.getContext();
                    LeaderboardFragment.loadForum(owner, owner.app.bookInfo.getString("id") + "");
                } else {
                    Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null reply is treated as a connection failure, so the toast asks the user to
                // check the network rather than reporting a server error.
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
