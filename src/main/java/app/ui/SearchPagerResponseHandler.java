/*
 * Handles the search pager's book lookup: parses the response, keeps it in app.newestChapter and,
 * for status 200, starts the next request, account data when a cookie is present and otherwise the
 * score for app.bookId. Other statuses and parse failures toast or print, then hide both loading
 * views.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.net.OkHttpTask;

public final class SearchPagerResponseHandler implements OkHttpTask.ResultCallback {

    public final SearchViewPagerFragment fragment;
    public final Context context;

    public SearchPagerResponseHandler(SearchViewPagerFragment fragment , Context context) {
        this.fragment = fragment;
        this.context = context;
    }


    /**
     * A null result makes the JSONObject constructor throw. The exception is printed and the
     * loading views are hidden.
     */
    @Override
    public void onResult(String result) {
        boolean bookExists = false;

        try {
            JSONObject json;


                json = new JSONObject(result);
                // Stored before the status check, so a non-200 response still replaces
                // app.newestChapter.
                fragment.app.newestChapter = json;

                // toString makes a numeric 200 and a string "200" compare the same.
                String statusCode = json.get("status").toString();
                Log.d("SearchViewPager" , "status : " + statusCode);
                bookExists = statusCode.equals("200");

           if (!bookExists) {
               Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
               fragment.app.loadingView.setVisibility(View.GONE);
               fragment.app.hideLoading();
               return;
           }

                // Either branch returns right after starting its request and leaves the loading
                // views shown.
                if(  fragment.app.cookie!=null&&  !fragment.app.cookie.equals("")) // 有登入狀態
                {
                    SearchViewPagerFragment.loadAccountData( fragment, context);
                    return;
                }
                SearchViewPagerFragment.loadScore( fragment , context , fragment.app.bookId);

            }

        catch (Exception ex) {
            ex.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }

}
