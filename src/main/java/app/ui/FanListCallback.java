/*
 * Handles the fan-list reply in the home page's chain of requests. A status of "200" stores the
 * whole JSON object in app.fanList and moves on to requestAccountStatus for the same account. Any
 * other status, a null reply or a parse error stops the chain and hides the loading view.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class FanListCallback implements OkHttpTask.ResultCallback {
    public final HomeFragment home;
    public final String account;

    public FanListCallback(final HomeFragment home, final String account) {
        this.home = home;
        this.account = account;
    }

    @Override
    public void onResult(final String s) {
        final HomeFragment home = this.home;
        try {
            // A null reply is read as no network connection, and it is the only case that shows a
            // toast.
            if (s != null) {
                final JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.get("status").toString().equals("200")) {
                    home.app.fanList = jsonObject;
                    home.getContext();
                    HomeFragment.requestAccountStatus(home, this.account);
                } else {
                    home.app.loadingView.setVisibility(View.GONE);
                    home.app.hideLoading();
                }
            } else {
                Toast.makeText(home.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                home.app.loadingView.setVisibility(View.GONE);
                home.app.hideLoading();
            }
        } catch (Exception ex) {
            LogAndDialogHelpers.logError("HomeFragment.FollowControl_API_FanList(): e = ", ex);
            home.app.loadingView.setVisibility(View.GONE);
            home.app.hideLoading();
        }
    }
}
