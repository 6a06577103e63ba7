/*
 * Handles a tap on a comment's delete area: it logs the commenter's account and the logged-in
 * account, checks that the user may delete this comment, and if so opens a confirmation dialog.
 * Tapping the dialog's confirm button hands off to ConfirmDeleteListener, which sends the delete
 * request, while cancel hands off to CancelDeleteListener, which only closes the dialog.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmebex.ccstore.R;

import org.json.JSONException;

public final class CommentDeleteListener implements View.OnClickListener {
    public final BookInfoCommentAdapter adapter;
    /**
     * This is the adapter position captured when the row was bound; it indexes the adapter's
     * readerAccounts and forumIds arrays.
     */
    public final int position;

    public CommentDeleteListener(BookInfoCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        StringBuilder builder = new StringBuilder("執行刪除 reader_account = ")
                .append(this.adapter.readerAccounts[this.position]).append(" , getMemberAccount = ");
        BundleAndLogHelpers.appendAndLog(builder, this.adapter.app.account, "BookInfoCmtAdpt");
        Dialog dialog;
        try {
            // Deletion is refused only when the logged-in account matches neither the commenter
            // nor the book writer; for example account "a", commenter "b" and writer "a" make the
            // second test false, so the dialog opens.
            if (!this.adapter.readerAccounts[this.position].equals(this.adapter.app.account) && !this.adapter.app.account.equals(this.adapter.app.bookInfo.get("writer_account").toString())) {
                Log.d("BookInfoCmtAdpt", "請先登入，或帳號不符合，無刪除權限");
            } else {
                Log.d("BookInfoCmtAdpt", "執行刪除");
                //開啟對話框
                dialog = new Dialog(this.adapter.activity);
                //不要標題
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.messagefollowmanagement_dialog);

                TextView dialog_tv1 = (TextView) dialog.findViewById(R.id.MessageFollowManagement_dialog_tv1);
                TextView dialog_tv2 = (TextView) dialog.findViewById(R.id.MessageFollowManagement_dialog_tv2);
                // tv2 is shown and then cleared and hidden, so the dialog ends up showing only the
                // title line and the two buttons.
                dialog_tv2.setVisibility(View.VISIBLE);
                TextView dialog_OK = (TextView) dialog.findViewById(R.id.MessageFollowManagement_dialog_ok);
                dialog_tv1.setText("確認刪除留言");
                dialog_tv2.setText("");
                dialog_tv2.setVisibility(View.GONE);
                dialog_OK.setText("刪除");
                //確定
                dialog_OK.setOnClickListener(new ConfirmDeleteListener(this, dialog));
                //取消
                ((TextView) dialog.findViewById(R.id.MessageFollowManagement_dialog_cancle)).setOnClickListener(new CancelDeleteListener(dialog));
                //顯示
                dialog.show();
            }
        } catch (JSONException e) {
            // A bookInfo without writer_account lands here, and no dialog is shown.
            e.printStackTrace();
        }


    }
}
