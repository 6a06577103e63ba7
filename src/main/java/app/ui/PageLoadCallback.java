/*
 * The loading view is hidden before the reply is checked. A null reply shows the connection toast,
 * and a non-200 status shows the generic one; in both cases roleList keeps its old value.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * The roles reloaded after a delete: app.roleList takes the new list and the deleted row at
 * position leaves the adapter.
 */
public final class PageLoadCallback implements OkHttpTask.ResultCallback {
    public final EditorRoleAdapter adapter;
    public final int position;

    public PageLoadCallback(EditorRoleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResult(String response) {
        try {
            adapter.app.loadingView.setVisibility(View.GONE);
            if (response == null) {
                Toast.makeText(adapter.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(response);
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(adapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // A reply without "list" throws here. The exception is only printed, and roleList and
            // the adapter stay unchanged.
            adapter.app.roleList = json.getJSONArray("list");
            // Runs only after roleList holds the reloaded list, with the position given to the
            // constructor.
            adapter.parseRoles(false, true, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
