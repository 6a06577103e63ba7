package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Handles the book-info reply for a HomeSeeMoreFragment. The parsed body replaces app.newestChapter
 * before its status is checked.
 */
public final class BookInfoResponse implements OkHttpTask.ResultCallback {
    public final HomeSeeMoreFragment loader;
    public final Context context;

    public BookInfoResponse(HomeSeeMoreFragment loader, Context context) {
        this.loader = loader;
        this.context = context;

    }
    @Override
    public void onResult(String response) {
        HomeSeeMoreFragment loader = this.loader;
        Context context = this.context;
        try {
            boolean status;
            // A body that is not JSON or has no "status" ends the callback here, after the loading
            // view is hidden and app state is reset.
            try {
                //更新本地端的書本介紹
                loader.app.newestChapter = new JSONObject(response);
                // Status is compared as text, so both 200 and "200" count as success.
                status = loader.app.newestChapter.get("status").toString().equals("200");
            } catch (Exception e) {
                e.printStackTrace();
                loader.app.loadingView.setVisibility(View.GONE);
                loader.app.resetState();
                return;
            }
            // On success, guests go to loadScore and signed-in users go to loadAccountData.
            if (status) {

                String token = loader.app.cookie;
                if (token == null || token.isEmpty())
                    HomeSeeMoreFragment.loadScore(context ,loader, loader.app.bookId);
                else {
                    // 已登入
                    HomeSeeMoreFragment. loadAccountData(loader, context);
                }
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                // Any other status shows a toast, hides the loading view and resets app state.
                try {
                    loader.app.loadingView.setVisibility(View.GONE);
                    loader.app.resetState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
