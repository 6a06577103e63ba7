package app.ui;

import android.view.View;
import android.widget.Toast;

import app.net.ApiTask;

import org.json.JSONObject;

public final class FanListCallback implements ApiTask.JsonResponseCallback {
    public final HomeFragment2 home;
    public final String account;

    public FanListCallback(final HomeFragment2 home, final String account) {
        this.home = home;
        this.account = account;
    }

    /**
     * On success, the fan list is stored and requestAccountStatus runs next. On failure or a null
     * response, the progress view is hidden and loading finishes here.
     */
    @Override
    public void onResponse(final String s) {
        final HomeFragment2 home = this.home;
        try {
            if (s != null) {
                final JSONObject jsonObject = new JSONObject(s);
                // The status is compared as text, so both 200 and "200" match.
                if (jsonObject.get("status").toString().equals("200")) {
                    home.app.fanList = jsonObject;
                    home.getContext();
                    HomeFragment2.requestAccountStatus(home, this.account);
                } else {
                    home.app.progressView.setVisibility(View.GONE);
                    home.app.finishLoading();
                }
            } else {
                Toast.makeText(home.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                home.app.progressView.setVisibility(View.GONE);
                home.app.finishLoading();
            }
        } catch (Exception ex) {
            android.support.v4.media.b_2.s("HomeFragment.FollowControl_API_FanList(): e = ", ex);
        }
    }
}
