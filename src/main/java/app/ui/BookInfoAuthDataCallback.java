/*
 * Handles the author-data response for a BookAuthorDataFragment. A blank body is replaced with a
 * successful empty list. A non-blank body first sets the adapter's loadState to 998 and refreshes
 * it, then parses. On status "200" it rebuilds the shared app arrays, stops the refresh spinner
 * and asks the adapter to parse author data. A null response or any other status shows a toast.
 * JSON and other exceptions are printed and swallowed, so setRefreshing(false) is reached only on
 * the "200" path when nothing throws.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * Keeps only list items whose message_type is "3" or "4" in app.secondaryMessages, and copies at most
 * the first 10 into app.loadedItems.
 */
public final class BookInfoAuthDataCallback implements OkHttpTask.ResultCallback {

    /**
     * The fragment supplies the adapter, refresh layout and App object that this callback reads
     * and writes.
     */
    public final BookAuthorDataFragment fragment;

    public BookInfoAuthDataCallback ( final BookAuthorDataFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onResult ( final String response ) {

        try {

            if (response != null) {

                JSONObject jsonObj;

                // A blank or whitespace-only body skips the loadState change and falls to the
                // synthetic empty response below.
                if (response.trim().length() > 0) {
                    fragment.adapter.loadState = 998;
                    fragment.adapter.notifyDataSetChanged();

                    jsonObj = new JSONObject(response);

                }else{
                    // With an empty list, both app arrays end up replaced by empty arrays and
                    // parseAuthorData still runs.
                    jsonObj = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                }

                // The status is compared through toString(), so both a numeric 200 and the string
                // "200" match.
                if (jsonObj.get("status").toString().equals("200")) {
                    Log.d("BookInfoAuthDataDynPg","content : "+ response);

                    // The list is copied by reparsing its string form. A body without "list"
                    // throws JSONException, and the outer catch prints it.
                    JSONArray content = new JSONArray(jsonObj.getJSONArray("list").toString());
                    // The array is replaced on each response rather than appended to, so old
                    // filtered items never survive a reload.
                    fragment.app.secondaryMessages = new JSONArray();

                    for (int i = 0; i < content.length(); i++) {
                        // getString throws if an item has no message_type, which aborts the
                        // callback with secondaryMessages only partly filled. For example, types
                        // 1, 3, 4, 2, 3 leave three items.
                        if(content.getJSONObject(i).getString("message_type").equals("3") ||
                                content.getJSONObject(i).getString("message_type").equals("4")){
                            fragment.app.secondaryMessages.put(content.getJSONObject(i));
                        }
                    }

                    try {
                        fragment.app.loadedItems = new JSONArray();

                        // Caps the copy at the first 10 filtered items. For example, 14 filtered
                        // items copy indexes 0 to 9, and 7 copy all 7.
                        if (fragment.app.secondaryMessages.length() > 10) {
                            for (int i = 0; i < 10; i++) {
                                fragment.app.loadedItems.put(fragment.app.secondaryMessages.getJSONObject(i));
                            }

                        } else {
                            for (int i = 0; i < fragment.app.secondaryMessages.length(); i++) {
                                fragment.app.loadedItems.put(fragment.app.secondaryMessages.getJSONObject(i));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // These run only after both arrays have been rebuilt.
                    fragment.refreshLayout.setRefreshing(false);
                    fragment.adapter.parseAuthorData(true);

                } else {
                    Toast.makeText(
                            fragment.getActivity(),
                            "Something Went Wrong",
                            Toast.LENGTH_SHORT).show();

                }

            } else {
                Toast.makeText(
                        fragment.getActivity(), "請確認網路連線狀態",
                        Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
