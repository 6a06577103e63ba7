/*
 * Handles the reply after one relation is saved and chains the next save. It finds the next
 * checked index after position in app.checkedStates and submits that relation through
 * RoleEditFragment.submitRelation, passing the index on so the next reply continues from there.
 * When none is left, it hides the loading view and goes back. A null reply, a non-200 status or
 * any exception shows a toast.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

public final class RoleEditSaveCallback implements OkHttpTask.ResultCallback {
    public final RoleEditFragment owner;
    public final int position;

    public RoleEditSaveCallback(RoleEditFragment roleEditFragment, int position) {
        this.owner = roleEditFragment;
        this.position = position;
    }

    @Override
    public final void onResult(String content) {
        RoleEditFragment owner = this.owner;
        try {
            if (content != null) {
                if (new JSONObject(content).get("status").toString().equals("200")) {

                    Log.d("EditCreToolRoleEditSet", "content : " + content);

                    // The search starts after the saved index. For example, position 1 with states
                    // [true, true, false, true] picks 3, and position 3 then finds none.
                    int i = position + 1;
                    Boolean hasNext = false;
                    while (true) {
                        // Indices in checkedStates line up with relationRoles, because i is used
                        // to read role_id from relationRoles.
                        if (i >= owner.app.checkedStates.size()) {
                            break;
                        } else {
                            if (owner.app.checkedStates.get(i)) {
                                hasNext = true;
                                break;
                            }
                            i++;
                        }
                    }

                    if (hasNext) {
                        owner.getContext();
                        // The same trimmed relation text is sent for every checked role.
                        RoleEditFragment.submitRelation(owner,
                                owner.app.currentRole.getString("role_id"),
                                owner.app.relationRoles.getJSONObject(i).getString("role_id"),
                                owner.relationInput.getText().toString().trim(),
                                i
                        );
                    } else {
                        owner.app.loadingView.setVisibility(View.GONE);
                        ((MainActivity) owner.getActivity()).onBackPressed();
                    }

                } else {
                    owner.app.loadingView.setVisibility(View.GONE);
                    Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                // For a null reply, only the connection toast is shown.
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            owner.app.loadingView.setVisibility(View.GONE);
            Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
