/*
 * Handles a book-detail response opened from the category store page. On status "200" it stores
 * the response as app.bookInfo and records the list's top row as the scroll position. It then
 * sends an analytics event and a "view_works" event and fetches the book's chapters. Other
 * statuses, a null response and any exception reset App state.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

import java.util.ArrayList;

import org.json.JSONObject;

public final class WorkPageResponseHandler implements OkHttpTask.ResultCallback {
    public final HomeStoreNoTabFragment fragment;
    public final Context context;

    public WorkPageResponseHandler(HomeStoreNoTabFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String response) {
        Context context = this.context;
        HomeStoreNoTabFragment fragment = this.fragment;
        try {
            if (response != null) {
                JSONObject object = new JSONObject(response);
                if (object.get("status").toString().equals("200")) {
                    Log.d("HomeStoreNoTab", "content : " + response);
                    App app = fragment.app;
                    app.bookInfo = object;
                    RecyclerView recyclerView = fragment.recyclerView;
                    // getChildAt(0) is the first attached child, so this saves the layout position
                    // of the topmost visible row, for example 12 when rows from 12 onward are on
                    // screen.
                    app.scrollPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                    String source = fragment.app.currentScreenName;
                    // The label joins the page title, main and sub category and book title with
                    // slashes. A missing key throws after bookInfo and scrollPosition are set but
                    // before any event is sent.
                    AnalyticsTracker.sendEvent(context, "作品頁來源", "分類頁", source,
                            "市集/" + fragment.title + "/作品頁/" + object.get("main_category").toString()
                            + "/" + object.get("sub_category").toString() + "/" + object.get("title").toString());
                    // names and values are parallel lists: item_name pairs with the book title,
                    // and origin with the current screen name after a slash. The cast that follows
                    // requires context to be a MainActivity.
                    ArrayList names = new ArrayList();
                    ArrayList values = new ArrayList();
                    names.add("item_name");
                    values.add(object.get("title").toString());
                    names.add("origin");
                    values.add("/" + source);
                    ((MainActivity) context).logFirebaseEvent("view_works", names, values);
                    // The chapter fetch runs last, after bookInfo and the scroll position are
                    // stored.
                    HomeStoreNoTabFragment.fetchProductChapters(fragment, context);
                } else {
                    fragment.app.loadingView.setVisibility(View.GONE);
                    fragment.app.resetState();
                }
            } else {
                // Unlike the non-200 branch and the catch, the loading view is left as it is here.
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.app.resetState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.resetState();
        }
    }
}
