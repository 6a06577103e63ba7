/*
 * Handles the store reply for a book taken from the cloud shelf. A 200 status is kept as
 * app.bookInfo. The book's Product row for the current account is then inserted or updated, marked
 * local and given the passed purchase flag. Finally, the cover save and the chapter-list request
 * are started through BookCaseCloudAdapter.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import app.net.OkHttpTask;
import app.store.BookRecord;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Puts a cloud shelf book on the local shelf: keeps its store data, writes or updates its Product
 * row as local, saves its cover, then loads its chapters.
 */
public final class BookshelfAddCallback implements OkHttpTask.ResultCallback {
    public final Activity activity;
    public final BookCaseCloudAdapter adapter;
    public final String purchaseFlag;

    public BookshelfAddCallback(Activity activity, BookCaseCloudAdapter adapter, String purchaseFlag) {
        this.activity = activity;
        this.adapter = adapter;
        this.purchaseFlag = purchaseFlag;
    }

    @Override
    public void onResult(String result) {
        App app = adapter.app;
        try {
            // With no reply, nothing is stored and no chapter list is requested.
            if (result == null) {
                Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject book = new JSONObject(result);
            if (!book.get("status").toString().equals("200")) {
                Toast.makeText(activity, "找不到這本書", Toast.LENGTH_SHORT).show();
                return;
            }
            // This is stored before the row write and before the cover and chapter steps run.
            app.bookInfo = book;
            String id = book.getString("id");
            // Covers are kept per account, e.g. account "abc" gives "abc/BookCover/".
            String folder = app.account + "/BookCover/";
            // Rows are matched by book id and account together; an empty result means the book was
            // never stored for this member.
            ArrayList<BookRecord> rows = app.productStore.findProducts(id, app.account);
            if (rows.size() == 0) {
                // Each field is read with getString, which throws JSONException on a missing key.
                // The catch below then skips the write, the cover and the chapter request. A new
                // row is stamped with the current time and the full reply text.
                app.productStore.insertProduct(id, app.account, "true", book.getString("title"),
                        book.getString("imgcover"), folder, book.getString("author"),
                        book.getString("status_status"), book.getString("publish_article"), book.getString("words"),
                        book.getString("view"), book.getString("collection"), book.getString("share"),
                        book.getString("main_category"), book.getString("sub_category"), book.getString("authorize"),
                        book.getString("contenttype"), book.getString("contentrating"), book.getString("publishtime"),
                        book.getString("summary"), book.getString("buy_point"), book.getString("promotag"),
                        book.getString("is_charge"), book.getString("is_shelf"), purchaseFlag,
                        book.getString("read_prohibition"), App.toTimestamp(App.getCurrentTime()), book.toString());
            } else {
                // When several rows match, only the first is updated.
                BookRecord row = rows.get(0);
                row.localStatus = "true";
                row.isPurchase = purchaseFlag;
                row.jsonObjectString = book.toString();
                // Other stored columns keep their old values; only the local flag, the purchase
                // flag and the reply text are refreshed.
                app.productStore.updateProduct(row);
            }
            // Saves the cover from the imgcover address into the per-account folder.
            BookCaseCloudAdapter.runInBackground(adapter, id, folder, book.getString("imgcover"));
            BookCaseCloudAdapter.requestChapterList(adapter, activity);
        } catch (Exception e) {
            // An exception after the row write leaves that row in place even though the cover and
            // chapters were not loaded.
            e.printStackTrace();
        }
    }
}
