package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class StoreInfoCallback implements OkHttpTask.ResultCallback {

    private final HomeFragment ctx;
    private final Context context;

    public StoreInfoCallback(HomeFragment ctx, Context context) {
        this.ctx = ctx;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        try {
            if (response != null) {
                JSONObject result = new JSONObject(response);
                // On success loading is not dismissed. The next request needs productJson, which
                // must hold "id".
                if (result.get("status").toString().equals("200")) {
                    ctx.app.accountJson = result;
                    HomeFragment.requestForum(ctx, context, "" + ctx.app.bookInfo.getString("id"));
                } else {
                    // Both failure paths hide loadingView and dismiss loading.
                    ctx.app.loadingView.setVisibility(View.GONE);
                    ctx.app.hideLoading();
                }
            } else {
                Toast.makeText(ctx.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                ctx.app.loadingView.setVisibility(View.GONE);
                ctx.app.hideLoading();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ctx.app.loadingView.setVisibility(View.GONE);
            ctx.app.hideLoading();
        }
    }
}
