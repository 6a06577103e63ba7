/*
 * Handles the book detail reply opened from search recommendations. A null reply shows a network
 * toast and hides loading. A status of 200 stores the reply as app.bookInfo, sends an analytics
 * event and a "view_works" event, hides the keyboard, and after 200 ms requests the book's
 * chapters, whose reply goes to BookRemoveCallback. Any other status, or any exception, hides the
 * loading view and the loading indicator, with a "book not found" toast for a bad status.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchRecommendResponseCallback implements OkHttpTask.ResultCallback {
    public final SearchRecommendFragment fragment;
    public final Context context;
    public SearchRecommendResponseCallback(SearchRecommendFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override public void onResult(String input) {
        try {
            if (input == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.app.hideLoading();
                return;
            }// if (input == null) {

            JSONObject data = new JSONObject(input);
            String status = data.get("status").toString();
            if (status.equals("200")){
                Log.d("SearchRecommend", "content : " + input);


                // app.bookInfo is replaced before the chapter request starts, so that request's
                // handler sees this book.
                fragment.app.bookInfo = data;
                String type = data.get("contenttype").toString();
                String typeTitle = MainActivity.getContentTypeName(type);

                String service = fragment.app.currentScreenName;
                // The label joins the parts with slashes. For example, type name X, main category
                // A, sub category B and title T give "市集/X/作品頁/A/B/T".
                AnalyticsTracker.sendEvent(context,"作品頁來源", "功能操作", service,
                        "市集/" + typeTitle + "/作品頁/" + data.get("main_category").toString() + "/" +
                                data.get("sub_category").toString()+ "/" + data.get("title").toString());


                ArrayList<String> params = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                params.add("item_name");
                values.add(data.get("title").toString());
                params.add("origin");

                // origin is app.currentScreenName with a leading slash, so "search" becomes "/search".
                values.add("/" + service);
                ((MainActivity)context).logFirebaseEvent("view_works", params, values);

               //隱藏鍵盤
                InputMethodManager imm1 = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses viewFind's window token to close the soft keyboard opened for search.
                imm1.hideSoftInputFromWindow(fragment.viewFind.getWindowToken(), 0);

                // A Handler made without arguments posts to the calling thread's Looper, and the
                // request starts 200 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // A null account and an empty account both become "", so the parameters
                        // never receive null.
                        String account = fragment.app.account != null && !fragment.app.account.equals("") ? fragment.app.account : "";
                        OkHttpTask apiTask = new OkHttpTask(
                                App.mainActivity,
                                new SearchRecommendParams(fragment, account),
                                0
                        );
                        apiTask.resultCallback = new BookRemoveCallback(fragment, context);
                        apiTask.setStatusCode("0");
                        // The request reuses the app's cookie.
                        apiTask.cookie = fragment.app.cookie;
                        apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/ShowStoreProductChapter");
                    }
                }, 200);


            }
            else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                // Both the loading view and the loading indicator are cleared, so neither stays on
                // screen after a failed lookup.
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        } catch (JSONException e) { e.printStackTrace(); fragment.app.loadingView.setVisibility(View.GONE); fragment.app.hideLoading();
        } catch (Exception e) { e.printStackTrace(); fragment.app.loadingView.setVisibility(View.GONE); fragment.app.hideLoading(); }
    }
}
