/*
 * Handles the reply to adding a book to the bookcase. On status 200 it confirms with a toast and
 * marks the first matching local BookRecord as in the bookcase with the current purchase flag. It
 * then sends an analytics event and a Firebase add_to_wishlist event and calls recordPurchase.
 * Non-200 replies and exceptions hide the loading view, while a null reply only shows a toast.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;
import app.store.BookRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public final class WishlistAddCallback implements OkHttpTask.ResultCallback {
    public final BookInformationFragment fragment;

    public WishlistAddCallback(BookInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String response) {
        BookInformationFragment fragment = this.fragment;

        try {
            if(response != null) {
                Log.d("BookInformation", "content : " + response);
                JSONObject json = new JSONObject(response);
                if(json.get("status").toString().equals("200")) {
                    Toast.makeText(fragment.getActivity(), "已加入至藏書", Toast.LENGTH_SHORT).show();
                    String accountName = "";
                    // Here guest is judged by the cookie being null or empty, not by the account
                    // string.
                    if(fragment.app.cookie == null || fragment.app.cookie.equals("")) {
                        accountName = "GUEST";
                    } else {
                        accountName = fragment.app.account;
                    }
                    // Only the first bookIds entry is looked up; an empty result throws at get(0),
                    // and the catch hides the loading view after the success toast has already
                    // shown.
                    ArrayList<BookRecord> records = fragment.app.productStore.findProducts(fragment.bookIds[0], accountName);
                    // localStatus (in the bookcase) is stored as the string "true".
                    records.get(0).localStatus = "true";
                    records.get(0).isPurchase = fragment.isPurchase();
                    // The same record object is edited and written back, so both fields change in
                    // one update.
                    fragment.app.productStore.updateProduct(records.get(0));
                    // The event label is built from index 0 of the fragment's parallel arrays, in
                    // the form 市集/<type name>/作品頁/<main category>/<sub category>/<title>.
                    AnalyticsTracker.sendEvent(fragment.getContext(), "作品頁", "收藏", fragment.bookTitles[0], "市集/" + MainActivity.getContentTypeName(fragment.contentTypes[0]) + "/作品頁/" + fragment.mainCategories[0] + "/" + fragment.subCategories[0] + "/" + fragment.bookTitles[0]);
                    ArrayList<String> paramKeys = new ArrayList<String>();
                    ArrayList<String> paramValues = new ArrayList<String>();
                    paramKeys.add("item_name");
                    paramValues.add("" + fragment.bookTitles[0]);
                    ((MainActivity) fragment.getActivity()).logFirebaseEvent("add_to_wishlist", paramKeys, paramValues);
                    // recordPurchase runs only after the local record update and both events have
                    // succeeded.
                    BookInformationFragment.recordPurchase(fragment);
                } else {
                    // Any non-200 status shows this message and hides progressView, as the
                    // catch does.
                    Log.d("BookInformation", "有付費紀錄的商品無法自藏書移除");
                    fragment.app.getClass();
                    Toast.makeText(App.currentActivity, "有付費紀錄的商品無法自藏書移除", Toast.LENGTH_SHORT).show();
                    fragment.app.loadingView.setVisibility(View.GONE);
                }
            } else {
                fragment.app.getClass();
                // A null reply leaves the loading view as it is, unlike the non-200 and exception
                // paths.
                Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
        }
    }
}
