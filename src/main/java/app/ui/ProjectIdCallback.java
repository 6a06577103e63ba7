/*
 * Handles a topic response for HomeSeeMoreFragment. On status "200" the JSON is stored as
 * topicInfo, and the forum is loaded for the current book's id. A null result, another status or
 * any exception each show a toast instead.
 */
package app.ui;

import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ProjectIdCallback implements OkHttpTask.ResultCallback {
    public final HomeSeeMoreFragment owner;

    public ProjectIdCallback(HomeSeeMoreFragment ownerVal) {
        this.owner = ownerVal;
    }

    @Override
    public final void onResult(String str) {
        HomeSeeMoreFragment homeSeeMoreF = this.owner;
        try {
            if (str != null) {
                JSONObject jb = new JSONObject(str);
                if (jb.get("status").toString().equals("200")) {
                    // topicInfo is replaced only on success, so earlier topic data survives failed
                    // responses.
                    homeSeeMoreF.app.topicInfo = jb;
                    homeSeeMoreF.getContext();
                    // A missing "id" in bookInfo throws, and a generic toast is shown.
                    HomeSeeMoreFragment.loadForum(homeSeeMoreF, homeSeeMoreF.app.bookInfo.getString("id") + "");
                    return;
                }
                Toast.makeText(homeSeeMoreF.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // This is reached only for a null result, so it shows the connectivity toast rather
            // than the generic one.
            Toast.makeText(homeSeeMoreF.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(homeSeeMoreF.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
