/*
 * Handles the chapter-list reply for the book editing fragment. On status 200 the list array
 * replaces app.chapterList and the adapter reloads, and only then is the article requested, so
 * that step runs with the new list in place. A null result or any other status shows a toast, and
 * exceptions are only printed.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EditBookChapterResponse implements OkHttpTask.ResultCallback {
    public final EditBookInfoFragment holder;

    public EditBookChapterResponse(EditBookInfoFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(String result) {
        EditBookInfoFragment owner = holder;
        try {
            if (result == null) {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jo = new JSONObject(result);
            if (jo.get("status").toString().equals("200")) {
                Log.d("EditBookInfoChap", "content : " + result);
                // getJSONArray throws when list is absent, which skips both the reload and the
                // article request.
                JSONArray list = jo.getJSONArray("list");
                owner.app.chapterList = list;
                owner.adapter.reloadData();
                EditBookInfoFragment.requestArticle(owner, owner.getContext());
            } else {
                Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
