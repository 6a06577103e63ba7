/*
 * Turns a book-info reply into a local record and then into the book's detail page. A missing
 * reply, a status other than "200" or unparsable JSON hides app.loadingView, calls resetState and
 * returns without touching the store. An accepted reply picks the owner key from the account,
 * writes the book into productStore as a new or refreshed record, starts the cover download on its
 * own thread and opens the detail page. Errors in that second stage are only printed.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;
import app.store.BookRecord;

import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 書籍介紹頁進入Callback
 * */
public final class HomeBookInfoCallback implements OkHttpTask.ResultCallback {

  /**
   * Used both for the toasts and for opening the detail page.
   */
  public final Context context;
  public final BookDetailFragment helper;
  public final String bookId;

    public HomeBookInfoCallback(
            Context context,
            BookDetailFragment helper,
            String bookId) {
        this.context = context;
        this.helper = helper;
        this.bookId = bookId;
    }

    /**
     * Saves the book info in app, inserts or updates its local record, starts the cover download,
     * then opens the detail page.
     */
    @Override
    public final void onResult(String response) {
        // Assigned only on the success path, since every other path returns before it is read.
        String accountId;
        Context ctx = this.context;
        BookDetailFragment self = this.helper;
        try {
            if (response != null) {
                JSONObject obj2 = new JSONObject(response);
                // The status is compared as text, so a numeric 200 and the string "200" both pass.
                if (obj2.get("status").toString().equals("200")) {
                    self.app.bookInfo = obj2;
                    accountId = self.app.account;
                } else {
                    Toast.makeText(ctx, "找不到這本書", Toast.LENGTH_SHORT).show();
                    self.app.loadingView.setVisibility(View.GONE);
                    self.app.resetState();
                    return;
                }
            } else {
                // A missing reply is reported to the user as a connection problem.
                Toast.makeText(ctx, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                self.app.loadingView.setVisibility(View.GONE);
                self.app.resetState();
                return;
            }
        } catch (Exception ex) {
            // A parse failure hides loadingView and resets state before returning.
            ex.printStackTrace();
            self.app.loadingView.setVisibility(View.GONE);
            self.app.resetState();
            return;
        }

        // A failure here, such as a bookInfo key that JSONObject.get cannot find, is only printed.
        // No page opens and the loading view is left as it is.
        try {
            String key;
            // A non-empty accountId uses app.account as the record key. A null or empty one uses
            // "GUEST".
            if (accountId != null && !accountId.equals("")) {
                key = self.app.account;
            } else {
                key = "GUEST";
            }

            // Records are looked up by app.bookId, while the detail page below is opened
            // with this.bookId.
            ArrayList<BookRecord> list = self.app.productStore.findProducts(self.app.bookId, key);

            String dateStr;
            // The formatted time loses its last three characters, so a 19-character value keeps
            // its first 16. The result is stored only for new records.
            final String ts = App.toTimestamp(App.getCurrentTime());
            dateStr = ts.substring(0, ts.length() - 3);

            int size = list.size();
            // With no record for this book and key, a new one is inserted as visible ("true"),
            // with "N" as its last shelf time and the cover folder <key>/BookCover/, for example
            // GUEST/BookCover/ for a guest.
            if (size == 0) {
                String isVisible = "true";
                String lastShelfTime = "N";

                self.app.productStore.insertProduct(self.app.bookId, key, isVisible,
                        self.app.bookInfo.get("title").toString(),
                        self.app.bookInfo.get("imgcover").toString(),
                        key + "/BookCover/",
                        self.app.bookInfo.get("author").toString(),
                        self.app.bookInfo.get("status_status").toString(),
                        self.app.bookInfo.get("publish_article").toString(),
                        self.app.bookInfo.get("words").toString(),
                        self.app.bookInfo.get("view").toString(),
                        self.app.bookInfo.get("collection").toString(),
                        self.app.bookInfo.get("share").toString(),
                        self.app.bookInfo.get("main_category").toString(),
                        self.app.bookInfo.get("sub_category").toString(),
                        self.app.bookInfo.get("authorize").toString(),
                        self.app.bookInfo.get("contenttype").toString(),
                        self.app.bookInfo.get("contentrating").toString(),
                        self.app.bookInfo.get("publishtime").toString(),
                        self.app.bookInfo.get("summary").toString(),
                        self.app.bookInfo.get("buy_point").toString(),
                        self.app.bookInfo.get("promotag").toString(),
                        self.app.bookInfo.get("is_charge").toString(),
                        self.app.bookInfo.get("is_shelf").toString(),
                        lastShelfTime,
                        self.app.bookInfo.get("read_prohibition").toString(),
                        dateStr,
                        self.app.bookInfo.toString());
            } else {
                // Only the first match is refreshed. Its visibility, last shelf time and stored
                // date keep their old values.
                BookRecord book = list.get(0);
                book.title = self.app.bookInfo.get("title").toString();
                book.imgcover = self.app.bookInfo.get("imgcover").toString();
                book.imgcoverPath = key + "/BookCover/";
                book.author = self.app.bookInfo.get("author").toString();
                book.statusStatus = self.app.bookInfo.get("status_status").toString();
                book.publishArticle = self.app.bookInfo.get("publish_article").toString();
                book.words = self.app.bookInfo.get("words").toString();
                book.view = self.app.bookInfo.get("view").toString();
                book.collection = self.app.bookInfo.get("collection").toString();
                book.share = self.app.bookInfo.get("share").toString();
                book.mainCategory = self.app.bookInfo.get("main_category").toString();
                book.subCategory = self.app.bookInfo.get("sub_category").toString();
                book.authorize = self.app.bookInfo.get("authorize").toString();
                book.contentType = self.app.bookInfo.get("contenttype").toString();
                book.contentRating = self.app.bookInfo.get("contentrating").toString();
                book.publishTime = self.app.bookInfo.get("publishtime").toString();
                book.summary = self.app.bookInfo.get("summary").toString();
                book.buyPoint = self.app.bookInfo.get("buy_point").toString();
                book.promotag = self.app.bookInfo.get("promotag").toString();
                book.isCharge = self.app.bookInfo.get("is_charge").toString();
                book.isShelf = self.app.bookInfo.get("is_shelf").toString();
                book.readProhibition = self.app.bookInfo.get("read_prohibition").toString();
                book.jsonObjectString = self.app.bookInfo.toString();
                self.app.productStore.updateProduct(book);
            }

            // Book id, cover URL and key are captured now and handed to CoverDownloadTask on a new
            // thread. The detail page opens without waiting for the download.
            String bookIdVal = self.app.bookId;
            // String concatenation turns the value into text whatever its JSON type.
            String coverUrl = "" + self.app.bookInfo.get("imgcover");
            new Thread(
                    new CoverDownloadTask(self, coverUrl, key, bookIdVal)).start();
            BookDetailFragment.openBookDetail(ctx, self, this.bookId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
