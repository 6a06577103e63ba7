/*
 * Parses a JSON reply for NovelCategoryStoreFragment. On status 200 it stores the object in
 * app.scoreJson, clears app.writerJson and chains one follow-up request chosen from app.bookInfo:
 * the writer's account data or the book's forum. A non-200 status or a null result only shows a
 * toast. Any exception from parsing or key lookups is printed and swallowed, so no follow-up
 * request is made.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.OkHttpTask;

public final class CateStoreCallback2 implements OkHttpTask.ResultCallback {
    public final NovelCategoryStoreFragment pager;

    public CateStoreCallback2(NovelCategoryStoreFragment pager, Context context) {
        this.pager = pager;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result != null) {
                JSONObject o = new JSONObject(result);
                // status is compared as text, so both a numeric 200 and the string "200" pass.
                if (o.get("status").toString().equals("200")) {
                    Log.d("NovelCateStorePager", "result : " + result);
                    this.pager.app.scoreJson = o;
                    // writerJson is cleared before the follow-up request fills it.
                    this.pager.app.writerJson = null;
                    // get throws JSONException when writer_account is missing from app.bookInfo;
                    // the catch below swallows it, so neither follow-up request runs.
                    Log.d("NovelCateStorePager", "writer_account : " + this.pager.app.bookInfo.get("writer_account").toString());
                    // The writer's account is loaded only when contenttype is not "4" and
                    // writer_account is non-empty. For example, contenttype "4" goes to the forum
                    // even when an account is set.
                    if (!this.pager.app.bookInfo.get("contenttype").toString().equals("4") && !this.pager.app.bookInfo.get("writer_account").toString().equals("")) {
                        NovelCategoryStoreFragment.loadAccountInfo(this.pager, this.pager.app.bookInfo.get("writer_account").toString());
                    } else {
                        // getString turns a numeric id into text, and the "" prefix keeps the
                        // argument a String.
                        NovelCategoryStoreFragment.loadForum(this.pager, "" + this.pager.app.bookInfo.getString("id"));
                    }
                } else {
                    Toast.makeText(this.pager.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.pager.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
