/*
 * Handles one page of a category tab's list. Type "5" and type "6" each have their own slot, and
 * any other type goes to storeListType8. After a non-200 status, a success or an exception, the
 * refresh spinner is stopped.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores one page of a category tab's product list (type "5", "6" or "8") in its app slot, then
 * refreshes the tab's adapter. Page 1 replaces the slot; later pages are appended to it.
 */
public final class ProductListResultCallback implements OkHttpTask.ResultCallback {
    public final BookCategoryStoreViewPagerFragment fragment;
    public final StoreProductListAdapter adapter;
    public final String type;
    public final int page;

    public ProductListResultCallback(BookCategoryStoreViewPagerFragment fragment, StoreProductListAdapter adapter, String type, int page) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.type = type;
        this.page = page;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
            JSONArray list = json.getJSONArray("list");
            // An empty page only tells the adapter there is nothing more to load.
            adapter.setState(list.length() == 0 ? 996 : 998);
            // Page 1 stores the whole reply object, so the slot keeps its "list" array, which
            // later pages read and extend.
            if (page == 1) {
                if (type.equals("5")) fragment.app.storeListType5 = json;
                else if (type.equals("6")) fragment.app.storeListType6 = json;
                else fragment.app.storeListType8 = json;
            } else {
                // The same type mapping as the page-1 branch. If no page 1 has been stored, the
                // slot is null and this throws; the catch then only stops the spinner.
                JSONObject slot = type.equals("5") ? fragment.app.storeListType5
                        : type.equals("6") ? fragment.app.storeListType6 : fragment.app.storeListType8;
                // Rows are appended in reply order. For example, page 1 with 20 rows and then page
                // 2 with 20 rows leaves 40 rows in the slot's list.
                for (int i = 0; i < list.length(); i++) {
                    slot.getJSONArray("list").put(list.getJSONObject(i));
                }
            }
            fragment.refreshLayout.setRefreshing(false);
            // Runs after the slot is updated and setState has chosen 996 or 998, so the adapter
            // reloads with both in place.
            adapter.loadData(true);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
