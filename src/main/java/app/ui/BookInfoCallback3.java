/*
 * Handles the book-info response on the home screen. It stores the parsed response in
 * app.newestChapter, then picks the next request by login state. If the status is not 200, it
 * shows a not-found toast and hides the loading views.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookInfoCallback3 implements OkHttpTask.ResultCallback {
    public final Context context;
    public final HomeFragment fragment;

    public BookInfoCallback3(HomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String content) {
        HomeFragment fragment = this.fragment;
        boolean isOk = false;
        try{
            // A null or unparsable response ends here with a stack trace, and the loading view
            // is hidden.
            JSONObject resultObj = new JSONObject(content);
            // Stored before the status check, so a non-200 response also replaces
            // app.newestChapter.
            fragment.app.newestChapter = resultObj;
            isOk = resultObj.get("status").toString().equals("200");
        }catch(Exception e){
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
            return;
        }

        Context context = this.context;
        try{
            if(isOk){
                // A non-empty cookie means a logged-in session, so account data is requested.
                // Otherwise the score for app.bookId is requested directly.
                if(fragment.app.cookie != null && !fragment.app.cookie.equals("")){
                    HomeFragment.requestAccountData(fragment, context);
                }else{
                    HomeFragment.requestScore(context, fragment, fragment.app.bookId);
                }
            }else{
                Toast.makeText(context, "找不到這本書",Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
