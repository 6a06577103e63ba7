package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.DataPostTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the chapter list, then picks the follow-up load from app.editorContentType.
 */
public final class EditorChapterResponse extends DataPostTask {
    public final EditorChapterFragment holder;

    public EditorChapterResponse(EditorChapterFragment holder, Context ctx, ProjectUidParams params) {
        super(ctx, params);
        this.holder = holder;
    }

    @Override
    public final void handleResult(Object result, String cookie) {
        EditorChapterFragment owner = holder;
        int st = -1;
        try {
            // A null result hides the loading view here. The success path leaves it for the
            // follow-up load, or hides it when there is none.
            if (result == null) {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                owner.app.loadingView.setVisibility(View.GONE);
                return;
            }
            JSONObject jo = new JSONObject((String) result);
            if (jo.get("status").toString().equals("200")) {
                Log.d("EditorChapter", "content : " + result);
                Log.d("EditorChapter", "cookieValue : " + cookie);
                JSONArray list = jo.getJSONArray("list");
                owner.app.chapterList = list;
                // Maps editorContentType "1" to "4" onto 0 to 3. Any other value leaves st at -1, so
                // nothing further loads. A null editorContentType throws and is caught below.
                switch (owner.app.editorContentType) {
                    case "1":
                        st = 0;
                        break;
                    case "2":
                        st = 1;
                        break;
                    case "3":
                        st = 2;
                        break;
                    case "4":
                        st = 3;
                        break;
                }
                // Only st 0, 1 and 2 trigger a load, and 1 and 2 share the book list.
                switch (st) {
                    case 0:
                        EditorChapterFragment.loadNovelList(owner);
                        break;
                    case 1:
                        EditorChapterFragment.loadBookList(owner);
                        break;
                    case 2:
                        EditorChapterFragment.loadBookList(owner);
                        break;
                    default:
                        owner.app.loadingView.setVisibility(View.GONE);
                        break;
                }
            } else {
                Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                owner.app.loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any parse error also hides the loading view, so it does not stay on screen.
            e.printStackTrace();
            owner.app.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Both UI hooks are empty; all the work happens in handleResult.
     */
    @Override
    public final void prepareUi() {
    }

    @Override
    public final void updateUi() {
    }
}
