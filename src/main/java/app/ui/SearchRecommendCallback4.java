/*
 * Handles the member-data reply on the search recommendation screen. A status of 200 stores the
 * whole reply as app.memberInfo and then loads the shelf. Other statuses show a generic toast, and
 * a null result shows a toast asking the user to check the network connection. Parse errors are
 * only printed.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchRecommendCallback4 implements OkHttpTask.ResultCallback {

    private final SearchRecommendFragment fragment;
    private final Context context;

    public SearchRecommendCallback4(SearchRecommendFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        SearchRecommendFragment fragment = this.fragment;

        try {
            if (result != null) {
                JSONObject response = new JSONObject(result);
                if (response.get("status").toString().equals("200")) {
                    Log.d("SearchRecommend", "result : " + result);

                    // Stored before loadMyShelf, so the new member data is in place when the shelf
                    // load starts.
                    fragment.app.memberInfo = response;

                    SearchRecommendFragment.loadMyShelf(fragment, context);
                } else {
                    Toast.makeText(fragment.getActivity(), "Something Went Wrong",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
