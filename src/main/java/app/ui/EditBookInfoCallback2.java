/*
 * Runs on the create-chapter reply: a missing reply or a non-"200" status gives a toast, otherwise
 * the whole reply and its two ids go to App and the chapter list is requested.
 */
package app.ui;

import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * A new chapter was created: keeps its project and article ids, then reloads the work's chapter
 * list, whose reply opens the new chapter.
 */
public final class EditBookInfoCallback2 implements OkHttpTask.ResultCallback {
    public final EditBookInfoFragment fragment;

    public EditBookInfoCallback2(EditBookInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.app.editBookData = json;
            // parseInt throws on a non-numeric project_uid; the catch then only prints it, leaving
            // editBookData set, projectUid and articleUid unchanged and no chapter list requested.
            fragment.app.projectUid = Integer.parseInt(json.get("project_uid").toString());
            fragment.app.articleUid = json.get("article_uid").toString();
            EditBookInfoFragment.requestChapterList(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
