package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class HomeStoreResponse2 implements OkHttpTask.ResultCallback {
    public final HomeStoreNoTabFragment holder;
    public final Context context;

    public HomeStoreResponse2(HomeStoreNoTabFragment holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        Context ctx = context;
        HomeStoreNoTabFragment owner = holder;
        try {
            JSONObject jo = new JSONObject(result);
            // The chapter list is stored before the status check, so a non-200 reply still replaces it.
            owner.app.chapterResponse = jo;
            Log.d("HomeStoreNoTab", "status : " + jo.get("status").toString());

            if (jo.get("status").toString().equals("200")) {
                // On 200, chapter details load next. Parse errors print a trace, hide the
                // loading view and reset the state.
                HomeStoreNoTabFragment.fetchProductChapterDetails(owner, ctx);
            } else {
                Toast.makeText(ctx, "找不到這本書", Toast.LENGTH_SHORT).show();
                owner.app.loadingView.setVisibility(View.GONE);
                owner.app.resetState();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "找不到這本書", Toast.LENGTH_SHORT).show();
            owner.app.loadingView.setVisibility(View.GONE);
            owner.app.resetState();
        }
    }
}
