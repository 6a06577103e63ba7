/*
 * Handles the writer data reply. A 200 reply is stored as app.writerJson, then the forum is loaded
 * for the book whose "id" is in app.bookInfo. A null reply or another status shows a toast, and
 * JSON and other errors only print a trace.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;
import org.json.JSONException;
import org.json.JSONObject;

public final class NovelCateCallback2 implements OkHttpTask.ResultCallback {
    public final NovelCategoryStoreFragment fragment;

    public NovelCateCallback2(NovelCategoryStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String responseData) {
        NovelCategoryStoreFragment f = this.fragment;
        try {
            if (responseData != null) {
                JSONObject obj = new JSONObject(responseData);
                if (obj.get("status").toString().equals("200")) {
                    Log.d("NovelCateStorePager", "result : " + responseData);
                    // writerJson is stored before the id is read, so a bookInfo without "id" still
                    // leaves writerJson updated but skips loadForum.
                    f.app.writerJson = obj;
                    f.getContext();
                    String productId = "" + f.app.bookInfo.getString("id");
                    NovelCategoryStoreFragment.loadForum(f, productId);
                } else {
                    Toast.makeText(f.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(f.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
