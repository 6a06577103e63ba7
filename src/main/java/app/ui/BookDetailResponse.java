/*
 * Reacts to the book-detail reply. On status "200" it picks the next request by login state. On
 * any other status it shows a not-found toast, hides the loading view and resets app state. A
 * parse failure does the same cleanup without the toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Handles the book-detail reply for MainActivity. The parsed JSON goes into app.newestChapter even
 * when the status is not 200.
 */
public final class BookDetailResponse implements OkHttpTask.ResultCallback {
    public final MainActivity activity;
    public final String accountId;
    public final Context context;

    /**
     * The first argument becomes the toast context, and the MainActivity argument, despite its
     * name, becomes activity.
     */
    public BookDetailResponse(Context ctx, MainActivity context, String accountId) {
        this.activity = context;
        this.accountId = accountId;
        this.context = ctx;
    }

    @Override
    public void onResult(String result) {
        MainActivity ctx = this.activity;
        final String accountId = this.accountId;
        final Context context = this.context;
        try {
            JSONObject json = new JSONObject(result);
            ctx.app.newestChapter = json;
            // Status is compared as a string after toString, so both a numeric 200 and a string
            // "200" pass.
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                try {
                    ctx.app.loadingView.setVisibility(View.GONE);
                    ctx.app.resetState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            String token = ctx.app.cookie;
            // A non-empty cookie counts as logged in and loads account data. A null or empty
            // cookie goes to submitScore with the current app.bookId.
            if (token != null && !token.isEmpty()) {
                MainActivity.loadAccountData(ctx ,accountId);
            } else {
                MainActivity.submitScore(ctx, ctx.app.bookId, accountId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ctx.app.loadingView.setVisibility(View.GONE);
                ctx.app.resetState();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
