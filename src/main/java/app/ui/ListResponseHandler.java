/*
 * Handles a store list response for NovelCategoryMainFragment. A null response or a non-200 status
 * shows a toast. Otherwise the response is stored as App.storeListType6, with an empty list
 * replaced by a fixed empty-list object. Then loadStoreProductsByOrder is called with the
 * category, type, sortKey and tag this handler was built with.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class ListResponseHandler implements OkHttpTask.ResultCallback {
    public final String category;
    public final Context context;
    public final NovelCategoryMainFragment listLoader;
    public final String sortKey;
    public final String tag;
    public final String type;

    /**
     * The four strings are only passed on to loadStoreProductsByOrder; context is also used for
     * the toasts.
     */
    public ListResponseHandler(final Context context, final NovelCategoryMainFragment categoryFragment, final String category, final String type, final String sortKey, final String tag) {
        this.listLoader = categoryFragment;
        this.context = context;
        this.category = category;
        this.type = type;
        this.sortKey = sortKey;
        this.tag = tag;
    }

    @Override
    public final void onResult(final String str) {
        final Context context = this.context;
        try {
            if (str == null) {
                Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            final JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.get("status").toString().equals("200")) {
                try {
                    // A response without a list array throws here and is printed by the catch
                    // below, so storeListType6 stays unchanged and no reload runs.
                    final int length = jSONObject.getJSONArray("list").length();
                    final NovelCategoryMainFragment categoryFragment = this.listLoader;
                    try {
                        // For an empty list, a new object with status and message "200" and an
                        // empty list is stored instead of the response itself.
                        if (length == 0) {
                            final JSONObject jSONObject2 = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                            categoryFragment.app.storeListType6 = jSONObject2;
                        } else {
                            categoryFragment.app.storeListType6 = jSONObject;
                        }
                        final NovelCategoryMainFragment categoryFragment2 = this.listLoader;
                        // loadStoreProductsByOrder is called after storeListType6 is assigned, so the
                        // assignment must come first.
                        NovelCategoryMainFragment.loadStoreProductsByOrder(this.context, categoryFragment2, this.category, this.type, this.sortKey, this.tag);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On a non-200 status nothing is stored and no reload is started.
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
