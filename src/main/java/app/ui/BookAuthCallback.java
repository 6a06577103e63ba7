/*
 * Handles the response to a request for an author's works. It parses the JSON, stores the work
 * list in app.authorWorks and copies up to the first 15 entries into app.shownItems. It then stops
 * the owner fragment's refresh spinner and has its adapter reload. A null response shows a network
 * toast, a status other than "200" shows a generic toast, and any parse or access failure is only
 * printed.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookAuthCallback implements OkHttpTask.ResultCallback {
    public final BookInfoAuthorFragment owner;

    public BookAuthCallback(BookInfoAuthorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String webResult) {
        final BookInfoAuthorFragment self = this.owner;
        try {
            if (webResult != null) {
                JSONObject jsonStatus = new JSONObject(webResult);
                String status = jsonStatus.get("status").toString();
                // The status is compared as text, so both a numeric 200 and the string "200" pass.
                if(status.equals("200")) {
                    Log.d("BookInfoAuthDataBkPager","content : " + webResult);
                    // The list is copied through a string round trip, so authorWorks does not
                    // share the parsed array.
                    JSONArray jsonarray = new JSONArray(jsonStatus.getJSONArray("list").toString());

                    // An empty list is replaced by a new empty array parsed from a literal, and in
                    // that case the adapter's loadState is left as it was.
                    if(jsonarray.length() == 0) {
                        final String wml = "{\"message\":\"200\",\"status\":\"200\",\"list\":[]}";
                        JSONObject jsonElement = new JSONObject(wml);
                        self.app.authorWorks = jsonElement.getJSONArray("list");
                    } else {
                        // Only a non-empty result sets loadState to 998 and notifies the adapter,
                        // and it does so before authorWorks is replaced.
                        self.adapter.loadState = 998;
                        self.adapter.notifyDataSetChanged();
                        self.app.authorWorks = jsonarray;
                    }

                    // shownItems is rebuilt from scratch on every response, so 40 works give 15
                    // shown items and 7 works give 7.
                    self.app.shownItems = new JSONArray();

                    // 先放入最多 15 筆
                    if(self.app.authorWorks.length() > 15) {
                        for(int i=0; i<15; i++) {
                            self.app.shownItems.put(self.app.authorWorks.getJSONObject(i));
                        }
                    } else {
                        for(int i=0; i<self.app.authorWorks.length(); i++) {
                            self.app.shownItems.put(self.app.authorWorks.getJSONObject(i));
                        }
                    }

                    // The refresh spinner is stopped before the adapter reloads from
                    // shownItems.
                    self.refreshLayout.setRefreshing(false);
                    self.adapter.loadData(true);

                } else {
                    Toast.makeText(self.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(self.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
