package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookStatusCallback2 implements OkHttpTask.ResultCallback {
    public final HomeStoreNoTabFragment host;
    public final Context context;

    public BookStatusCallback2(HomeStoreNoTabFragment host, Context context) {
        this.host = host;
        this.context = context;
    }

    /**
     * The result goes into app.newestChapter before the status check, so a non-200 reply also
     * replaces it. On "200", a non-empty token leads to fetchAccountData, otherwise submitScore
     * for app.bookId.
     */
    @Override
    public void onResult(String result) {
        HomeStoreNoTabFragment fragment = host;
        Context ctx = context;
        try {
            JSONObject obj = new JSONObject(result);
            fragment.app.newestChapter = obj;
            Log.d("HomeStoreNoTab", "status : " + obj.get("status").toString());
            boolean ok = obj.get("status").toString().equals("200");
            if (ok) {
                String token = fragment.app.cookie;
                if (token != null && !token.isEmpty()) {
                    HomeStoreNoTabFragment.fetchAccountData(fragment, ctx);
                } else {
                    HomeStoreNoTabFragment.submitScore(fragment, ctx, fragment.app.bookId);
                }
            } else {
                // On failure, the loading view and the loading indicator are both hidden after the
                // toast. A null or malformed result throws and is handled the same way in the catch.
                Toast.makeText(ctx, "找不到這本書", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "找不到這本書", Toast.LENGTH_SHORT).show();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
