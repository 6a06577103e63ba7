package app.ui;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Handles the book info reply for a ranked work: it stores the book, then loads the chapter list
 * so the chapter chapterId can be opened.
 */
public final class BookRecordResponseCallback implements OkHttpTask.ResultCallback {
    public final LeaderboardAdapter2 owner;
    public final Context context;
    public final String chapterId;

    public BookRecordResponseCallback(LeaderboardAdapter2 owner, Context context, String chapterId, int position) {
        this.owner = owner;
        this.context = context;
        this.chapterId = chapterId;
    }

    @Override
    public final void onResult(String result) {
        LeaderboardAdapter2 adapter = this.owner;
        try {
            // A null result means no network, so the progress indicator is hidden as well.
            if (result == null) {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                adapter.app.hideLoading();
                return;
            }
            JSONObject jb = new JSONObject(result);
            if (jb.get("status").toString().equals("200")) {
                adapter.app.bookInfo = jb;
                LeaderboardAdapter2.loadChapterList(adapter, context, chapterId);
                return;
            }
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            adapter.app.hideLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            adapter.app.hideLoading();
        }
    }
}
