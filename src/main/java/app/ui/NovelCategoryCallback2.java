/*
 * Handles a comment-list response for the current book. On status "200" it stores the list as
 * app.commentList, hides the loading view, and opens the book information page for app.bookId
 * using the cover from app.bookInfo. A null result shows a network-check toast, a blank body
 * counts as an empty successful list, and any other status shows an error toast.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NovelCategoryCallback2 implements OkHttpTask.ResultCallback {
    public final NovelCategoryStoreFragment fragment;

    public NovelCategoryCallback2(NovelCategoryStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(this.fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject resultObj;
            if (result.trim().length() > 0) {
                resultObj = new JSONObject(result);
            } else {
                resultObj = new JSONObject("{\"message\":\"200\",\"status\":\"200\",\"list\":[]}");
            }

            if (resultObj.get("status").toString().equals("200")) {
                Log.d("NovelCateStorePager", "content : " + result);

                JSONArray list = resultObj.getJSONArray("list");
                this.fragment.app.commentList = list;
                this.fragment.app.loadingView.setVisibility(View.GONE);

                String account = this.fragment.app.account;
                // Only the empty string is replaced with "GUEST"; any other account value, null
                // included, is passed on as it is.
                if ("".equals(account)) {
                    account = "GUEST";
                }
                // The cover is read from app.bookInfo rather than from this response, so bookInfo
                // must already hold the book. A missing "imgcover" key throws, and the exception
                // is only printed.
                this.fragment.app.openBookPage(this.fragment.app.bookId, account,
                        this.fragment.app.bookInfo.get("imgcover").toString(),
                        PageType.NovelCategoryStore,
                        new BookInformationFragment(),
                        BookInformationFragment.pageType);
            } else {
                Toast.makeText(this.fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
