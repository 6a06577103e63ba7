package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

/**
 * Handles MainActivity.loadChapterContent's reply, the last step after a login asked in the reader:
 * on status "200" the chapter is kept on app.contentJson, the login page goes and the reader shows
 * its chapter again; otherwise a toast is shown and the loading view hidden.
 */
public final class ChapterContentListener implements OkHttpTask.ResultCallback {
    public final MainActivity activity;

    public ChapterContentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                activity.app.hideLoading();
                return;
            }
            JSONObject json = new JSONObject(result);
            if (json.get("status").toString().equals("200")) {
                activity.app.contentJson = json;
                // The end of the reader's login (navigateAfterLogin): the login page goes, as the
                // guest's pop takes it, the pages built for the guest show the member's 剩餘點數
                // (read at the login, TermsCheckCallback) and the reader asks again for its
                // chapter as the member.
                activity.fragmentManager.popBackStack();
                for (TextView v : ChapterContentFragment.instance.remainingPointViews) if (v != null) v.setText(activity.app.pointBalance + " 點");
                ChapterContentFragment.instance.loadChapterContent();
            } else {
                Toast.makeText(activity, "找不到這本書", Toast.LENGTH_SHORT).show();
                activity.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "找不到這本書", Toast.LENGTH_SHORT).show();
            activity.app.hideLoading();
        }
    }
}
