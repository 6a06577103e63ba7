/*
 * Turns the server reply for the book category store page into either a loaded shelf or a toast. A
 * reply whose status is "200" is logged, kept whole in the fragment's App.responseJson, and then
 * BookCategoryStoreViewPagerFragment.loadMyShelf runs. Any other status, or a null reply, shows a
 * toast instead.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

public final class BookCatStoreResponseHandler implements OkHttpTask.ResultCallback {

    // the fragment that created this response handler
    public final BookCategoryStoreViewPagerFragment fragment;

    // context passed on when loading the shelf
    public final Context context;

    public BookCatStoreResponseHandler(BookCategoryStoreViewPagerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        try {

            if (result != null) {
                JSONObject jso = new JSONObject(result);
                // toString lets both a numeric 200 and the string "200" match; a missing status
                // key throws JSONException and ends in the catch below.
                final String status = jso.get("status").toString();
                if (status.equals("200")) {

                    Log.d("BookCatStoreViewPager", "content : " + result);
                    App app = fragment.app;
                    app.responseJson = jso;
                    BookCategoryStoreViewPagerFragment.loadMyShelf(fragment, context);

                } else {
                    Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
