/*
 * Handles the reply to a book lookup started from BookCategoryStoreViewPagerFragment. A null reply
 * shows a network toast, and a non-200 status shows a not-found toast. Each of those failure paths
 * and the exception path calls hideLoading. On success the book is stored in app.currentBook, an
 * analytics event and a Firebase event are sent, and the fragment's chapter list is loaded.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ProjectResponseHandler implements OkHttpTask.ResultCallback {
    public final BookCategoryStoreViewPagerFragment fragment;
    public final Context context;

    public ProjectResponseHandler(BookCategoryStoreViewPagerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String resultContent) {
        try {
            if (resultContent == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.app.hideLoading();
                return;
            } else {
                JSONObject success = new JSONObject(resultContent);
                if (!success.get("status").toString().equals("200")) {
                    Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                    fragment.app.loadingView.setVisibility(View.GONE);
                    fragment.app.hideLoading();
                    return;
                }
                // Stored before the analytics calls. If contenttype, main_category, sub_category
                // or title is missing, the exception is printed and loading ends: currentBook keeps
                // the response, but the chapter list is not loaded.
                fragment.app.currentBook = success;
                String contentType = MainActivity.getContentTypeName(success.get("contenttype").toString());
                String str = fragment.app.categoryName;
                // The event label joins "市集", the content type name, "作品頁", the main and sub
                // category and the title with "/".
                AnalyticsTracker.sendEvent(context, "作品頁來源", "分類頁", str, "市集" + "/" + contentType + "/" + "作品頁" + "/" + success.get("main_category").toString() + "/" + success.get("sub_category").toString() + "/" + success.get("title").toString());
                ArrayList<String> value = new ArrayList<>();
                ArrayList<String> value1 = new ArrayList<>();
                // value holds the parameter names and value1 the matching values at the same
                // index: item_name is the title, and origin is the category name with a leading
                // "/".
                value.add("item_name");
                value1.add(success.get("title").toString());
                value.add("origin");
                value1.add("/"+str);
                ((MainActivity) fragment.getActivity()).logFirebaseEvent("view_works", value, value1);
                BookCategoryStoreViewPagerFragment.loadChapterListByCategory(fragment, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
        }
    }
}
