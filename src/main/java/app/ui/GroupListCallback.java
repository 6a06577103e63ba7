/*
 * Handles the group-list reply for the editor home. A status of "200" stores the reply's "list"
 * array in app.groupList and then calls fetchProject. Other statuses and a null reply only show a
 * toast, and a parse error is only printed, so in those cases the next request is not made.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

public final class GroupListCallback implements OkHttpTask.ResultCallback {
    public final EditorHomeFragment fragment;

    public GroupListCallback(final EditorHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final String s) {
        final EditorHomeFragment fragment = this.fragment;
        try {
            if (s != null) {
                final JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.get("status").toString().equals("200")) {
                    fragment.app.groupList = jsonObject.getJSONArray("list");
                    fragment.getContext();
                    EditorHomeFragment.fetchProject(fragment);
                }
                else {
                    Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
