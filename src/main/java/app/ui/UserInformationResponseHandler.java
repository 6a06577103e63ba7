/*
 * Handles the user information reply. A "200" status logs the body, stores the parsed object in
 * App.userInfo, fills the fragment's view pager and links its tab layout to it. Any other status,
 * or a null reply, shows a toast, and parse errors are printed.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class UserInformationResponseHandler implements OkHttpTask.ResultCallback {

    // the fragment that created this response handler
    public final UserInformationFragment fragment;

    public UserInformationResponseHandler(UserInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String result) {
        try {

            if (result != null) {
                JSONObject jso = new JSONObject(result);
                // toString makes a numeric or string status compare equal to "200"; a missing key
                // throws and is caught below.
                final String status = jso.get("status").toString();
                if (status.equals("200")) {

                    Log.d("UserInformation_v1", "content : " + result);
                    App app = fragment.app;
                    app.userInfo = jso;

                    // The pager is set up first, because TabLayout.setupWithViewPager builds its
                    // tabs from the adapter the pager already has.
                    UserInformationFragment.setupPager(fragment, fragment.viewPager);
                    fragment.tabLayout.setupWithViewPager(fragment.viewPager);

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
