/*
 * Handles a paged store-list response for NovelCategoryStoreFragment. The type string picks one of
 * eight per-type slots in the App, storeListType1 to storeListType8, or storeListDefault for any
 * other value; page 1 replaces the slot's response and later pages append their items to the list
 * already held there. An empty list either sets adapter state 996 when the adapter already has
 * items or, on an empty adapter, stores a placeholder empty response in the slot. After a
 * successful pass the refresh spinner stops and the adapter's loadData runs; errors stop the
 * spinner and show a toast.
 */
package app.ui;

import android.widget.Toast;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListResponseHandler2 implements OkHttpTask.ResultCallback {

    public final NovelCategoryStoreFragment fragment;
    public final StoreProductListAdapter adapter;
    /**
     * Selects the App slot by string comparison: "1" to "8" map to storeListType1 to
     * storeListType8, anything else to storeListDefault.
     */
    public final String type;
    /**
     * A value of 1 replaces the stored response; any other value, including 0 or a negative
     * number, appends to the stored list.
     */
    public final int page;

    public ListResponseHandler2(NovelCategoryStoreFragment fragment, StoreProductListAdapter adapter, String type, int page) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.type = type;
        this.page = page;
    }

    @Override
    public void onResult(String result) {
        String type;
        int index;

        // The local fragment and this.fragment are the same object and are used interchangeably
        // below.
        NovelCategoryStoreFragment fragment = this.fragment;

        try {
            // A null result only shows the connection toast and returns, without stopping the
            // refresh spinner.
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject responseJson = new JSONObject(result);
            // A non-200 status stops the refresh spinner and returns before the loadData call.
            if (!responseJson.get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                this.fragment.refreshLayout.setRefreshing(false);
                return;
            }

            // The response must carry a list array; a missing one throws JSONException, which the
            // catch below handles by stopping the spinner.
            JSONArray responseArray = responseJson.getJSONArray("list");
            if (responseArray.length() == 0) {
                if (responseJson.getJSONArray("list").length() == 0) {
                    // When the adapter already shows items, only state 996 is set and the slot is
                    // left as it was, so the earlier pages stay in place.
                    if (this.adapter.getItemCount() > 0) {
                        App app = this.fragment.app;
                        this.adapter.setState(996);
                    } else {
                        // With nothing shown yet, the slot gets a placeholder response with status
                        // 200 and an empty list, so the loadData call below runs against an empty
                        // list for this type.
                        JSONObject nullJson = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                        type = this.type;
                        // type must not be null, because a switch on a null String throws. Values
                        // other than "1" to "8" use storeListDefault.
                        switch (type) {
                            case "1":
                                this.fragment.app.storeListType1 = nullJson;
                                break;
                            case "2":
                                this.fragment.app.storeListType2 = nullJson;
                                break;
                            case "3":
                                this.fragment.app.storeListType3 = nullJson;
                                break;
                            case "4":
                                fragment.app.storeListType4 = nullJson;
                                break;
                            case "5":
                                this.fragment.app.storeListType5 = nullJson;
                                break;
                            case "6":
                                this.fragment.app.storeListType6 = nullJson;
                                break;
                            case "7":
                                this.fragment.app.storeListType7 = nullJson;
                                break;
                            case "8":
                                this.fragment.app.storeListType8 = nullJson;
                                break;
                            default:
                                this.fragment.app.storeListDefault = nullJson;
                                break;
                        }
                    }
                }
            } else {
                App app = this.fragment.app;
                // State 998 is set on every non-empty response, before the data is stored in a
                // slot.
                this.adapter.setState(998);
                type = this.type;
                // The type string is first mapped to an index 0 to 7, or -1 for any other value,
                // and the index then picks the slot; for example type "3" gives index 2 and
                // storeListType3.
                switch (type) {
                    case "1":
                        index = 0;
                        break;
                    case "2":
                        index = 1;
                        break;
                    case "3":
                        index = 2;
                        break;
                    case "4":
                        index = 3;
                        break;
                    case "5":
                        index = 4;
                        break;
                    case "6":
                        index = 5;
                        break;
                    case "7":
                        index = 6;
                        break;
                    case "8":
                        index = 7;
                        break;
                    default:
                        index = -1;
                        break;
                }
                switch (index) {
                    case 0:
                        // For example page 2 bringing 5 items onto a slot that holds 10 leaves
                        // that slot's list with 15, the new items after the old ones in server
                        // order.
                        if (this.page == 1) {
                            this.fragment.app.storeListType1 = responseJson;
                            break;
                        }
                        // Appending changes the list held in the slot in place. The slot must
                        // already hold a response with a "list" array, or the exception skips the
                        // final loadData call.
                        int i = 0;
                        // The loop reads the response list on each pass and puts items in index
                        // order, one at a time.
                        while (i < responseJson.getJSONArray("list").length()) {
                            this.fragment.app.storeListType1.getJSONArray("list").put(responseJson.getJSONArray("list").getJSONObject(i));
                            i++;
                        }
                        break;
                    case 1:
                        // Same replace-or-append rule as the first slot, applied to
                        // storeListType2.
                        if (this.page == 1) {
                            this.fragment.app.storeListType2 = responseJson;
                            break;
                        }
                        for (i = 0; i < responseJson.getJSONArray("list").length(); i++) {
                            this.fragment.app.storeListType2.getJSONArray("list").put(responseJson.getJSONArray("list").getJSONObject(i));
                        }
                        break;
                    case 2:
                        if (this.page == 1) {
                            this.fragment.app.storeListType3 = responseJson;
                            break;
                        }
                        for (i = 0; i < responseJson.getJSONArray("list").length(); i++) {
                            this.fragment.app.storeListType3.getJSONArray("list").put(responseJson.getJSONArray("list").getJSONObject(i));
                        }
                        break;
                    // This case uses the local fragment, which refers to the same App as
                    // this.fragment.
                    case 3:
                        if (this.page == 1) {
                            fragment.app.storeListType4 = responseJson;
                            break;
                        }
                        for (i = 0; i < responseJson.getJSONArray("list").length(); i++) {
                            fragment.app.storeListType4.getJSONArray("list").put(responseJson.getJSONArray("list").getJSONObject(i));
                        }
                        break;
                    case 4:
                        if (this.page == 1) {
                            this.fragment.app.storeListType5 = responseJson;
                            break;
                        }
                        for (i = 0; i < responseJson.getJSONArray("list").length(); i++) {
                            this.fragment.app.storeListType5.getJSONArray("list").put(responseJson.getJSONArray("list").getJSONObject(i));
                        }
                        break;
                    case 5:
                        if (this.page == 1) {
                            this.fragment.app.storeListType6 = responseJson;
                            break;
                        }
                        for (i = 0; i < responseJson.getJSONArray("list").length(); i++) {
                            this.fragment.app.storeListType6.getJSONArray("list").put(responseJson.getJSONArray("list").getJSONObject(i));
                        }
                        break;
                    case 6:
                        if (this.page == 1) {
                            this.fragment.app.storeListType7 = responseJson;
                            break;
                        }
                        for (i = 0; i < responseJson.getJSONArray("list").length(); i++) {
                            this.fragment.app.storeListType7.getJSONArray("list").put(responseJson.getJSONArray("list").getJSONObject(i));
                        }
                        break;
                    case 7:
                        if (this.page == 1) {
                            this.fragment.app.storeListType8 = responseJson;
                            break;
                        }
                        for (i = 0; i < responseJson.getJSONArray("list").length(); i++) {
                            this.fragment.app.storeListType8.getJSONArray("list").put(responseJson.getJSONArray("list").getJSONObject(i));
                        }
                        break;
                    // An unknown type always replaces storeListDefault and never appends, whatever
                    // the page number.
                    default:
                        this.fragment.app.storeListDefault = responseJson;
                        break;
                }
            }
            // Reached by the empty and the non-empty branches alike, including the state 996 case
            // where no slot changed.
            this.fragment.refreshLayout.setRefreshing(false);
            this.adapter.loadData(Boolean.valueOf(true));
        } catch (JSONException e) {
            e.printStackTrace();
            this.fragment.refreshLayout.setRefreshing(false);
            Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.refreshLayout.setRefreshing(false);
            Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
