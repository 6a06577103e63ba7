package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

/**
 * On status "200", the response is stored in app.h1 and the score is submitted with app.bookId and the
 * id given at construction. Other outcomes only show a toast.
 */
public final class MainResponseCallback implements OkHttpTask.ResultCallback {

    private final MainActivity activity;
    private final String pendingId;

    public MainResponseCallback(MainActivity activity, String pendingId) {
        this.activity = activity;
        this.pendingId = pendingId;
    }

    @Override
    public void onResult(String content) {
        MainActivity self = activity;
        try {
            if (content != null) {
                JSONObject obj = new JSONObject(content);
                if (obj.get("status").toString().equals("200")) {
                    self.app.h1 = obj;
                    MainActivity.submitScore(self, self.app.bookId, pendingId);
                } else {
                    Toast.makeText(self, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(self, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
