/*
 * Handles the reply with a work's details for the search pager, then starts the chapter-list
 * request. On status 200 it stores the JSON in app.bookInfo, sends an analytics event and a
 * view_works Firebase event built from the title and the current screen name, and hides the soft
 * keyboard. 200 ms later it posts an OkHttpTask to ShowStoreProductChapter, and that task's result
 * goes to BookInfoCallback2. A non-200 status, a null reply or any exception ends the sequence at
 * that point and hides loading.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;
import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ChapterOpenCallback implements OkHttpTask.ResultCallback {
    public final SearchViewPagerFragment chapterFragment;
    public final Context context;

    public ChapterOpenCallback(SearchViewPagerFragment fragment, Context ctx) {
        this.chapterFragment = fragment;
        this.context = ctx;
    }

    @Override
    public void onResult(String resultText) {
        // The delayed Runnable below captures these locals, which hold the same objects as the
        // fields.
        SearchViewPagerFragment fragment = this.chapterFragment;
        Context context = this.context;
        try {
            if (resultText != null) {
                JSONObject jObject = new JSONObject(resultText);
                if (jObject.get("status").toString().equals("200")) {
                    Log.d("SearchViewPager", "content : " + resultText);

                    // Kept on app.bookInfo, where the book page and the later steps read the
                    // current work.
                    fragment.app.bookInfo = jObject;
                    // The name from getContentTypeName becomes the second segment of the analytics
                    // path.
                    String contentTypeName = MainActivity.getContentTypeName(jObject.get("contenttype").toString());
                    String pageName = fragment.app.currentScreenName;
                    // If contenttype, main_category, sub_category or title is missing, get throws.
                    // The catch below reports it, and nothing after this point runs.
                    AnalyticsTracker.sendEvent(context, "作品頁來源", "功能操作", pageName, "市集/" + contentTypeName + "/作品頁/" + jObject.get("main_category").toString() + "/" + jObject.get("sub_category").toString() + "/" + jObject.get("title").toString());
                    // The two lists are paired by index: item_name gets the title and origin gets
                    // the screen name with a leading slash, so a screen named X yields /X.
                    List<String> fbDetailKey = new ArrayList<>();
                    List<String> fbDetailValue = new ArrayList<>();
                    fbDetailKey.add("item_name");
                    fbDetailValue.add(jObject.get("title").toString());
                    fbDetailKey.add("origin");
                    fbDetailValue.add("/" + pageName);
                    ((MainActivity) context).logFirebaseEvent("view_works", fbDetailKey, fbDetailValue);
                    ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.rootView.getWindowToken(), 0);
                    // Loads the chapter list shortly after the keyboard has been hidden
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty account is sent as an empty string, so accountId is
                            // never null when the params are built.
                            String accountId = "";
                            if (fragment.app.account != null && !fragment.app.account.equals("")) {
                                accountId = fragment.app.account;
                            }
                            // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in
                            // parallel instead of queuing it behind other AsyncTasks on the
                            // default serial executor.
                            OkHttpTask task = new OkHttpTask(App.currentActivity, new ChapterOrderParams2(fragment, accountId), 0);
                            task.resultCallback = new BookInfoCallback2(fragment, context);
                            task.setStatusCode("0");
                            task.cookie = fragment.app.cookie;
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/ShowStoreProductChapter");
                        }
                    }, 200L);
                    return;
                }
                // Any status other than "200" means the work was not found.
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
                return;
            }
            // For a null reply only hideLoading runs, and the loading view's visibility is not
            // changed.
            Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            fragment.app.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions, including a missing key on the 200 path, show the not-found toast and
            // hide loading, the same as a non-200 status.
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
