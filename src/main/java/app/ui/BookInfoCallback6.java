package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class BookInfoCallback6 implements OkHttpTask.ResultCallback {
    @Override
    public final void onResult(String response) {
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Stored before the status check, so a non-200 reply also replaces app.newestChapter.
            owner.app.newestChapter = jsonObject;
            success = jsonObject.get("status").toString().equals("200");
        } catch (Exception e2) {
            e2.printStackTrace();
            // A parse failure shows a message, hides the loading view and returns.
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            owner.app.loadingView.setVisibility(View.GONE);
            owner.app.hideLoading();
            return;
        }
        try {
            Context context = this.context;
            if (success) {
                App app = owner.app;
                // With a non-empty account, account info is requested next. Otherwise the score is
                // requested directly for app.bookId.
                if (app.account != null && !app.account.isEmpty()) {
                    BookCaseCloudSync.requestAccountInfo(owner, context);
                } else {
                    BookCaseCloudSync.requestScore(owner, context, app.bookId);
                }
            } else {
                // A non-200 status means the book was not found. The loading view is hidden and
                // loading is stopped.
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                owner.app.loadingView.setVisibility(View.GONE);
                owner.app.hideLoading();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BookInfoCallback6(BookCaseCloudSync owner, Activity activity) {
        this.owner = owner;
        this.context = activity;
    }

    public final BookCaseCloudSync owner;
    public final Context context;
}
