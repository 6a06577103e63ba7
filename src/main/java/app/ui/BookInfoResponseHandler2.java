/*
 * Handles the book-info response for BookInfoAuthorFragment. A null result shows a connection
 * toast and hides loading. Status "200" stores the whole JSON as app.bookInfo, sends an analytics
 * event built from its fields, then calls BookInfoAuthorFragment.loadChapters. Any other status
 * shows a not-found toast and hides loading. The success path is the only one on which this
 * handler leaves loading visible.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galmebex.ccstore.MainActivity;

import org.json.JSONObject;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

public final class BookInfoResponseHandler2 implements OkHttpTask.ResultCallback {

    public final BookInfoAuthorFragment fragment;
    public final Context                context;

    public BookInfoResponseHandler2(BookInfoAuthorFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String result) {
        BookInfoAuthorFragment fragment = this.fragment;
        try {
            if (result == null) {
                Toast.makeText( fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT ).show();
                fragment.app.hideLoading();
                return;
            }
            // Malformed JSON or a missing key jumps to the catch below, which prints the trace
            // and hides loading.
            JSONObject contentJson = new JSONObject( result );
            // toString lets a numeric 200 and a string "200" compare equal.
            String status = contentJson.get( "status" ).toString();

            if (status.equals( "200" )) {
                Log.d( "BookInfoAuthDataBkPager", "content : " + result );
                // bookInfo is stored before the analytics fields are read, so a missing
                // contenttype, category or title key sends control to the catch with the new
                // bookInfo already kept.
                fragment.app.bookInfo = contentJson;

                String contenttype = MainActivity.getContentTypeName(contentJson.get("contenttype").toString());
                // The label joins the content-type name, the main category, the sub category and
                // the title with slashes. For example, main "A", sub "B" and title "T" end the
                // label with "/作品頁/A/B/T".
                AnalyticsTracker.sendEvent(context, "作品頁來源", "分類頁", fragment.app.currentScreenName, "市集/"+contenttype+"/作品頁/"+contentJson.get("main_category").toString()+"/"+contentJson.get("sub_category").toString()+"/"+contentJson.get("title").toString()+"");

                BookInfoAuthorFragment.loadChapters(fragment, context);
            } else {
                Toast.makeText( context, "找不到這本書", Toast.LENGTH_SHORT ).show();
                fragment.app.loadingView.setVisibility( View.GONE );
                fragment.app.hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility( View.GONE );
            fragment.app.hideLoading();
        }
    }
}
