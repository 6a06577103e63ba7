/*
 * Handles the book-detail reply on the home screen. A 200 reply is kept as app.bookInfo and copied
 * into the local product store, either as a new record or over the first existing one. Then
 * delayed push handling and the chapter list request start. A null reply, a non-200 status or any
 * exception instead hides the loading view. The store key is the book id plus the account when a
 * cookie is set, or "GUEST" otherwise.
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

public final class BookInfoCallback7 implements OkHttpTask.ResultCallback {
    public final HomeFragment fragment;
    public final Context context;

    public BookInfoCallback7(HomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String responseData) {
        HomeFragment f = this.fragment;
        Context ctx = this.context;
        try {
            // No response arrived, so loading is hidden and nothing else runs.
            if (responseData == null) {
                Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                f.app.loadingView.setVisibility(View.GONE);
                f.app.hideLoading();
                return;
            }

            JSONObject obj = new JSONObject(responseData);
            if (obj.get("status").toString().equals("200")) {
                // bookInfo is set first because the insert and the update below read every field
                // from it.
                f.app.bookInfo = obj;
                String userId = (f.app.cookie != null && !f.app.cookie.equals("")) ? f.app.account : "GUEST";
                ArrayList<BookRecord> dbResult = f.app.productStore.findProducts(f.app.bookId, userId);
                String fullDate = App.toTimestamp(App.getCurrentTime());
                // Drops the last three characters of the App.toTimestamp string. The result is
                // only passed on insert, so an existing record keeps the time it was first stored
                // with.
                String truncatedDate = fullDate.substring(0, fullDate.length() - 3);

                // Every key read below must exist in the reply. A missing one throws JSONException
                // before anything is stored, and the catch then hides the loading view. The cover
                // path is per user, e.g. "GUEST/BookCover/" for a guest, and the whole reply is
                // also kept as text in the last argument.
                if (dbResult.size() == 0) {
                    f.app.productStore.insertProduct(
                            f.app.bookId, userId, "true",
                            f.app.bookInfo.get("title").toString(),
                            f.app.bookInfo.get("imgcover").toString(),
                            userId + "/BookCover/",
                            f.app.bookInfo.get("author").toString(),
                            f.app.bookInfo.get("status_status").toString(),
                            f.app.bookInfo.get("publish_article").toString(),
                            f.app.bookInfo.get("words").toString(),
                            f.app.bookInfo.get("view").toString(),
                            f.app.bookInfo.get("collection").toString(),
                            f.app.bookInfo.get("share").toString(),
                            f.app.bookInfo.get("main_category").toString(),
                            f.app.bookInfo.get("sub_category").toString(),
                            f.app.bookInfo.get("authorize").toString(),
                            f.app.bookInfo.get("contenttype").toString(),
                            f.app.bookInfo.get("contentrating").toString(),
                            f.app.bookInfo.get("publishtime").toString(),
                            f.app.bookInfo.get("summary").toString(),
                            f.app.bookInfo.get("buy_point").toString(),
                            f.app.bookInfo.get("promotag").toString(),
                            f.app.bookInfo.get("is_charge").toString(),
                            f.app.bookInfo.get("is_shelf").toString(),
                            "N",
                            f.app.bookInfo.get("read_prohibition").toString(),
                            truncatedDate,
                            f.app.bookInfo.toString());
                } else {
                    // Only the first matching record is overwritten, and only the fields listed
                    // here. Other stored fields, such as those set from the fixed "true" and "N"
                    // on insert, keep their values.
                    dbResult.get(0).title = f.app.bookInfo.get("title").toString();
                    dbResult.get(0).imgcover = f.app.bookInfo.get("imgcover").toString();
                    dbResult.get(0).imgcoverPath = userId + "/BookCover/";
                    dbResult.get(0).author = f.app.bookInfo.get("author").toString();
                    dbResult.get(0).statusStatus = f.app.bookInfo.get("status_status").toString();
                    dbResult.get(0).publishArticle = f.app.bookInfo.get("publish_article").toString();
                    dbResult.get(0).words = f.app.bookInfo.get("words").toString();
                    dbResult.get(0).view = f.app.bookInfo.get("view").toString();
                    dbResult.get(0).collection = f.app.bookInfo.get("collection").toString();
                    dbResult.get(0).share = f.app.bookInfo.get("share").toString();
                    dbResult.get(0).mainCategory = f.app.bookInfo.get("main_category").toString();
                    dbResult.get(0).subCategory = f.app.bookInfo.get("sub_category").toString();
                    dbResult.get(0).authorize = f.app.bookInfo.get("authorize").toString();
                    dbResult.get(0).contentType = f.app.bookInfo.get("contenttype").toString();
                    dbResult.get(0).contentRating = f.app.bookInfo.get("contentrating").toString();
                    dbResult.get(0).publishTime = f.app.bookInfo.get("publishtime").toString();
                    dbResult.get(0).summary = f.app.bookInfo.get("summary").toString();
                    dbResult.get(0).buyPoint = f.app.bookInfo.get("buy_point").toString();
                    dbResult.get(0).promotag = f.app.bookInfo.get("promotag").toString();
                    dbResult.get(0).isCharge = f.app.bookInfo.get("is_charge").toString();
                    dbResult.get(0).isShelf = f.app.bookInfo.get("is_shelf").toString();
                    dbResult.get(0).readProhibition = f.app.bookInfo.get("read_prohibition").toString();
                    dbResult.get(0).jsonObjectString = f.app.bookInfo.toString();
                    // The edits above change the in-memory record only; this call writes them to
                    // the store.
                    f.app.productStore.updateProduct(dbResult.get(0));
                }

                f.app.productStore.findProducts(f.app.bookId, userId);

                // Push handling gets the same book id and user key plus the cover URL, and the
                // chapter list request follows it. The loading view is not hidden on this path.
                HomeFragment.startDelayedPushHandling(f, f.app.bookId, userId, "" + f.app.bookInfo.get("imgcover"));
                HomeFragment.requestChapterContentList(f, ctx);
            } else {
                // A non-200 status shows a "book not found" toast and hides loading.
                Toast.makeText(ctx, "找不到這本書", Toast.LENGTH_SHORT).show();
                f.app.loadingView.setVisibility(View.GONE);
                f.app.hideLoading();
            }
        } catch (Exception e) {
            // Covers JSON errors and store failures; loading is hidden so the screen is not left
            // blocked.
            e.printStackTrace();
            f.app.loadingView.setVisibility(View.GONE);
            f.app.hideLoading();
        }
    }
}
