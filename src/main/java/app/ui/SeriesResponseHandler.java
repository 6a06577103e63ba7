/*
 * Handles the reply for one home-page section, keyed by content type. On status "200" it adds
 * contenttype, type "8", an empty category and show_count 10 to the parsed object. The object is
 * stored in app.homeData under the content type, and app.finishedRequests is incremented. A null
 * reply or a different status shows a toast, and a parse error is only printed.
 */
package app.ui;

import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class SeriesResponseHandler implements OkHttpTask.ResultCallback {
    public final HomeFragment owner;
    public final String contentType;
    public final String responseType;
    public final String category;

    public SeriesResponseHandler(HomeFragment owner, String contentType) {
        this.owner = owner;
        this.contentType = contentType;
        this.responseType = "8";
        this.category = "";
    }

    @Override
    public void onResult(String response) {
        HomeFragment owner = this.owner;
        String contentType = this.contentType;
        try {
            // A null response gets the toast asking the user to check the network connection.
            if (response != null) {
                JSONObject obj = new JSONObject(response);
                // A reply without "status" throws here. The outer catch prints it and shows no
                // toast, and nothing is counted.
                if (obj.getString("status").equals("200")) {
                    try {
                        obj.put("contenttype", contentType);
                        obj.put("type", this.responseType);
                        obj.put("category", this.category);
                        obj.put("show_count", 10);
                        if (contentType.equals("1")) {
                            // For content type "1" the same object is also referenced here, so
                            // later changes through either reference show in both.
                            LeaderboardFragment.stHomeJsonObj = obj;
                        }
                        // A later response for the same contentType replaces this one.
                        // finishedRequests goes up only after the store succeeds, so it counts
                        // successful sections only.
                        owner.app.homeData.put(contentType, obj);
                        owner.app.finishedRequests++;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
