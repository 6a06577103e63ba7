/*
 * Handles a "see more" reply. On status "200" it stores the whole JSON in app.h1 and then calls
 * HomeSeeMoreFragment.loadMyShelf. A null body or any other status only shows a toast. Parse
 * errors are printed and otherwise ignored.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class HomeSeeMoreCallback implements OkHttpTask.ResultCallback {

    private final HomeSeeMoreFragment fragment;
    /**
     * Passed to loadMyShelf. The toasts use the fragment's getActivity() instead.
     */
    private final Context context;

    public HomeSeeMoreCallback(HomeSeeMoreFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String content) {
        HomeSeeMoreFragment self = fragment;
        try {
            if (content != null) {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.get("status").toString().equals("200")) {
                    Log.d("HomeSeeMore", "content : " + content);
                    self.app.h1 = jsonObject;
                    HomeSeeMoreFragment.loadMyShelf(self, context);
                } else {
                    Toast.makeText(self.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(self.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
