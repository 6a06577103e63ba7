/*
 * Handles the chapter-list reply for the message adapter. It parses the JSON, stores it on the
 * app, and on status 200 calls MessageDynamicAdapter.loadStoreChapterTitle. Any other status shows
 * a book-not-found toast, hides the loading view and resets app state. A parse error or a missing
 * status field also hides the loading view and resets state, but shows no toast.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class ChapterCallback implements OkHttpTask.ResultCallback {
    public final MessageDynamicAdapter adapter;
    public final Context context;

    public ChapterCallback(MessageDynamicAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // The chapter list is stored before the status check, so failure responses reach it too.
            adapter.app.chapterResponse = jsonObject;
            Log.d("MessageDynamicAdapter", "status : " + jsonObject.get("status").toString() );
            // The status is compared as text, so a numeric 200 and a string "200" both count as
            // success.
            boolean isSuccess = jsonObject.get("status").toString().equals("200");

            if (isSuccess) {
                MessageDynamicAdapter.loadStoreChapterTitle(adapter, context);
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                adapter.app.loadingView.setVisibility(View.GONE);
                adapter.app.resetState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            adapter.app.loadingView.setVisibility(View.GONE);
            adapter.app.resetState();
        }

    }
}
