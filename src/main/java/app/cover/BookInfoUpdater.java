/*
 * Copies the fields of the JSON in app.bookInfo into the local product record keyed by app.bookId
 * and this.bookId, through app.productStore. run() reads the matching records. It inserts a record
 * when none match, or overwrites the first match and saves it. It then reads again and may copy
 * is_purchase from app.shelfList and save once more. Only after these saves does it start the
 * cover download and call FragmentNavigator.open with the stored fragment and page types. Any
 * exception along the way ends in one catch that calls resetState() and hides app.loadingView.
 */
package app.cover;

import android.text.Html;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.model.PageType;
import app.navigation.FragmentNavigator;
import app.store.BookRecord;
import app.ui.BookInformationFragment;

import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Saves the book JSON held in app.bookInfo into the local record of app.bookId for the account,
 * inserting a record or updating the first match, then starts the cover download and opens the page.
 */
public final class BookInfoUpdater implements Runnable {
    /**
     * Shared state: run() reads bookInfo, bookId, productStore and shelfList from this App, so a
     * null bookInfo makes run() fail straight into the catch.
     */
    public final App app;
    public final PageType firstCallback;
    public final Fragment fragment;
    public final String bookId;
    public final PageType secondCallback;
    public final String sourceName;
    public final String coverUrl;

    public BookInfoUpdater(BookInformationFragment fragment, App app, PageType firstCallback, PageType secondCallback, String bookId, String sourceName, String coverUrl) {
        super();
        this.app = app;
        this.bookId = bookId;
        this.sourceName = sourceName;
        this.coverUrl = coverUrl;
        this.firstCallback = firstCallback;
        this.fragment = fragment;
        this.secondCallback = secondCallback;
    }

