/*
 * Handles a book-info response for LeaderboardFragment. On status "200" the JSON is kept as
 * app.bookInfo. The first time a book is seen for the current account key, it is saved as a local
 * product record and its cover is downloaded. loadChapters then continues the flow. Any exception,
 * including a field missing from the response during the insert, is printed, and loadChapters is
 * then not called. In that case app.bookInfo may already be set while the loading view stays
 * visible.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

/**
 * On status 200 it stores the response as app.bookInfo and loads the chapters; otherwise it
 * reports the failure and hides the mask.
 */
public final class BookInfoCallback8 implements OkHttpTask.ResultCallback {

    public final LeaderboardFragment fragment;
    public final Context context;

    public BookInfoCallback8 (final LeaderboardFragment fragment, final Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String response) {

        try {
            if (response != null) {

                JSONObject jsonObj = new JSONObject(response);

                // bookInfo is stored before loadChapters is called.
                if (jsonObj.get("status").toString().equals("200")) {
                    fragment.app.bookInfo = jsonObj;
                    // The book's local record, as the other openers store it: the book page, its
                    // purchases and its chapters read it.
                    App app = fragment.app;
                    // The account is used as the key only when a non-empty cookie exists. A null
                    // or "" cookie stores the record under "GUEST".
                    String key = app.cookie != null && !app.cookie.equals("") ? app.account : "GUEST";
                    // The record is inserted only when none exists for this book and key, so
                    // reopening a book neither duplicates nor refreshes it.
                    if (app.productStore.findProducts(app.bookId, key).size() == 0) {
                        String date = App.toTimestamp(App.getCurrentTime());
                        // Every jsonObj.get throws if its field is absent, which stops the insert
                        // and skips loadChapters. The stored time is the timestamp string minus
                        // its last three characters.
                        app.productStore.insertProduct(app.bookId, key, "true", jsonObj.get("title").toString(),
                                jsonObj.get("imgcover").toString(), key + "/BookCover/", jsonObj.get("author").toString(),
                                jsonObj.get("status_status").toString(), jsonObj.get("publish_article").toString(),
                                jsonObj.get("words").toString(), jsonObj.get("view").toString(), jsonObj.get("collection").toString(),
                                jsonObj.get("share").toString(), jsonObj.get("main_category").toString(),
                                jsonObj.get("sub_category").toString(), jsonObj.get("authorize").toString(),
                                jsonObj.get("contenttype").toString(), jsonObj.get("contentrating").toString(),
                                jsonObj.get("publishtime").toString(), jsonObj.get("summary").toString(),
                                jsonObj.get("buy_point").toString(), jsonObj.get("promotag").toString(),
                                jsonObj.get("is_charge").toString(), jsonObj.get("is_shelf").toString(), "N",
                                jsonObj.get("read_prohibition").toString(), date.substring(0, date.length() - 3), jsonObj.toString());
                        // The cover is downloaded only alongside a first insert.
                        app.downloadBookCover(app.bookId, key, jsonObj.get("imgcover").toString());
                    }

                    // Runs whether the record was new or already present.
                    LeaderboardFragment.loadChapters(fragment, context);

                } else {
                    Toast.makeText(fragment.getActivity(), "找不到這本書", Toast.LENGTH_SHORT).show();
                    fragment.app.loadingView.setVisibility(View.GONE);
                    fragment.app.hideMask();
                }

            } else {
                // Null response: loadingView and the mask are hidden here, as in the not-found
                // branch.
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideMask();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
