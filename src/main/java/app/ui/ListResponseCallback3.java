/*
 * Handles a store list reply for BookCategoryMainFragment and then starts the product-list
 * request. On status 200 it stores the reply, or an empty-list placeholder, in app.storeListType8.
 * It then calls requestProductList with the four arguments it was built with, passed through
 * unchanged. A non-200 status or a null reply shows a toast, and exceptions are only printed.
 */
package app.ui;

import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class ListResponseCallback3 implements OkHttpTask.ResultCallback {
    public final BookCategoryMainFragment owner;

    /**
     * The four arguments are kept only so they can be forwarded to requestProductList.
     */
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;
    public final String fourthArg;

    public ListResponseCallback3(BookCategoryMainFragment r, String firstArg, String secondArg, String thirdArg, String fourthArg) {
        this.owner = r;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    public void onResult(String resultText) {
        BookCategoryMainFragment r = this.owner;
        try {
            if (resultText != null) {
                JSONObject jObject = new JSONObject(resultText);
                if (jObject.get("status").toString().equals("200")) {
                    // A missing "list" key is handled the same way as an empty list.
                    try {
                        // optJSONArray returns null both when list is absent and when it is not an
                        // array, so a reply with list set to "x" also gets the placeholder.
                        if (jObject.optJSONArray("list") == null || jObject.optJSONArray("list").length() == 0) {
                            JSONObject blankJsonObject = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                            r.app.storeListType8 = blankJsonObject;
                        } else {
                            r.app.storeListType8 = jObject;
                        }
                        // This runs after storeListType8 is set, including when the placeholder
                        // was stored, so the product request follows an empty list as well.
                        BookCategoryMainFragment.requestProductList(r, this.firstArg, this.secondArg, this.thirdArg, this.fourthArg);
                    } catch (Exception e) {
                        // An exception from parsing the placeholder or from requestProductList is
                        // printed here, and no toast is shown.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(r.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(r.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
