/*
 * Handles one book's detail reply for SalesStatisticsFragment. On status 200 it makes the reply
 * the shared app.bookInfo and caches it in productStore under the bookId and baseUrl pair, either
 * by inserting a new record or by updating the first match. It then fills the fragment's per-book
 * arrays at slot index and starts the fragment's worker for the book's cover. Failures show a
 * toast and dismiss loading, and any exception is caught and printed after hiding loadingView.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.app.App;
import app.net.OkHttpTask;
import app.store.BookRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SalesStatCallback implements OkHttpTask.ResultCallback {
    public final SalesStatisticsFragment owner;
    public final String bookId;
    public final String baseUrl;
    /**
     * The slot in the fragment's parallel arrays that this reply fills; it must be below their
     * length, or the write throws into the catch.
     */
    public final int index;
    public final Context context;

    public SalesStatCallback(int index, Context context, SalesStatisticsFragment owner, String bookId, String baseUrl)
    {
        this.owner = owner;
        this.bookId = bookId;
        this.baseUrl = baseUrl;
        this.index = index;
        this.context = context;
    }

    @Override public void onResult(String string)
    {
        final String bookId = this.bookId;
        final String baseUrl = this.baseUrl;
        final int index = this.index;
        SalesStatisticsFragment owner = this.owner;
        try {
            // The checks run null first, then status; only status 200 touches app or productStore.
            if (string != null) {
                JSONObject json = new JSONObject(string);
                if (json.get("status").toString().equals("200")) {

                    Log.d("UserInfoV1SalesStat", "content : " + string);

                    App app = owner.app;
                    // app.bookInfo becomes the same object as json, so later reads from either
                    // return identical values, and other code reading bookInfo sees this book from
                    // here on.
                    app.bookInfo = json;
                    // The lookup is by bookId plus baseUrl. An empty result means the book is not
                    // cached yet; with several matches, only the first is updated.
                    ArrayList<BookRecord> LogTempRecord =
                            app.productStore.findProducts(bookId, baseUrl);
                    Log.d("size", LogTempRecord.size() + "");

                    String trans = App.getCurrentTime();
                    final String substring = App.toTimestamp(trans);
                    // Drops the last three characters of the converted time, so a 13-character
                    // value keeps its first 10. The trimmed text is stored as the record's last
                    // time.
                    String gotCurrentTime = substring.substring(0, substring.length() - 3);

                    // Zero matches inserts a fresh record with every field taken from the reply;
                    // otherwise the first match is edited in place and written back.
                    if (LogTempRecord.size() == 0) {
                        // Every key listed must be in the reply. A missing one throws before
                        // insertProduct runs, the outer catch swallows it, and the row stays
                        // unfilled. New records always get "false" and "N".
                        owner.app.productStore.insertProduct(bookId, baseUrl,
                                "false",
                                owner.app.bookInfo.get("title").toString(),
                                owner.app.bookInfo.get("imgcover").toString(),
                                baseUrl + "/BookCover/",
                                owner.app.bookInfo.get("author").toString(),
                                "" + owner.app.bookInfo.get("status_status").toString(),
                                owner.app.bookInfo.get("publish_article").toString(),
                                owner.app.bookInfo.get("words").toString(),
                                owner.app.bookInfo.get("view").toString(),
                                owner.app.bookInfo.get("collection").toString(),
                                owner.app.bookInfo.get("share").toString(),
                                owner.app.bookInfo.get("main_category").toString(),
                                owner.app.bookInfo.get("sub_category").toString(),
                                owner.app.bookInfo.get("authorize").toString(),
                                owner.app.bookInfo.get("contenttype").toString(),
                                owner.app.bookInfo.get("contentrating").toString(),
                                owner.app.bookInfo.get("publishtime").toString(),
                                owner.app.bookInfo.get("summary").toString(),
                                owner.app.bookInfo.get("buy_point").toString(),
                                owner.app.bookInfo.get("promotag").toString(),
                                owner.app.bookInfo.get("is_charge").toString(),
                                owner.app.bookInfo.get("is_shelf").toString(),
                                "N",
                                owner.app.bookInfo.get("read_prohibition").toString(),
                                gotCurrentTime,
                                owner.app.bookInfo.toString()
                        );
                    } else {
                        // Uses the same keys as the insert. A missing key aborts before
                        // updateProduct, so the stored record keeps its old values.
                        LogTempRecord.get(0).title = owner.app.bookInfo.get("title").toString();
                        LogTempRecord.get(0).imgcover = owner.app.bookInfo.get("imgcover").toString();
                        LogTempRecord.get(0).imgcoverPath = baseUrl + "/BookCover/";
                        LogTempRecord.get(0).author = owner.app.bookInfo.get("author").toString();
                        LogTempRecord.get(0).statusStatus = "" + owner.app.bookInfo.get("status_status").toString();
                        LogTempRecord.get(0).publishArticle = owner.app.bookInfo.get("publish_article").toString();
                        LogTempRecord.get(0).words = owner.app.bookInfo.get("words").toString();
                        LogTempRecord.get(0).view = owner.app.bookInfo.get("view").toString();
                        LogTempRecord.get(0).collection = owner.app.bookInfo.get("collection").toString();
                        LogTempRecord.get(0).share = owner.app.bookInfo.get("share").toString();
                        LogTempRecord.get(0).mainCategory = owner.app.bookInfo.get("main_category").toString();
                        LogTempRecord.get(0).subCategory = owner.app.bookInfo.get("sub_category").toString();
                        LogTempRecord.get(0).authorize = owner.app.bookInfo.get("authorize").toString();
                        LogTempRecord.get(0).contentType = owner.app.bookInfo.get("contenttype").toString();
                        LogTempRecord.get(0).contentRating = owner.app.bookInfo.get("contentrating").toString();
                        LogTempRecord.get(0).publishTime = owner.app.bookInfo.get("publishtime").toString();
                        LogTempRecord.get(0).summary = owner.app.bookInfo.get("summary").toString();
                        LogTempRecord.get(0).buyPoint = owner.app.bookInfo.get("buy_point").toString();
                        LogTempRecord.get(0).promotag =
                                owner.app.bookInfo.get("promotag").toString();
                        LogTempRecord.get(0).isCharge = owner.app.bookInfo.get("is_charge").toString();
                        LogTempRecord.get(0).isShelf = owner.app.bookInfo.get("is_shelf").toString();
                        LogTempRecord.get(0).readProhibition = owner.app.bookInfo.get("read_prohibition").toString();
                        LogTempRecord.get(0).jsonObjectString = owner.app.bookInfo.toString();
                        // lastTime and jsonObjectString are refreshed along with the fields, so
                        // the record carries the full reply text as of this update.
                        LogTempRecord.get(0).lastTime = gotCurrentTime;

                        // Setting the fields above only changes the in-memory record; this call
                        // writes them back to the store.
                        owner.app.productStore.updateProduct(LogTempRecord.get(0));
                    }

                    // Re-queries the store only to log the match count after the write.
                    Log.d("size", "" + owner.app.productStore.findProducts(bookId, baseUrl).size());


                    // tempList grows on every successful reply, so a repeated call for the same
                    // index appends the title again, while the arrays below just overwrite slot
                    // index.
                    owner.tempList.add(json.get("title").toString());
                    // A reply lacking any of these keys throws here, after the cache write,
                    // leaving some slots filled and loadingFlag unset.
                    owner.titles[index] = json.get("title").toString();
                    owner.authors[index] = json.get("author").toString();
                    owner.priceFlags[index] = json.get("is_charge").toString();
                    owner.statusFlags[index] = json.get("status_status").toString();
                    owner.publicFlags[index] = json.get("is_shelf").toString();
                    owner.publishTimes[index] = json.get("publishtime").toString();

                    Log.d("UserInfoV1SalesStat", "計時器迴圈 重新撈取書本資料 :  \\ 第幾筆:" +
                            index);

                    // The worker gets the book's cover name as text, along with the same bookId
                    // and baseUrl used for the cache key.
                    SalesStatisticsFragment.startWorker(owner, bookId, baseUrl, owner.app.bookInfo.get("imgcover") + "");

                    // loadingFlag is set only after the worker start returns, so any earlier
                    // exception leaves it unchanged.
                    owner.loadingFlag = true;

                } else {
                    // The non-200 case and the catch hide loadingView; a null reply just dismisses
                    // loading.
                    Toast.makeText(this.context, "找不到這本書", Toast.LENGTH_SHORT).show();
                    owner.app.loadingView.setVisibility(View.GONE);
                    owner.app.hideLoading();
                }
            } else {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                owner.app.hideLoading();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the success path, from a missing key to an out-of-range index, ends
            // here with loadingView hidden and loading dismissed.
            owner.app.loadingView.setVisibility(View.GONE);
            owner.app.hideLoading();
        }
    }
}
