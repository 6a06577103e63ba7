/*
 * Parses a JSON reply for SearchViewPagerFragment and either moves on to loadShelf or shows a
 * toast. Each outcome returns right after its action, so at most one toast or one loadShelf call
 * happens per result. Any exception, such as malformed JSON or a missing status key, is printed
 * and swallowed.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class SearchResultCallback3 implements OkHttpTask.ResultCallback {
    public final SearchViewPagerFragment fragment;
    public final Context context;

    public SearchResultCallback3(SearchViewPagerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result != null) {
                JSONObject o = new JSONObject(result);
                // Status 200 stores the whole reply in app.memberInfo before loadShelf runs. Any
                // other status shows a generic toast, and a null result means no response arrived.
                if (o.get("status").toString().equals("200")) {
                    Log.d("SearchViewPager", "result : " + result);
                    this.fragment.app.memberInfo = o;
                    // memberInfo is assigned first, so loadShelf and whatever it triggers see the
                    // new reply.
                    SearchViewPagerFragment.loadShelf(this.fragment, this.context);
                    return;
                }
                Toast.makeText(this.fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
