/*
 * Handles the response of a store-list request. On status "200" it saves the parsed result into
 * the app's storeListType5 slot, then calls loadStoreProducts with the four strings captured at
 * construction. A null result shows a network-check toast, any other status shows a generic error
 * toast, and parse or lookup failures are only printed.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookSaveCallback implements OkHttpTask.ResultCallback {
    public final NovelCategoryMainFragment fragment;
    public final Context activity;
    /**
     * The four values are not read here; they are only passed through, in order, to
     * NovelCategoryMainFragment.loadStoreProducts.
     */
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;

    public BookSaveCallback(Activity activity, NovelCategoryMainFragment fragment,
                              String firstValue, String secondValue, String thirdValue, String fourthValue) {
        this.fragment = fragment;
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    @Override
    public final void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(this.activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject resultObj = new JSONObject(result);
            // The status is compared as text, so both a numeric 200 and the string "200" pass.
            if (resultObj.get("status").toString().equals("200")) {
                // A missing "list" throws here and ends in the catch below, which skips both the
                // store and the product load.
                int count = resultObj.getJSONArray("list").length();

                // An empty list is stored as a blank successful result
                if (count == 0) {
                    JSONObject newObj = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                    this.fragment.app.storeListType5 = newObj;
                } else {
                    this.fragment.app.storeListType5 = resultObj;
                }

                NovelCategoryMainFragment.loadStoreProducts(
                        this.activity, this.fragment,
                        this.firstValue, this.secondValue,
                        this.thirdValue, this.fourthValue);
            } else {
                Toast.makeText(this.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
