/*
 * Parses a book lookup reply and stores the whole parsed object as app.bookInfo. On status "200"
 * it hands off to the fragment's loadChapterList. Any other status, and any parse or field error,
 * shows a short toast and hides the loading view.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class BookCatStoreCallback2 implements OkHttpTask.ResultCallback {
    public final BookCategoryStoreViewPagerFragment BookCategoryStoreViewPagerFragment;
    public final Context context;
    public BookCatStoreCallback2(BookCategoryStoreViewPagerFragment view, Context context) {
        BookCategoryStoreViewPagerFragment = view;
        this.context = context;
    }

    @Override
    public void onResult(String responseMessage) {
        try {
            JSONObject obj = new JSONObject(responseMessage);
            // The object is stored before the status check, so bookInfo is replaced even when the
            // status is not 200.
            this.BookCategoryStoreViewPagerFragment.app.bookInfo = obj;
            Log.d("BookCatStoreViewPager", "status : " + obj.get("status").toString());
            if (obj.get("status").toString().equals("200")) {
                BookCategoryStoreViewPagerFragment.loadChapterList(this.BookCategoryStoreViewPagerFragment, context);
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                this.BookCategoryStoreViewPagerFragment.app.loadingView.setVisibility(View.GONE);
                this.BookCategoryStoreViewPagerFragment.app.hideLoading();
            }
        } catch (Exception e) {
            // The catch repeats the failure branch, so a malformed reply or one without a status
            // key still ends with the loading view hidden.
            e.printStackTrace();
            Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
            this.BookCategoryStoreViewPagerFragment.app.loadingView.setVisibility(View.GONE);
            this.BookCategoryStoreViewPagerFragment.app.hideLoading();
        }
    }
}
