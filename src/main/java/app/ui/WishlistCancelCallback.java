/*
 * Handles the server reply to removing one book from the wishlist during a batch removal on the
 * shelf screen. On success it marks the local record for that book and user as not collected, logs
 * analytics, and then either schedules the next removal or, after the last one, reloads the local
 * shelf lists. A non-200 reply or an exception hides the loading view and reloads the shelf. A
 * null reply only shows a network toast.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;
import app.store.BookRecord;
import app.model.AnalyticsTracker;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONObject;

public final class WishlistCancelCallback implements OkHttpTask.ResultCallback {
    public final SecondBookCaseFragment fragment;
    public final String bookId;

    public WishlistCancelCallback(SecondBookCaseFragment fragment, String bookId) {
        this.fragment = fragment;
        this.bookId = bookId;
    }

    @Override
    public final void onResult(String response) {
        try {
            if (response != null) {
                JSONObject json = new JSONObject(response);
                if (json.get("status").toString().equals("200")) {
                    // Records are looked up by book id and a user key. The key is the account when
                    // a cookie is present and GUEST otherwise.
                    String userId = "GUEST";
                    if (this.fragment.app.cookie != null && !this.fragment.app.cookie.equals("")) {
                        userId = this.fragment.app.account;
                    }
                    ArrayList<BookRecord> records = this.fragment.app.productStore.findProducts(bookId, userId);
                    if (records.size() > 0) {
                        // Only the first matching record is updated, and localStatus is stored as
                        // the string false.
                        records.get(0).localStatus = "false";
                        this.fragment.app.productStore.updateProduct(records.get(0));
                    }
                    // The record is read again after the update to get the title for the analytics
                    // events.
                    ArrayList<BookRecord> updated = this.fragment.app.productStore.findProducts(bookId, userId);
                    if (updated.size() > 0) {
                        AnalyticsTracker.sendEvent(this.fragment.getContext(), "書架", "取消收藏", updated.get(0).title, "書架/全部");
                        ArrayList eventKeys = new ArrayList();
                        ArrayList eventValues = new ArrayList();
                        eventKeys.add("item_name");
                        eventValues.add(updated.get(0).title);
                        ((MainActivity) this.fragment.getContext()).logFirebaseEvent("bookshelf_cancel_wishlist", eventKeys, eventValues);
                    }
                    // selectedIndex counts finished removals against selectedCount. For example,
                    // with 3 selected, replies 1 and 2 post deleteRunnable after 100 ms, and reply
                    // 3 sets isCacheEmpty and reloads the shelf.
                    this.fragment.selectedIndex++;
                    if (this.fragment.selectedIndex < this.fragment.selectedCount) {
                        this.fragment.maskHandler.postDelayed(this.fragment.deleteRunnable, 100);
                    } else {
                        this.fragment.isCacheEmpty = Boolean.TRUE;
                        this.fragment.loadLocalShelfLists();
                    }
                } else {
                    this.fragment.app.loadingView.setVisibility(View.GONE);
                    this.fragment.loadLocalShelfLists();
                }
            } else {
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            this.fragment.app.loadingView.setVisibility(View.GONE);
            this.fragment.loadLocalShelfLists();
            e.printStackTrace();
        }
    }
}
