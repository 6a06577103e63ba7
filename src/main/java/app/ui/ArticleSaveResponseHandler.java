/*
 * Handles the server's reply to an article request. A null reply or a status other than 200 only
 * shows a toast. Otherwise the whole reply is kept on the app, and the editor home, if found by
 * its class-name tag, refetches its project list for the chapter page.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.model.PageType;
import app.net.OkHttpTask;

import org.json.JSONObject;

/**
 * The chosen chapter's article: kept as articleJson, then the creator home reloads the works and
 * opens the chapter editor.
 */
public final class ArticleSaveResponseHandler implements OkHttpTask.ResultCallback {
    public final EditBookInfoFragment fragment;
    public final Context context;

    public ArticleSaveResponseHandler(EditBookInfoFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        try {
            if (result == null) {
                Toast.makeText(fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json = new JSONObject(result);
            // toString lets the status match whether it arrives as the number 200 or the string
            // "200"; a missing status throws into the catch below.
            if (!json.get("status").toString().equals("200")) {
                Toast.makeText(fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.app.editorChapterData = json;
            Fragment home = fragment.app.fragmentManager.findFragmentByTag(EditorHomeFragment.class.getName());
            // If no fragment is under that tag, or it is of another class, nothing is refetched,
            // but the reply stays kept.
            if (home instanceof EditorHomeFragment) {
                ((EditorHomeFragment) home).fetchProjectList(context, PageType.EditorChapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
