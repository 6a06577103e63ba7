/*
 * Receives a product search reply for a SearchFragment. On status 200 it hands the parsed JSON,
 * together with the position, title, subtitle, checked flag and text views stored at construction,
 * to SearchFragment.handleProductList. A non-200 status and a null reply each show a toast.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class FragmentResponseCallback implements OkHttpTask.ResultCallback {
    @Override
    public final void onResult(String response) {
        Fragment fragment = this.owner;
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.get("status").toString().equals("200")) {
                    // The constructor arguments pass unchanged into handleProductList, so the
                    // result is applied to the request this callback was created for.
                    SearchFragment.handleProductList(this.owner, this.position, jsonObject, this.title, this.subtitle, this.checked, this.titleView, this.subtitleView);
                    return;
                }
                // Reached only when the status is not 200, after which the method returns.
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // A malformed body or a missing status field is only printed, with no toast.
            e.printStackTrace();
        }
    }

    public FragmentResponseCallback(SearchFragment owner, int position, String title, String subtitle, Boolean checked, TextView titleView, TextView subtitleView) {
        this.owner = owner;
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public final SearchFragment owner;
    public final int position;
    public final String title;
    public final String subtitle;
    public final Boolean checked;
    public final TextView titleView;
    public final TextView subtitleView;
}
