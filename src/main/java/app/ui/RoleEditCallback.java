/*
 * Handles the server reply to a role-group edit. A null reply shows a network toast, a status
 * other than "200" shows a generic error toast, and JSON errors are only printed.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class RoleEditCallback implements OkHttpTask.ResultCallback {
    public final RoleEditCategoryFragment fragment;
    public final String action;
    public RoleEditCallback(RoleEditCategoryFragment fragment, String action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onResult(String result) {
        RoleEditCategoryFragment ctx = fragment;
        JSONObject object=null;
        try {
            if (result != null) {
                object = new JSONObject(result);
                String  status = object.get("status").toString();
                if(status.equals("200")){
                    Log.d("EditCreToolRoleEditCat","content : " + result);
                    // After a successful add, this requests the group list again through addGroup
                    // with "select" and "name". That request's reply comes back through this class
                    // with a different action.
                    if(action.equals("add")){
                        ctx.getContext();
                        String value = "select";
                        String type = "name";
                        RoleEditCategoryFragment.addGroup(ctx, value, type);
                    }
                    else{
                        // For any action other than "add", the returned list is stored in both
                        // groupList and loadedGroups, and then the adapter redraws from it.
                        ctx.app.groupList = object.getJSONArray("list");
                        ctx.app.loadedGroups = object.getJSONArray("list");
                        ctx.adapter.refreshGroups(true, false, 0);
                    }
                }
                else{
                    Toast.makeText(ctx.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(ctx.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
