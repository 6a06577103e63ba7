/*
 * Handles the project-info response for the editor's novel-category adapter. On status "200" it
 * stores the JSON as app.projectInfo, copies its content type and language into App, and
 * broadcasts "EditorBookInformationData_updata" with the "NovelCategory" extra set to "true". Any
 * other status, or a null response, shows a toast.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class NovelCategoryCallback implements OkHttpTask.ResultCallback {
    public final EditorNovelCategoryAdapter adapter;
    public final Context context;

    public NovelCategoryCallback(EditorNovelCategoryAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onResult(String response) {
        final EditorNovelCategoryAdapter catAdapter = adapter;
        final Context ctx = context;
        try {
            if (response != null) {
                JSONObject json = new JSONObject(response);
                if (json.get("status").toString().equals("200")) {
                    Log.d ("EdNovCatAdpt", "content : " + response);
                    catAdapter.app.projectInfo = json;
                    // Cleared because projectInfo was just replaced by the server copy.
                    catAdapter.app.editorBookChanged = false;
                    // A missing "contenttype" or "language" is only printed and no broadcast goes
                    // out, though projectInfo is already set.
                    catAdapter.app.editorContentType = json.get("contenttype").toString();
                    Log.d ("EdNovCatAdpt", "語系 : " + json.get("language").toString());
                    catAdapter.app.language = json.get("language").toString();
                    Log.d ("EdNovCatAdpt", "20180803 01 ");
                    Intent intent = new Intent("EditorBookInformationData_updata");
                    // The "NovelCategory" extra lets receivers of this shared action tell this
                    // update apart from the chapter-point one, which sends "chapterpoint".
                    intent.putExtra("NovelCategory","true");
                    // The broadcast follows the App updates, so receivers see the new content type
                    // and language.
                    ctx.sendBroadcast(intent);
                    Log.d ("EdNovCatAdpt", "20180803 02 ");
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
