/*
 * Handles the followed-writer reply for the follow management fragment. On status 200 it stores
 * the full list and copies the leading entries into followWriterSelection. It then sets the
 * adapter's loadState to 998, notifies the adapter, stops the refresh spinner and asks the adapter
 * to update authors. A null result or any other status shows a toast and stops the spinner.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FollowWriterResponse implements OkHttpTask.ResultCallback {
    public final FollowManagementAuthorFragment holder;

    public FollowWriterResponse(FollowManagementAuthorFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(String result) {
        FollowManagementAuthorFragment owner = holder;
        try {
            if (result == null) {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                owner.refreshLayout.setRefreshing(false);
                return;
            }
            JSONObject jo = new JSONObject(result);
            if (jo.get("status").toString().equals("200")) {
                owner.app.followWriterList = jo.getJSONArray("follow_writer_list");
                // A fresh array is made on each reply, so entries from an earlier response do not
                // carry over.
                owner.app.followWriterSelection = new JSONArray();
                // keep at most the first 10 followed writers
                try {
                    // With 25 writers the first loop copies items 0 to 9. With 4 writers the
                    // second loop copies all 4.
                    if (owner.app.followWriterList.length() > 10) {
                        for (int i = 0; i < 10; i++) {
                            JSONObject item = owner.app.followWriterList.getJSONObject(i);
                            owner.app.followWriterSelection.put(item);
                        }
                    } else {
                        for (int i = 0; i < owner.app.followWriterList.length(); i++) {
                            JSONObject item = owner.app.followWriterList.getJSONObject(i);
                            owner.app.followWriterSelection.put(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FollowAuthorAdapter adapter = owner.adapter;
                adapter.loadState = 998;
                adapter.notifyDataSetChanged();
                // The refresh indicator stops here on status 200. Null or failed responses stop
                // it in their own branches.
                owner.refreshLayout.setRefreshing(false);
                owner.adapter.updateAuthors(Boolean.TRUE);
            } else {
                Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                owner.refreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            // A parse error or a missing status key is only printed, and the refresh spinner keeps
            // running.
            e.printStackTrace();
        }
    }
}
