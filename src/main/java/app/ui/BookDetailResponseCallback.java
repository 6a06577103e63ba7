/*
 * Handles the reply to a book-detail request made for a chapter view. Three cases end with a
 * toast, app.o hidden and app.resetState(): a null body, a status other than "200", or any
 * exception thrown while parsing or saving. On success the shared App state is written first:
 * bookInfo, then the productStore record. After that, ChapterContentFragment.startChapterLoad and
 * fetchChapterInfo are called in that order. The account string used for the shelf record is the
 * same one passed to the chapter load.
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

/**
 * On success, the book detail is cached in app.bookInfo and the local shelf record for this book and
 * account is inserted or refreshed. Then chapter loading starts and chapter info is fetched.
 */
public final class BookDetailResponseCallback implements OkHttpTask.ResultCallback {

    /**
     * Every read and write of shared book state goes through this fragment's app object.
     */
    private final ChapterContentFragment fragment;
    /**
     * Used for the not-found toasts and passed on to fetchChapterInfo. The no-network toast uses
     * the fragment's activity instead.
     */
    private final Context context;
    /**
     * Chapter to fetch once the book record is saved. It is passed unchanged to fetchChapterInfo.
     */
    private final String chapterId;

    public BookDetailResponseCallback(Context context, ChapterContentFragment fragment, String chapterId) {
        this.fragment = fragment;
        this.context = context;
        this.chapterId = chapterId;
    }

    @Override
    public void onResult(String content) {
        ChapterContentFragment self = fragment;
        JSONObject jsonObject;
        ArrayList<BookRecord> books;
        try {
            // Both failure paths hide app.o and call app.resetState() before returning, so chapter loading
            // never starts.
            if (content == null) {
                Toast.makeText(self.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                self.app.o.setVisibility(View.GONE);
                self.app.resetState();
                return;
            }
            jsonObject = new JSONObject(content);
            // The status is compared as a string, so both a numeric 200 and the text "200" pass. A
            // missing status key throws and lands in the catch block.
            if (!jsonObject.get("status").toString().equals("200")) {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                self.app.o.setVisibility(View.GONE);
                self.app.resetState();
                return;
            }
            // This is assigned before the shelf write, so app.bookInfo keeps this response even if
            // a later key lookup throws.
            self.app.bookInfo = jsonObject;
            App app = self.app;
            String appAccount = app.account;
            String account;
            // A null or empty app.account counts as a guest. Otherwise the account is app.account.
            if (appAccount == null || appAccount.equals("")) {
                account = "GUEST";
            } else {
                account = self.app.account;
            }
            app = self.app;
            // Records are looked up by book id app.bookId and account. An empty list means there is no
            // local record yet.
            ArrayList<BookRecord> list = app.productStore.findProducts(app.bookId, account);
            Log.d("size", "" + list.size());
            String nowdate = App.getCurrentTime();
            nowdate = App.toTimestamp(nowdate);
            // The last three characters of the converted time are dropped. For example, a
            // 13-character value keeps its first 10. A value shorter than three characters makes
            // substring throw, which ends in the catch block. The result is stored only when a new
            // record is inserted.
            String time = nowdate.substring(0, nowdate.length() - 3);
            books = list;
            int size = list.size();
            // Every key read from app.bookInfo below must exist. JSONObject.get throws for a missing key,
            // which skips the save and the chapter load.
            if (size == 0) {
                Log.d("NovelChapterContent", "本地書櫃如果看到這行表示有異常");
                // Arguments are positional and must follow insertProduct's parameter order. The cover path
                // is the account followed by "/BookCover/".
                self.app.productStore.insertProduct(self.app.bookId, account, "true",
                        self.app.bookInfo.get("title").toString(),
                        self.app.bookInfo.get("imgcover").toString(),
                        account + "/BookCover/",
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
                        "N",
                        self.app.bookInfo.get("read_prohibition").toString(),
                        time,
                        self.app.bookInfo.toString());
            } else {
                // Only the first matching record is refreshed, and any further matches are left
                // alone. Its stored time and the fixed "N" value written on insert are not changed
                // here.
                books.get(0).title = self.app.bookInfo.get("title").toString();
                books.get(0).imgcover = self.app.bookInfo.get("imgcover").toString();
                books.get(0).imgcoverPath = account + "/BookCover/";
                books.get(0).author = self.app.bookInfo.get("author").toString();
                books.get(0).statusStatus = self.app.bookInfo.get("status_status").toString();
                books.get(0).publishArticle = self.app.bookInfo.get("publish_article").toString();
                books.get(0).words = self.app.bookInfo.get("words").toString();
                books.get(0).view = self.app.bookInfo.get("view").toString();
                books.get(0).collection = self.app.bookInfo.get("collection").toString();
                books.get(0).share = self.app.bookInfo.get("share").toString();
                books.get(0).mainCategory = self.app.bookInfo.get("main_category").toString();
                books.get(0).subCategory = self.app.bookInfo.get("sub_category").toString();
                books.get(0).authorize = self.app.bookInfo.get("authorize").toString();
                books.get(0).contentType = self.app.bookInfo.get("contenttype").toString();
                books.get(0).contentRating = self.app.bookInfo.get("contentrating").toString();
                books.get(0).publishTime = self.app.bookInfo.get("publishtime").toString();
                books.get(0).summary = self.app.bookInfo.get("summary").toString();
                books.get(0).buyPoint = self.app.bookInfo.get("buy_point").toString();
                books.get(0).promotag = self.app.bookInfo.get("promotag").toString();
                books.get(0).isCharge = self.app.bookInfo.get("is_charge").toString();
                books.get(0).isShelf = self.app.bookInfo.get("is_shelf").toString();
                books.get(0).readProhibition = self.app.bookInfo.get("read_prohibition").toString();
                books.get(0).jsonObjectString = self.app.bookInfo.toString();
                // This is reached only after every key read above has succeeded.
                self.app.productStore.updateProduct(books.get(0));
            }
            // The store is read again only to log the record count after the write.
            String size2 = "" + self.app.productStore.findProducts(self.app.bookId, account).size();
            Log.d("size", size2);
            Log.d("NovelChapterContent", "20180625 imgcover : " + self.app.bookInfo.get("imgcover").toString());
            String imgCover = "" + self.app.bookInfo.get("imgcover").toString();
            // Chapter loading starts before chapter info is fetched. Both run only once the shelf
            // record has been inserted or updated.
            ChapterContentFragment.startChapterLoad(self, self.app.bookId, account, imgCover);
            ChapterContentFragment.fetchChapterInfo(context, self, chapterId);
        } catch (Exception ex) {
            // Any exception ends the same way as the not-found case. This includes a JSONException
            // from a missing key and a failure in the store.
            ex.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            self.app.o.setVisibility(View.GONE);
            self.app.resetState();
        }
    }
}