    public final void run() {
        PageType tmpSecondCallback;
        Fragment tmpFragment;
        String tmpCoverUrl;
        String tmpSourceName;
        String tmpBookId;
        PageType tmpFirstCallback;
        ArrayList records;
        String summary;
        // id holds the same value as this.bookId; it is the second key for findProducts and the
        // prefix of the cover path.
        String id = this.bookId;
        App app = this.app;
        try {
            JSONObject book = app.bookInfo;
            // Html.fromHtml treats line breaks as spaces, so each \r\n is swapped for a marker
            // before the call and swapped back after it. For example "a\r\nb" becomes
            // "aRecordRNPositionForSummaryb", renders as that text and returns to "a\r\nb". A lone
            // \n is not protected, and a missing summary key throws JSONException.
            summary = Html.fromHtml(book.get("summary").toString().replaceAll("\\r\\n", "RecordRNPositionForSummary")).toString().replaceAll("RecordRNPositionForSummary", "\r\n");
            records = app.productStore.findProducts(app.bookId, id);
            Log.d("size", "" + records.size());
            String formatted = App.toTimestamp(App.getCurrentTime());
            // The stored time is the formatted current time minus its last three characters; only
            // the insert uses it, and the update branch sets no time field.
            String trimmed = formatted.substring(0, formatted.length() - 3);
            // With no match, a new record is inserted with the literals "false" and "N" in fixed
            // slots and the whole bookInfo JSON as text. With several matches, only the first one
            // is overwritten.
            if (records.size() == 0) {
                // The cover path is id plus "/BookCover/", so an id of "123" gives
                // "123/BookCover/".
                app.productStore.insertProduct(app.bookId, this.bookId, "false", book.get("title").toString(), book.get("imgcover").toString(), id + "/BookCover/", book.get("author").toString(), book.get("status_status").toString(), book.get("publish_article").toString(), book.get("words").toString(), book.get("view").toString(), book.get("collection").toString(), book.get("share").toString(), book.get("main_category").toString(), book.get("sub_category").toString(), book.get("authorize").toString(), book.get("contenttype").toString(), book.get("contentrating").toString(), book.get("publishtime").toString(), summary, book.get("buy_point").toString(), book.get("promotag").toString(), book.get("is_charge").toString(), book.get("is_shelf").toString(), "N", book.get("read_prohibition").toString(), trimmed, app.bookInfo.toString());
            } else {
                ((BookRecord)records.get(0)).title = book.get("title").toString();
                ((BookRecord)records.get(0)).imgcover = book.get("imgcover").toString();
                ((BookRecord)records.get(0)).imgcoverPath = id + "/BookCover/";
                ((BookRecord)records.get(0)).author = book.get("author").toString();
                ((BookRecord)records.get(0)).statusStatus = book.get("status_status").toString();
                ((BookRecord)records.get(0)).publishArticle = book.get("publish_article").toString();
                ((BookRecord)records.get(0)).words = book.get("words").toString();
                ((BookRecord)records.get(0)).view = book.get("view").toString();
                ((BookRecord)records.get(0)).collection = book.get("collection").toString();
                ((BookRecord)records.get(0)).share = book.get("share").toString();
                ((BookRecord)records.get(0)).mainCategory = book.get("main_category").toString();
                ((BookRecord)records.get(0)).subCategory = book.get("sub_category").toString();
                ((BookRecord)records.get(0)).authorize = book.get("authorize").toString();
                ((BookRecord)records.get(0)).contentType = book.get("contenttype").toString();
                ((BookRecord)records.get(0)).contentRating = book.get("contentrating").toString();
                ((BookRecord)records.get(0)).publishTime = book.get("publishtime").toString();
                ((BookRecord)records.get(0)).summary = summary;
                ((BookRecord)records.get(0)).buyPoint = book.get("buy_point").toString();
                ((BookRecord)records.get(0)).promotag = book.get("promotag").toString();
                ((BookRecord)records.get(0)).isCharge = book.get("is_charge").toString();
                ((BookRecord)records.get(0)).isShelf = book.get("is_shelf").toString();
                ((BookRecord)records.get(0)).readProhibition = book.get("read_prohibition").toString();
                ((BookRecord)records.get(0)).jsonObjectString = app.bookInfo.toString();

                // An empty reading progress is stored as "0".
                if (((BookRecord)records.get(0)).readingProgress.equals("")) {

                    ((BookRecord)records.get(0)).readingProgress = "0";
                }

                // Saves the overwritten first match; fields not assigned above, such as
                // isPurchase, go back with the values that findProducts loaded.
                app.productStore.updateProduct(((BookRecord)records.get(0)));
            }

            // Reads again so that, after an insert, there is a BookRecord to patch below. If this
            // read is empty and a shelf entry matches, records.get(0) throws and the catch runs.
            records = app.productStore.findProducts(app.bookId, id);

            Log.d("size", "" + records.size());

            // Copies is_purchase from the first entry of app.shelfList with the same id as app.bookInfo
            // and saves again. Nothing changes when shelfList is null or has no match.
            if (app.shelfList != null) {
                for (int i = 0; i < app.shelfList.length(); ++i) {
                    // Entries are matched on their string id. An entry without id or is_purchase
                    // makes getString throw, which ends in the catch and skips the download.
                    if (app.shelfList.getJSONObject(i).getString("id").equals(app.bookInfo.getString("id"))) {
                        String isPurchase = app.shelfList.getJSONObject(i).getString("is_purchase");
                        ((BookRecord)records.get(0)).isPurchase = isPurchase;
                        app.productStore.updateProduct(((BookRecord)records.get(0)));
                        break;
                    }
                }
            }

            tmpBookId = this.bookId;
            tmpSourceName = this.sourceName;
            tmpCoverUrl = this.coverUrl;
            tmpFirstCallback = this.firstCallback;
            tmpFragment = this.fragment;
            tmpSecondCallback = this.secondCallback;
            Log.d("MyGlobalValue", "20180906 下載圖片 方法二：将网络访问放到异步任务AsyncTask中 ");

            // The cover download and the page start only after the record is saved; any exception
            // above skips them.
            app.downloadBookCover(tmpSourceName, tmpBookId, tmpCoverUrl);
            FragmentNavigator.open(App.currentActivity, tmpFirstCallback, tmpFragment, tmpSecondCallback);
        }
        catch(Exception e)
        {
            // Any failure, such as a missing JSON field, hides the loading view,
            // resets the state and starts no download.
            app.resetState();
            app.loadingView.setVisibility(View.GONE);
            e.printStackTrace();

            return;
        }
    }
}
