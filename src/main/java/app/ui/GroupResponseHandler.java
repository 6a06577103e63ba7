/*
 * Handles the server reply to a group request made through EditCategoryAdapter. A null reply shows
 * a network toast, and a non-200 status shows either the server's message for Group_002 or a
 * generic error. A "select" reply replaces the app's group lists and refreshes the adapter. An
 * "edit" or "delete" reply may update the role form's category text and then requests the list
 * again with "select", so a second handler instance performs the refresh.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群組 edit / delete / select 的回應處理：edit、delete 成功後更新群組名稱並重新查詢，select 則刷新群組列表。
 */
public final class GroupResponseHandler implements OkHttpTask.ResultCallback {
    public final EditCategoryAdapter adapter;
    public final String action;
    public final String groupId;
    public final String text;
    public final Context context;
    /**
     * Passed unchanged to refreshGroups and to the refetch, so the refresh targets the same page.
     */
    public final int pageIndex;

    public GroupResponseHandler(int pageIndex, Context context, EditCategoryAdapter adapter, String action, String groupId, String text) {
        super();
        this.adapter = adapter;
        this.action = action;
        this.groupId = groupId;
        this.text = text;
        this.context = context;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onResult(String resultContent) {
        String action = this.action;
        EditCategoryAdapter categoryAdapter = this.adapter;
        try {

            if (resultContent != null) {
                JSONObject categoryTemp = new JSONObject(resultContent);
                // The status is compared as a string, so both a number 200 and the text "200"
                // count as success.
                if (!categoryTemp.get("status").toString().equals("200")) {
                    // Group_002 is matched with and without a leading space; only that code shows
                    // the server's own message.
                    if (!categoryTemp.getString("status").toString().equals(" Group_002") && !categoryTemp.getString("status").toString().equals("Group_002")) {
                        Toast.makeText(categoryAdapter.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(categoryAdapter.activity, categoryTemp.get("message").toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("EdCreToolRoleEdCatAdpt", "content : " + resultContent);
                // An action other than edit, delete or select ends here without any visible
                // effect.
                if(!action.equals("edit") && !action.equals("delete")) {
                    if(action.equals("select")) {
                        categoryAdapter.app.groupList = categoryTemp.getJSONArray("list");
                        // shownGroupList is set to the same JSONArray object as groupList.
                        categoryAdapter.app.shownGroupList = categoryAdapter.app.groupList;
                        categoryAdapter.refreshGroups(Boolean.TRUE, Boolean.FALSE, this.pageIndex);
                    }
                    return;
                }

                // After an edit or delete, the role form's category changes only when the role being
                // edited is in the group affected (a new role has none). The refetch below uses
                // "select", so its reply lands in the select branch above.
                if(categoryAdapter.app.editingRole != null && categoryAdapter.app.editingRole.getString("group_id").equals(this.groupId)) {
                    categoryAdapter.app.rolesEditCategory.setText(this.text);
                }

                // The refetch passes the same groupId and an empty text.
                EditCategoryAdapter.fetchGroups(this.pageIndex, this.context, this.adapter, "select", this.groupId, "");
                return;
            }
            // A null reply means the request got no response, so the user is asked to check the
            // network.
            Toast.makeText(categoryAdapter.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}
