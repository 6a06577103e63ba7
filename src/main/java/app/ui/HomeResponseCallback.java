/*
 * Handles the home content reply, the step before the shelf request. With status "200" the reply
 * is logged, stored whole in app.homeContent, and requestMyShelf runs with the context given at
 * construction. Otherwise the loading view is hidden and the chain ends, with a toast only when
 * the reply is null.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class HomeResponseCallback implements OkHttpTask.ResultCallback {
    public final HomeFragment home;
    public final Context context;

    public HomeResponseCallback(final HomeFragment home, final Context context) {
        this.home = home;
        this.context = context;
    }

    @Override
    public void onResult(final String s) {
        final HomeFragment home = this.home;
        try {
            if (s != null) {
                final JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.get("status").toString().equals("200")) {
                    Log.d("HomeFragment", "content : " + s);
                    home.app.homeContent = jsonObject;
                    HomeFragment.requestMyShelf(home, this.context);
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
            ex.printStackTrace();
            home.app.loadingView.setVisibility(View.GONE);
            home.app.hideLoading();
        }
    }
}
