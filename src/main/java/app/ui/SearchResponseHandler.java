/*
 * Handles the book detail response for a StoryListAdapter row. A null result and a non-200 status
 * each show a toast and hide the loading views. Otherwise the JSON becomes app.bookInfo and is
 * mirrored into the local product store for app.bookId under the current user, inserted when no
 * record exists and updated otherwise. It then starts a background task with the cover image and
 * loads the chapter list for chapterId, while any exception on the way shows a read-failure toast
 * and hides the loading views.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

import app.net.OkHttpTask;
import app.store.BookRecord;

public final class SearchResponseHandler implements OkHttpTask.ResultCallback {

    public final StoryListAdapter adapter;
    public final Context context;
    public final String chapterId;

    public SearchResponseHandler(StoryListAdapter adapter, Context context, String chapterId, int position) {
        this.adapter = adapter;
        this.context = context;
        this.chapterId = chapterId;
    }

    @Override
    public void onResult(String result) {
        String TAG = "SearchAdapter";
        boolean bookExists = false;

        try {
            JSONObject json = null;
            // A null result is treated as a network failure, separate from a response that parses
            // but lacks status 200.
            if (result != null) {
                json = new JSONObject(result);
                // toString makes a numeric 200 and a string "200" equal; a missing status key
                // throws and goes to the catch.
                bookExists = json.get("status").toString().equals("200");
            } else {
                Toast.makeText(adapter.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                adapter.app.loadingView.setVisibility(View.GONE);
                adapter.app.hideLoading();
                return;
            }

            if (!bookExists) {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                adapter.app.loadingView.setVisibility(View.GONE);
                adapter.app.hideLoading();
                return;
            }


            Log.d(TAG, "content : " + result);
            // Replaced only after a 200 status, so failed lookups leave the previous book's info
            // in place; every field below is read back from it.
            adapter.app.bookInfo = json;


            String username = adapter.app.cookie;
            int length = 0;

            // Sign-in is judged by app.cookie, but the stored name is app.account. Without a
            // cookie the record is kept under "GUEST".
            if (username == null || username.equals("")) {
                username = "GUEST";
            } else {
                username = adapter.app.account;
            }

            // The number of matching records picks insert or update; on update only records.get(0)
            // is written, even if several match.
            ArrayList<BookRecord> records = adapter.app.productStore.findProducts(adapter.app.bookId ,  username);
            Log.d("size", "" + records.size());
            length = records.size();


            String currentTime = App.toTimestamp(App.getCurrentTime());
            // lastUpdate is the timestamp string minus its final three characters, e.g. a
            // 16-character string keeps 13.
            String lastUpdate = currentTime.substring(0, currentTime.length() - 3);

            if (length == 0) {
                Log.d(TAG, "本地書櫃如果看到這行表示有異常");
                // All arguments are evaluated before insertProduct runs, so a key missing from
                // bookInfo throws a JSONException first and nothing is inserted. The cover path is
                // the username plus /BookCover/, e.g. GUEST/BookCover/ for a guest.
                adapter.app.productStore.insertProduct(adapter.app.bookId, username, "true",
                        adapter.app.bookInfo.get("title").toString(),
                        adapter.app.bookInfo.get("imgcover").toString(),
                        username + "/BookCover/",
                        adapter.app.bookInfo.get("author").toString(),
                        adapter.app.bookInfo.get("status_status").toString(),
                        adapter.app.bookInfo.get("publish_article").toString(),
                        adapter.app.bookInfo.get("words").toString(),
                        adapter.app.bookInfo.get("view").toString(),
                        adapter.app.bookInfo.get("collection").toString(),
                        adapter.app.bookInfo.get("share").toString(),
                        adapter.app.bookInfo.get("main_category").toString(),
                        adapter.app.bookInfo.get("sub_category").toString(),
                        adapter.app.bookInfo.get("authorize").toString(),
                        adapter.app.bookInfo.get("contenttype").toString(),
                        adapter.app.bookInfo.get("contentrating").toString(),
                        adapter.app.bookInfo.get("publishtime").toString(),
                        adapter.app.bookInfo.get("summary").toString(),
                        adapter.app.bookInfo.get("buy_point").toString(),
                        adapter.app.bookInfo.get("promotag").toString(),
                        adapter.app.bookInfo.get("is_charge").toString(),
                        adapter.app.bookInfo.get("is_shelf").toString(),
                        "N",
                        adapter.app.bookInfo.get("read_prohibition").toString(),
                        lastUpdate,
                        adapter.app.bookInfo.toString());
            }
            else {
                // 如果有取得本書的資料, 則更新本書的資料
                records.get(0).title = adapter.app.bookInfo.get("title").toString();
                // Fields are copied one by one; a missing key throws part way, leaving this
                // in-memory record partly changed and updateProduct never reached.
                records.get(0).imgcover = adapter.app.bookInfo.get("imgcover").toString();
                records.get(0).imgcoverPath = username + "/BookCover/";
                records.get(0).author = adapter.app.bookInfo.get("author").toString();
                records.get(0).statusStatus = adapter.app.bookInfo.get("status_status").toString();
                records.get(0).publishArticle = adapter.app.bookInfo.get("publish_article").toString();
                records.get(0).words = adapter.app.bookInfo.get("words").toString();
                records.get(0).view = adapter.app.bookInfo.get("view").toString();
                records.get(0).collection = adapter.app.bookInfo.get("collection").toString();
                records.get(0).share = adapter.app.bookInfo.get("share").toString();
                records.get(0).mainCategory = adapter.app.bookInfo.get("main_category").toString();
                records.get(0).subCategory = adapter.app.bookInfo.get("sub_category").toString();
                records.get(0).authorize = adapter.app.bookInfo.get("authorize").toString();
                records.get(0).contentType = adapter.app.bookInfo.get("contenttype").toString();
                records.get(0).contentRating = adapter.app.bookInfo.get("contentrating").toString();
                records.get(0).publishTime = adapter.app.bookInfo.get("publishtime").toString();
                records.get(0).summary = adapter.app.bookInfo.get("summary").toString();
                records.get(0).buyPoint = adapter.app.bookInfo.get("buy_point").toString();
                records.get(0).promotag = adapter.app.bookInfo.get("promotag").toString();
                records.get(0).isCharge = adapter.app.bookInfo.get("is_charge").toString();
                records.get(0).isShelf = adapter.app.bookInfo.get("is_shelf").toString();
                records.get(0).readProhibition = adapter.app.bookInfo.get("read_prohibition").toString();
                records.get(0).jsonObjectString = adapter.app.bookInfo.toString();
                // Only the fields set above change on this record. The two literal flags and
                // lastUpdate used by insertProduct are not touched on this path.
                adapter.app.productStore.updateProduct(records.get(0));
            }

            // Logs the count after the write, read back with the same book id and user.
            Log.d("size", "" + adapter.app.productStore.findProducts(adapter.app.bookId,   username).size());
            Log.d(TAG, "20180625 imgcover : " + adapter.app.bookInfo.get("imgcover").toString());
            // The background task gets the same username chosen above and the cover image value
            // from bookInfo.
            StoryListAdapter.startBackgroundTask(
                    adapter, adapter.app.bookId,
                    username,           // 帳號
                    "" + adapter.app.bookInfo.get("imgcover").toString()
            );
            // Runs last, after bookInfo and the shelf record are in place. Any exception above is
            // printed, told, hides the loading views and skips all remaining steps, including this one.
            StoryListAdapter.loadChapterList(adapter, context, chapterId);

        } catch (Exception e) {
            // Reached by JSON parse errors, missing keys and store failures alike; the loading
            // views are hidden here just as on the early returns.
            e.printStackTrace();
            Toast.makeText(context, "讀取書籍資料失敗", Toast.LENGTH_SHORT).show();
            adapter.app.loadingView.setVisibility(View.GONE);
            adapter.app.hideLoading();
        }
    }
}
