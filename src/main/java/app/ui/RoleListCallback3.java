/*
 * Handles a response that reloads the role list after a role's category edit. On status 200 it
 * stores the list, keeps or picks the role being edited, and fills the edit title, name and
 * category views. It then refreshes the EditorRolesFragment found by its class-name tag and goes
 * back one screen. A null response or non-200 status only shows a toast. An exception at any step
 * skips all later steps, including the back navigation.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class RoleListCallback3 implements OkHttpTask.ResultCallback {
    public final RoleEditCategoryFragment fragment;

    public RoleListCallback3(RoleEditCategoryFragment roleEditCategoryFragment) {
        this.fragment = roleEditCategoryFragment;
    }

    @Override
    public final void onResult(String response) {
        RoleEditCategoryFragment roleEditCategoryFragment = this.fragment;
        try {
            if (response != null) {
                JSONObject contextJson = new JSONObject(response);
                if (contextJson.get("status").toString().equals("200")) {
                    Log.d("EditCreToolRoleEditCat", "content : " + response);
                    roleEditCategoryFragment.app.roleList = contextJson.getJSONArray("list");
                    // Both fields refer to the same JSONArray object. A later change through one
                    // is seen through the other.
                    roleEditCategoryFragment.app.displayedRoleList = roleEditCategoryFragment.app.roleList;

                    JSONObject temp = null;
                    // Points editingRole at the fresh object with the same role_id. If nothing
                    // matches, the old object stays selected.
                    if (roleEditCategoryFragment.app.editingRole != null) {
                        // The loop stops at the first role_id match. Duplicate ids after the first
                        // are ignored.
                        for (int i = 0; i < contextJson.getJSONArray("list").length(); i++) {
                            if (contextJson.getJSONArray("list").getJSONObject(i).getString("role_id").equals(roleEditCategoryFragment.app.editingRole.getString("role_id"))) {
                                temp = contextJson.getJSONArray("list").getJSONObject(i);
                                roleEditCategoryFragment.app.editingRole = temp;
                                break;
                            }
                        }
                    } else {
                        // With no selection, the first role after sorting by role_id is chosen. An
                        // empty list leaves no role selected.
                        JSONArray ja = App.sortJsonArray(contextJson.getJSONArray("list"), "role_id", true);
                        if (ja.length() > 0) {
                            temp = ja.getJSONObject(0);
                            roleEditCategoryFragment.app.editingRole = temp;
                        }
                    }
                    // The title is set even when no role ends up selected, for example after an
                    // empty list with no prior selection.
                    roleEditCategoryFragment.app.rolesEditTitle.setText("\u7de8\u8f2f\u89d2\u8272");
                    if (roleEditCategoryFragment.app.editingRole != null) {
                        roleEditCategoryFragment.app.rolesEditName.setText(roleEditCategoryFragment.app.editingRole.getString("name"));

                        // The loop does not break, so if several groups share a group_id, the last
                        // one's name is shown. With no match, the category view keeps its previous
                        // text.
                        for (int i = 0; i < roleEditCategoryFragment.app.groupList.length(); i++) {
                            if (roleEditCategoryFragment.app.groupList.getJSONObject(i).getString("group_id").equals(roleEditCategoryFragment.app.editingRole.getString("group_id"))) {
                                roleEditCategoryFragment.app.rolesEditCategory.setText(roleEditCategoryFragment.app.groupList.getJSONObject(i).getString("name"));
                            }
                        }
                    }
                    Log.d("EditCreToolRoleEditCat", "EditorCreativeToolsRoles.class.getName() : " + EditorRolesFragment.class.getName());
                    // The roles list is refreshed only if a fragment with that tag exists and is
                    // an EditorRolesFragment. Otherwise this step is skipped.
                    Fragment fragment = roleEditCategoryFragment.app.fragmentManager.findFragmentByTag(EditorRolesFragment.class.getName());
                    if (fragment instanceof EditorRolesFragment) {
                        ((EditorRolesFragment) fragment).setupRecyclerView();
                    }

                    ((MainActivity) roleEditCategoryFragment.getActivity()).onBackPressed();
                } else {
                    Toast.makeText(roleEditCategoryFragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(roleEditCategoryFragment.getActivity(), "\u8acb\u78ba\u8a8d\u7db2\u8def\u9023\u7dda\u72c0\u614b", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
