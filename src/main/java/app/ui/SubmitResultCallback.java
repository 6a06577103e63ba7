/*
 * Handles the response to the role save. JSON with status "200" stores the returned list in
 * app.roleList, refreshes the EditorRolesFragment found by its class-name tag if one exists, and
 * then goes back. Any other status, or a response that fails to parse, shows "Something Went
 * Wrong", and a null response shows a message asking the user to check the network connection.
 */
package app.ui;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class SubmitResultCallback implements OkHttpTask.ResultCallback {
    public final RolesEditFragment fragment;

    public SubmitResultCallback(RolesEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String response) {
        try {
            String errText;
            if (response != null) {
                JSONObject itemObject = new JSONObject(response);
                String errStatus = itemObject.get("status").toString();
                // The status is compared as text, so both a numeric 200 and the string "200" match
                // after toString().
                if (errStatus.equals("200")) {
                    fragment.app.roleList = itemObject.getJSONArray("list");
                    Fragment fragment2 = fragment.app.fragmentManager.findFragmentByTag(EditorRolesFragment.class.getName());
                    if((fragment2 != null) && (fragment2 instanceof EditorRolesFragment)){
                        ((EditorRolesFragment)fragment2).setupRecyclerView();

                    }
                    // Navigation back happens only after roleList is replaced and the roles list
                    // has been rebuilt.
                    fragment.getActivity().onBackPressed();
                } else {
                    errText = "Something Went Wrong";
                    Toast.makeText(fragment.getActivity(), errText, Toast.LENGTH_SHORT).show();
                }
            } else {
                errText = "請確認網路連線狀態";
                Toast.makeText(fragment.getActivity(), errText, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }

    }

}
