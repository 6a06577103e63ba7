/*
 * Handles the chapter list response. A null body shows a network-connection toast, and a status
 * other than 200 shows a generic error toast. Otherwise the "list" array is stored in
 * app.mediaList and the fragment is asked to update its book info.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ChapterListCallback5 implements OkHttpTask.ResultCallback {

    private final EditorChapterFragment ctx;

    public ChapterListCallback5(EditorChapterFragment ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onResult(String response) {
        try {
            if (response == null) {
                Toast.makeText(ctx.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject result = new JSONObject(response);
            // The status is compared as text, so a number 200 and the string "200" both pass.
            if (!result.get("status").toString().equals("200")) {
                Toast.makeText(ctx.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("EditorChapter", "content : " + response);
            ctx.app.mediaList = result.getJSONArray("list");
            EditorChapterFragment.notifyBookInfoUpdate(ctx);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
