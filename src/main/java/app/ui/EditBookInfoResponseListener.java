/*
 * Handles the editor's book-introduction reply. On status "200" it stores the reply as
 * app.projectInfo and shows the title of the first version, after sorting by ver_no, in
 * app.titleBookName. When reloadFragment is true, it also asks the EditorHomeFragment found in
 * app.fragmentManager to fetch its project list again. A null reply or non-200 status shows a
 * toast, and exceptions are only printed.
 */
package app.ui;

import com.galmebex.ccstore.app.ui.PublishFragment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galmebex.ccstore.app.App;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.OkHttpTask;

/**
 * 編輯器 書籍簡介資料
 */
public final class EditBookInfoResponseListener implements OkHttpTask.ResultCallback {
    public final PublishFragment owner;
    public final Boolean reloadFragment;
    public final Context context;

    /**
     * The activity is kept as context and is used only for the project-list refetch. Toasts use
     * owner.getActivity() instead.
     */
    public EditBookInfoResponseListener(Activity activity, PublishFragment editBookInfoFragment, Boolean _reloadFragment) {
        this.owner = editBookInfoFragment;
        this.reloadFragment = _reloadFragment;
        this.context = activity;
    }

    @Override
    public void onResult(String responseJson) {
        try {
            if (responseJson != null) {
                JSONObject jsonObject = new JSONObject(responseJson);

                String status = jsonObject.get("status").toString();

                if (status.equals("200")) {
                    Log.d("EditBookInfoData", "content : " + responseJson);

                    // The whole response is stored before the title is read, so projectInfo is
                    // updated even if the steps below fail.
                    this.owner.app.projectInfo = jsonObject;

                    // A missing "ver" key or an empty array throws at this step or the next. The
                    // catch only prints it, so no title is shown and the reload is skipped.
                    JSONArray jsonArray = App.sortJsonArray(jsonObject.getJSONArray("ver"), "ver_no", true);
                    owner.app.titleBookName.setText(jsonArray.getJSONObject(0).getString("title"));

                    //重新讀取專案列表
                    if (this.reloadFragment) {
                        Fragment fragment2;
                        fragment2 = this.owner.app.fragmentManager.findFragmentByTag(EditorHomeFragment.class.getName());
                        // The fragment is looked up by the class name used as its tag. A null
                        // result or a fragment of another type fails the instanceof check, and
                        // nothing is reloaded.
                        if (fragment2 instanceof EditorHomeFragment) {
                            ((EditorHomeFragment) fragment2).fetchProjectList(this.context, null);
                        }
                    }

                } else {
                    Toast.makeText(owner.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(owner.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
