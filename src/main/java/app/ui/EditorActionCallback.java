/*
 * Finishes an editor request for EditorChapterFragment once DataPostTask delivers the result. A
 * "200" reply is stored in app.articleResult and updates the fragment by action. Then dialogType
 * picks the feedback: a confirm dialog, an autosave toast or an article-list reload. Any reply
 * that gets that far also stops the pending autosave unless it was itself an autosave.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galmebex.ccstore.R;

import app.net.DataPostTask;

import org.json.JSONObject;

public final class EditorActionCallback extends DataPostTask {

    /**
     * 0 shows a dialog, 1 an autosave toast, 3 and 4 reload the article list; any other value
     * shows nothing.
     */
    public final int dialogType;
    public final EditorChapterFragment fragment;
    public final String action;


    public EditorActionCallback(EditorChapterFragment f, Context context, ArticleSubmitRequest articleSubmitRequest, String action, int dialogType) {
        super(context, articleSubmitRequest);
        this.fragment = f;
        this.action = action;
        this.dialogType = dialogType;
    }


    @Override
    public final void prepareUi() {
    }


    @Override
    public final void handleResult(Object object, String error) {
        // A non-String result throws ClassCastException here, before the try, so no catch below
        // handles it.
        String result = (String) object;

        String message = "";
        try {
            if (result == null) {
                this.fragment.app.loadingView.setVisibility(View.GONE);
                Toast.makeText(this.fragment.getActivity(), "請確認網路連線狀態", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jsObj = new JSONObject(result.toString());

            // On a non-200 status nothing in the fragment changes and no dialog or autosave
            // handling runs.
            if (!jsObj.get("status").toString().equals("200")) {
                Toast.makeText(this.fragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                this.fragment.app.loadingView.setVisibility(View.GONE);
                return;
            }
            this.fragment.app.articleResult = jsObj;
            if (this.action.equals("save")) {
                message = "文章儲存成功";
                // What was saved is now the chapter as loaded: its title in the title bar, and
                // trySaveDraft asks nothing until it changes again.
                this.fragment.title = this.fragment.titleEdit.getText().toString();
                this.fragment.content = this.fragment.editor.getHtml();
                ((TextView) this.fragment.rootView.findViewById(R.id.EditorChapter_topTitle)).setText(this.fragment.title);
            } else if (this.action.equals("send")) {
                message = "";
                try {
                    // When "ispublished" is "0" the message also points to the "作品資訊" page. If the
                    // lookup throws, the message stays empty and isEditable is unchanged.
                    if (this.fragment.app.projectInfo.get("ispublished").toString().equals("0")) {
                        message = "文章上架成功，若要上架到商店，請至\"作品資訊\"";
                    } else {
                        message = "文章上架成功";
                    }
                    this.fragment.isEditable = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.action.equals("offshelf")) {
                message = "";
                this.fragment.isEditable = false;
            } else if (this.action.equals("remove")) {
                message = "";
                this.fragment.isEditable = false;
            } else {
                message = "";
            }
        } catch (Exception e) {
            // Returning here skips both the feedback and the autosave cancel below.
            e.printStackTrace();
            this.fragment.app.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            if (this.dialogType == 0) {
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this.fragment.getActivity());
                confirmDialog.setMessage(message);
                confirmDialog.setPositiveButton("確定", new ConfirmDialogListener());
                // The negative button has an empty label; the show() step below still colours it.
                confirmDialog.setNegativeButton("", new CancelDialogClickListener());
                confirmDialog.setOnDismissListener(new EditorDismissListener(this));
                AlertDialog conDialog = confirmDialog.create();
                conDialog.show();
                // The buttons can be fetched only after show().
                conDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this.fragment.getResources().getColor(R.color.orange));
                conDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.fragment.getResources().getColor(R.color.orange));
                conDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(this.fragment.getResources().getColor(R.color.orange));
            } else if (this.dialogType == 1) {
                this.fragment.app.showToast("文章已自動儲存");
            } else if (this.dialogType == 3) {
                Log.d("EditorChapter", "20211224 下架，不顯示文案");
                EditorChapterFragment.loadArticleList(this.fragment);
            } else if (this.dialogType == 4) {
                Log.d("EditorChapter", "20211224 移除，不顯示文案");
                EditorChapterFragment.loadArticleList(this.fragment);
            }
            // Any result other than an autosave ends the pending autosave, and the null lets a new
            // one be created later.
            if (this.dialogType != 1 && this.fragment.autoSaveViewModel != null) {
                this.fragment.autoSaveViewModel.cancel();
                this.fragment.autoSaveViewModel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void updateUi() {

    }
}
