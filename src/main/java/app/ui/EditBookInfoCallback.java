/*
 * On a "200" response, stores the whole JSON as the book's edit data and parses project_uid into
 * an int. It keeps article_uid as a string, then loads the owner's article list. A null response
 * shows a network toast, any other status shows a generic toast, and exceptions are only printed.
 */
package app.ui;

import com.galmebex.ccstore.app.ui.PublishFragment;

import android.util.Log;
import android.widget.Toast;

import app.net.OkHttpTask;

import org.json.JSONObject;

public final class EditBookInfoCallback implements OkHttpTask.ResultCallback {
    public final PublishFragment owner;

    public EditBookInfoCallback(PublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String webResult) {
        final PublishFragment self = this.owner;
        try {
            if (webResult != null) {
                JSONObject jsonStatus = new JSONObject(webResult);
                String status = jsonStatus.get("status").toString();
                if(status.equals("200")) {
                    Log.d("EditBookInfoData","content : " + webResult);

                    self.app.editBookData = jsonStatus;
                    // A non-numeric project_uid throws here and lands in the catch. In that case
                    // editBookData is already set, but articleUid is not updated and the article
                    // list is not loaded.
                    self.app.projectUid = Integer.parseInt(jsonStatus.get("project_uid").toString());
                    self.app.articleUid = jsonStatus.get("article_uid").toString();

                    self.getContext();
                    PublishFragment.loadArticleList(owner);

                } else {
                    Toast.makeText(self.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(self.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
