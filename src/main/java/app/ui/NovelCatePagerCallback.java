/*
 * Handles the book detail response from the category store. On status 200 it stores the result as
 * app.bookInfo. It then sends an analytics event and a Firebase view_works event built from the
 * book fields and app.categoryName, and loads the product chapters. A null response, a parse
 * failure or a non-200 status hides loading and stops.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.AnalyticsTracker;
import app.net.OkHttpTask;
import com.galmebex.ccstore.MainActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class NovelCatePagerCallback implements OkHttpTask.ResultCallback {
    public final Context context;
    public final NovelCategoryStoreFragment fragment;

    public NovelCatePagerCallback(NovelCategoryStoreFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResult(String content) {
        boolean isOk = false;
        JSONObject resultObj;
        NovelCategoryStoreFragment fragment = this.fragment;

        try{
            // A null response hides loading here, and so does a parse failure below before it
            // returns.
            if(content == null){
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                fragment.app.hideLoading();
                return;
            }

            resultObj = new JSONObject(content);
            isOk = resultObj.get("status").toString().equals("200");
        }catch(JSONException e){
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
            return;
        }catch(Exception e){
            e.printStackTrace();
            fragment.app.loadingView.setVisibility(View.GONE);
            fragment.app.hideLoading();
            return;
        }

        Context context = this.context;
        try {
            if (isOk) {
                Log.d("NovelCateStorePager", "result : " + content);
                // Stored before loadProductChapters runs, so that step reads this book.
                fragment.app.bookInfo = resultObj;

                MainActivity activity = (MainActivity) fragment.getActivity();
                String isTypeName = MainActivity.getContentTypeName(resultObj.get("contenttype").toString());
                String str1 = fragment.app.categoryName;
                // The last argument is a path, e.g. 市集/<type name>/作品頁/<main>/<sub>/<title>, where
                // the type name comes from contenttype.
                AnalyticsTracker.sendEvent(context, "作品頁來源", "分類頁", str1, "市集" + "/" + isTypeName + "/" + "作品頁" + "/" + resultObj.get("main_category").toString() + "/" + resultObj.get("sub_category").toString() + "/" + resultObj.get("title").toString());

                ArrayList<String> array = new ArrayList<>();
                ArrayList<String> array2 = new ArrayList<>();

                // array holds parameter names and array2 their values, paired by index: item_name
                // is the title and origin is / plus the category name.
                array.add("item_name");
                array2.add(resultObj.get("title").toString());
                array.add("origin");
                array2.add("/" + str1);

                ((MainActivity) context).logFirebaseEvent("view_works", array, array2);

                // Any failure before this line, such as a missing key or a context that is not a
                // MainActivity, skips the chapter load and leaves loading visible.
                NovelCategoryStoreFragment.loadProductChapters(fragment, context);
            } else {
                Toast.makeText(context, "找不到這本書", Toast.LENGTH_SHORT).show();
                fragment.app.loadingView.setVisibility(View.GONE);
                fragment.app.hideLoading();
            }
        }catch(JSONException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
