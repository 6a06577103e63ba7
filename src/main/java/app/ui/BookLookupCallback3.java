/*
 * Handles a book lookup reply for the cloud bookcase adapter in two stages: parse and store the
 * reply, then branch on its status. Status 200 goes on to request the chapter list with "3000",
 * "1" and an empty array. Any other status shows a toast, hides the loading view and resets app
 * state.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

final class BookLookupCallback3 implements OkHttpTask.ResultCallback {
    private final BookCaseCloudAdapter owner;
    private final Context context;

    BookLookupCallback3(BookCaseCloudAdapter owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        final boolean isSuccess;
        JSONObject jsonObject;
        BookCaseCloudAdapter adapter = this.owner;
        try {
            jsonObject = new JSONObject(result);
            // The response is saved before the status check, so non-200 replies are stored too. A
            // parse failure logs and hides the progress view.
            adapter.app.responseJson = jsonObject;
            isSuccess = jsonObject.get("status").toString().equals("200");
        } catch (Exception e) {
            e.printStackTrace();
            adapter.app.loadingView.setVisibility(View.GONE);
            adapter.app.resetState();
            return;
        }
        final BookCaseCloudAdapter adapter1 = this.owner;
        final Context context = this.context;
        // Errors raised while requesting chapters or showing the toast are only printed, and the
        // loading view keeps its current state.
        try {
            if (isSuccess) {
                BookCaseCloudAdapter.requestChapterListAndShow(context, adapter1, "3000", "1", new JSONArray());
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                adapter1.app.loadingView.setVisibility(View.GONE);
                adapter1.app.resetState();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
