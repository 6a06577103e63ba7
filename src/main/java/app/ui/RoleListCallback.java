/*
 * Loads the role list for the roles editor. On status 200 the reply's list is stored in
 * app.roleList, a capped copy goes to app.shownRoles, the refresh spinner stops and the roles
 * adapter is told to parse. A null reply or any other status shows a toast on the fragment's
 * activity, and parse errors are only printed.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class RoleListCallback implements OkHttpTask.ResultCallback {
	public final EditorRolesFragment fragment;

	public RoleListCallback(final EditorRolesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(final String response) {
		final EditorRolesFragment fragment = this.fragment;
		try {
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.get("status").toString().equals("200")) {
					Log.d("EditCreToolRole", "content : ".concat(response));
					// roleList keeps the full reply, while shownRoles is rebuilt from scratch
					// each time; 25 roles give 10 shown, and 4 give 4.
					fragment.app.roleList = jsonObject.getJSONArray("list");
					fragment.app.shownRoles = new JSONArray();
					// At most the first ten roles are shown.
					if (fragment.app.roleList.length() > 10) {
						for (int i = 0; i < 10; i++) {
							fragment.app.shownRoles.put(fragment.app.roleList.getJSONObject(i));
						}
					} else {
						for (int j = 0; j < fragment.app.roleList.length(); j++) {
							fragment.app.shownRoles.put(fragment.app.roleList.getJSONObject(j));
						}
					}
					// Runs only after both arrays are set. If "list" is absent, getJSONArray
					// throws first, so no field changes and the spinner is not stopped.
					fragment.refreshLayout.setRefreshing(false);
					fragment.rolesAdapter.parseRoles(true, false, 0);
				} else {
					Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
