/*
 * Handles the book-detail response for app.bookId opened from the topic list. On status "200" it
 * saves the response as app.bookInfo and writes the book into the local product store under the
 * current owner key, inserting a full row when none exists and otherwise updating the first match.
 * It then passes the cover to runInBackground and requests the chapter list for the chapterId
 * given at construction. A null result, an unparseable one, or a non-200 status shows a toast,
 * hides the loading view and stops.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;
import app.store.BookRecord;

import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TopicNovelCallback3 implements OkHttpTask.ResultCallback {
    public final TopicNovelFragment fragment;
    public final Context context;
    public final String chapterId;

    /**
     * chapterId is passed unchanged to loadChapterList.
     */
    public TopicNovelCallback3(TopicNovelFragment fragment, Context context, String chapterId, int position) {
        this.fragment = fragment;
        this.context = context;
        this.chapterId = chapterId;
    }

    @Override
    public final void onResult(String result) {
        JSONObject resultObj;
        boolean found;
        try {
            if (result == null) {
                Toast.makeText(this.fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                this.fragment.app.loadingView.setVisibility(View.GONE);
                this.fragment.app.hideLoading();
                return;
            }

            // Parsing and the status read share the first try block, so any failure there is
            // reported to the user rather than only printed.
            resultObj = new JSONObject(result);
            found = resultObj.get("status").toString().equals("200");
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure shows the same not-found message as a non-200 status.
            Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
            this.fragment.app.loadingView.setVisibility(View.GONE);
            this.fragment.app.hideLoading();
            return;
        }

        try {
            if (!found) {
                Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
                this.fragment.app.loadingView.setVisibility(View.GONE);
                this.fragment.app.hideLoading();
                return;
            }

            Log.d("HomeSeeMore_TopicNovel", "content : " + result);
            // bookInfo is set first because every stored field below is read back from it.
            this.fragment.app.bookInfo = resultObj;

            // The owner key is the account when a non-empty cookie exists, otherwise "GUEST". It
            // keys the lookup, the insert, the cover path prefix and the background call.
            String cookie = this.fragment.app.cookie != null && !this.fragment.app.cookie.equals("")
                    ? this.fragment.app.account : "GUEST";
            ArrayList<BookRecord> bookRecords = this.fragment.app.productStore.findProducts(this.fragment.app.bookId, cookie);
            Log.d("size", "" + bookRecords.size());

            // Current time without its last three characters
            String today = App.toTimestamp(App.getCurrentTime());
            String updateTime = today.substring(0, today.length() - 3);

            // Any bookInfo.get below throws on a missing key. That ends the whole callback in the
            // final catch, skipping the store write, runInBackground and loadChapterList, and
            // leaving the loading view as it was.
            if (bookRecords.size() == 0) {
                Log.d("HomeSeeMore_TopicNovel", "本地書櫃如果看到這行表示有異常");
                // A new row gets "true" as its third value, a cover path of the owner key plus
                // "/BookCover/", the literal "N" after is_shelf, the trimmed time, and the whole
                // bookInfo text last.
                this.fragment.app.productStore.insertProduct(this.fragment.app.bookId, cookie, "true",
                        this.fragment.app.bookInfo.get("title").toString(),
                        this.fragment.app.bookInfo.get("imgcover").toString(),
                        cookie + "/BookCover/",
                        this.fragment.app.bookInfo.get("author").toString(),
                        this.fragment.app.bookInfo.get("status_status").toString(),
                        this.fragment.app.bookInfo.get("publish_article").toString(),
                        this.fragment.app.bookInfo.get("words").toString(),
                        this.fragment.app.bookInfo.get("view").toString(),
                        this.fragment.app.bookInfo.get("collection").toString(),
                        this.fragment.app.bookInfo.get("share").toString(),
                        this.fragment.app.bookInfo.get("main_category").toString(),
                        this.fragment.app.bookInfo.get("sub_category").toString(),
                        this.fragment.app.bookInfo.get("authorize").toString(),
                        this.fragment.app.bookInfo.get("contenttype").toString(),
                        this.fragment.app.bookInfo.get("contentrating").toString(),
                        this.fragment.app.bookInfo.get("publishtime").toString(),
                        this.fragment.app.bookInfo.get("summary").toString(),
                        this.fragment.app.bookInfo.get("buy_point").toString(),
                        this.fragment.app.bookInfo.get("promotag").toString(),
                        this.fragment.app.bookInfo.get("is_charge").toString(),
                        this.fragment.app.bookInfo.get("is_shelf").toString(),
                        "N",
                        this.fragment.app.bookInfo.get("read_prohibition").toString(),
                        updateTime,
                        this.fragment.app.bookInfo.toString());
            } else {
                // The update sets the same book fields as the insert but leaves the "true" flag,
                // the "N" value and the time as stored, so the computed updateTime is only used
                // for new rows. When several records match, only the first is changed.
                bookRecords.get(0).title = this.fragment.app.bookInfo.get("title").toString();
                bookRecords.get(0).imgcover = this.fragment.app.bookInfo.get("imgcover").toString();
                bookRecords.get(0).imgcoverPath = cookie + "/BookCover/";
                bookRecords.get(0).author = this.fragment.app.bookInfo.get("author").toString();
                bookRecords.get(0).statusStatus = this.fragment.app.bookInfo.get("status_status").toString();
                bookRecords.get(0).publishArticle = this.fragment.app.bookInfo.get("publish_article").toString();
                bookRecords.get(0).words = this.fragment.app.bookInfo.get("words").toString();
                bookRecords.get(0).view = this.fragment.app.bookInfo.get("view").toString();
                bookRecords.get(0).collection = this.fragment.app.bookInfo.get("collection").toString();
                bookRecords.get(0).share = this.fragment.app.bookInfo.get("share").toString();
                bookRecords.get(0).mainCategory = this.fragment.app.bookInfo.get("main_category").toString();
                bookRecords.get(0).subCategory = this.fragment.app.bookInfo.get("sub_category").toString();
                bookRecords.get(0).authorize = this.fragment.app.bookInfo.get("authorize").toString();
                bookRecords.get(0).contentType = this.fragment.app.bookInfo.get("contenttype").toString();
                bookRecords.get(0).contentRating = this.fragment.app.bookInfo.get("contentrating").toString();
                bookRecords.get(0).publishTime = this.fragment.app.bookInfo.get("publishtime").toString();
                bookRecords.get(0).summary = this.fragment.app.bookInfo.get("summary").toString();
                bookRecords.get(0).buyPoint = this.fragment.app.bookInfo.get("buy_point").toString();
                bookRecords.get(0).promotag = this.fragment.app.bookInfo.get("promotag").toString();
                bookRecords.get(0).isCharge = this.fragment.app.bookInfo.get("is_charge").toString();
                bookRecords.get(0).isShelf = this.fragment.app.bookInfo.get("is_shelf").toString();
                bookRecords.get(0).readProhibition = this.fragment.app.bookInfo.get("read_prohibition").toString();
                bookRecords.get(0).jsonObjectString = this.fragment.app.bookInfo.toString();
                this.fragment.app.productStore.updateProduct(bookRecords.get(0));
            }

            // The second lookup only logs the row count after the write.
            Log.d("size", "" + this.fragment.app.productStore.findProducts(this.fragment.app.bookId, cookie).size());
            Log.d("HomeSeeMore_TopicNovel", "20180625 imgcover : " + this.fragment.app.bookInfo.get("imgcover").toString());

            // The cover name is passed with the same owner key used for the store row, before the
            // chapter list is requested.
            TopicNovelFragment.runInBackground(this.fragment, this.fragment.app.bookId, cookie,
                    "" + this.fragment.app.bookInfo.get("imgcover").toString());

            // This is reached only after the store write succeeds, and chapterId is passed
            // unchanged.
            TopicNovelFragment.loadChapterList(this.fragment, this.context, this.chapterId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
