/*
 * Handles the chapter-list HTTP response. When the JSON status is "200", it stores the result on
 * fragment.app.chapterListJson and chains straight to requestProductListForCategory with the same
 * ids. Any other status hides the loading view and resets the app state. A null response or a JSON
 * parse failure does the same, and a null response also shows a network toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * 拉取章節列表的Callback
 * */
public final class ChapterListResponseCallback implements OkHttpTask.ResultCallback {

  public final HomeFragment fragment;
  public final Context context;
  public final String bookId;
  public final String categoryId;
  public final String mainCategoryId;
  public final String subCategoryId;
  public final String extraParam;

    public ChapterListResponseCallback(
            HomeFragment fragment,
            Context context,
            String bookId,
            String categoryId,
            String subCategoryId,
            String extraParam) {
        this.fragment = fragment;
        this.context = context;
        this.bookId = bookId;
        this.categoryId = categoryId;
        // The main category id is always this fixed text, because the constructor takes no main
        // category argument.
        this.mainCategoryId = "unknownMainCateId";
        this.subCategoryId = subCategoryId;
        this.extraParam = extraParam;
    }

    @Override
    public final void onResult(String response) {
        HomeFragment self = this.fragment;
        try {
            if (response != null) {
                JSONObject json = new JSONObject(response);
                // Comparing through toString lets both a numeric 200 and the string "200" count as
                // success.
                if (json.get("status").toString().equals("200")) {
                    try {
                        // An empty list is stored as a fixed object with status "200" and an empty
                        // list, so any other fields in the server's reply are dropped.
                        if (json.getJSONArray("list").length() == 0) {
                            JSONObject emptyObj = new JSONObject(
                                    "{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
                            self.app.chapterListJson = emptyObj;
                        } else {
                            self.app.chapterListJson = json;
                        }
                        // The product request starts only after chapterListJson has been set, so
                        // the next step can read it.
                        HomeFragment.requestProductListForCategory(
                                this.fragment, context, bookId, categoryId,
                                mainCategoryId, subCategoryId, extraParam);
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                } else {
                    // Any status other than 200 ends the flow here without requesting products.
                    self.app.loadingView.setVisibility(View.GONE);
                    self.app.resetState();
                }
            } else {
                // OkHttpTask passes a null response when no reply text came back, which is shown
                // as a connection problem.
                Toast.makeText(self.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                self.app.loadingView.setVisibility(View.GONE);
                self.app.resetState();
            }
        } catch (Exception ex) {
            // A JSON failure is printed, then loading is hidden and the state is reset.
            ex.printStackTrace();
            self.app.loadingView.setVisibility(View.GONE);
            self.app.resetState();
        }
    }
}
