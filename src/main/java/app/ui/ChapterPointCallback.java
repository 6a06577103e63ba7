/*
 * Handles the project-info response for the editor's chapter-point adapter. On status "200" it
 * stores the JSON as app.projectInfo, copies its content type and language into App, and
 * broadcasts "EditorBookInformationData_updata" with the adapter's chapterPoint as the
 * "chapterpoint" extra. Any other status, or a null response, shows a toast on the stored context.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChapterPointCallback implements OkHttpTask.ResultCallback {
    public final ProjectFormSource adapter;
    public final Context context;

    public ChapterPointCallback(ProjectFormSource adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        final ProjectFormSource chapterAdapter = adapter;
        final Context ctx = context;
        try {
            if (response != null) {
                JSONObject json = new JSONObject(response);
                if (json.get("status").toString().equals("200")) {
                    Log.d ("EditorBookInformationChapterPointAdapter", "content : " + response);
                    chapterAdapter.app.projectInfo = json;
                    // projectInfo now holds the server copy, so the changed flag is cleared.
                    chapterAdapter.app.editorBookChanged = false;
                    // A missing "contenttype" or "language" throws and is only printed. No
                    // broadcast is then sent, though projectInfo is already replaced.
                    chapterAdapter.app.editorContentType = json.get("contenttype").toString();
                    Log.d ("EditorBookInformationChapterPointAdapter", "語系 : " + json.get("language").toString());
                    chapterAdapter.app.language = json.get("language").toString();

                    Log.d ("EditorBookInformationChapterPointAdapter", "20180803 01 ");
                    Intent intent = new Intent("EditorBookInformationData_updata");
                    // The broadcast is sent only after the App fields are updated, so a receiver
                    // that reads App sees the new content type and language.
                    intent.putExtra("chapterpoint",chapterAdapter.chapterPoint);
                    ctx.sendBroadcast(intent);
                    Log.d ("EditorBookInformationChapterPointAdapter", "20180803 02 ");
                } else {
                    android.widget.Toast.makeText(ctx, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                android.widget.Toast.makeText(ctx,"請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
