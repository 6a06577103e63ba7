/*
 * Handles the search shelf reply. A 200 reply's "list" array is stored as app.shelfList, then the
 * score for app.bookId is loaded with the given context. Other outcomes show a toast on
 * App.currentActivity instead of the fragment, or only print the trace.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;
import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchResultCallback4 implements OkHttpTask.ResultCallback {
        public final SearchViewPagerFragment fragment;
        public final Context ctx;

        public SearchResultCallback4(SearchViewPagerFragment fragment, Context ctx) {
            this.fragment = fragment;
            this.ctx = ctx;
        }

        @Override
        public final void onResult(String responseData) {
            SearchViewPagerFragment frag = fragment;
            JSONObject jsonContent;
            try {
                if (responseData != null) {
                    Log.d("SearchViewPager", "content : " + responseData);
                    jsonContent = new JSONObject(responseData);
                    if (jsonContent.get("status").toString().equals("200")) {
                        // A reply without a "list" array throws here, before shelfList changes and
                        // before loadScore is called.
                        JSONArray jsonList = jsonContent.getJSONArray("list");
                        frag.app.shelfList = (jsonList);
                        SearchViewPagerFragment.loadScore(frag, ctx, frag.app.bookId);
                    } else {
                        Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
