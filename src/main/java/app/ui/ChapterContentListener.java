package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

/**
 * Handles MainActivity.loadChapterContent's reply: on status "200" the chapter is kept on
 * app.contentJson for the reader; otherwise a toast is shown and the loading view hidden.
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
            } else {
                Toast.makeText(activity, "找不到這本書", Toast.LENGTH_SHORT).show();
                activity.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
