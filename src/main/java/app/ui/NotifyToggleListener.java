/*
 * Notification-icon click listener that builds a custom dialog. The dialog offers to turn the
 * writer's messages off or on for the row's book, depending on writerMessageFlags at that
 * position. Confirming calls MessageFollowAdapter.requestFollow with mode "7" when the flag is "N"
 * and "8" otherwise; the cancel text dismisses through DialogCancelListener. The dialog is shown
 * only while the row's follow button reads "關注中"; otherwise a toast asks the user to follow the
 * book first.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;

/**
 * 關注作品 - 通知按鈕監聽器
 */
public final class NotifyToggleListener implements View.OnClickListener {
    public final MessageFollowAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;
    public NotifyToggleListener(int position, RecyclerView.ViewHolder holder, MessageFollowAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        //宣告dialog物件，建立dialog_view畫面，並寫上所需要的元件(自訂dialog)
        Dialog messagefollowdialog = new Dialog(adapter.activity);
        //隱藏標題
        messagefollowdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //設定客製化佈局
        messagefollowdialog.setContentView(R.layout.messagefollowmanagement_dialog);
        //宣告dialog所需元件
        TextView dialogTextview1 = messagefollowdialog.findViewById(R.id.MessageFollowManagement_dialog_tv1);
        TextView dialogTextview2 = messagefollowdialog.findViewById(R.id.MessageFollowManagement_dialog_tv2);
        //顯示Dialog上面第二個TextView
        dialogTextview2.setVisibility(View.VISIBLE);
        TextView dialogCheck = messagefollowdialog.findViewById(R.id.MessageFollowManagement_dialog_ok);
        //是否接收作者通知訊息狀態
        if (adapter.writerMessageFlags[position].equals("N")) {
            //設定顯示框第一個文字框
            BundleAndLogHelpers.appendAndSetText(new StringBuilder("關閉接收"), adapter.titles[position],
                    "的訊息?", dialogTextview1);
            dialogTextview2.setText("關閉後仍會收到作品文章更新的系統通知");
            dialogCheck.setText("關閉訊息通知");
        } else {
            //設定顯示框第一個文字框
            BundleAndLogHelpers.appendAndSetText(new StringBuilder("開啟接收"), adapter.titles[position],
                    "的訊息?", dialogTextview1);
            dialogTextview2.setText("開啟可收到作家訊息及作品文章更新的系統通知");
            dialogCheck.setText("開啟訊息通知");
        }
        //設定Dialog確認文字框監聽器
        dialogCheck.setOnClickListener(new View.OnClickListener() {
            // The flag is read again when confirm is clicked, so the mode follows
            // writerMessageFlags at that moment rather than at dialog build time.
            @Override
            public void onClick(View view) {
                //開關按鈕
                if (adapter.writerMessageFlags[position].equals("N")) {
                    //關閉訊息通知
                    String bookId = adapter.ids[position];
                    MessageFollowAdapter.requestFollow(position, (MessageFollowAdapter.BookHolder) holder, adapter, "7", bookId);
                } else {
                    //開啟訊息通知
                    String bookId = adapter.ids[position];
                    MessageFollowAdapter.requestFollow(position, (MessageFollowAdapter.BookHolder) holder, adapter, "8", bookId);
                }
                // Dismisses right after the request is started, without waiting for its result.
                messagefollowdialog.dismiss();
            }
        });
        //設定Dialog取消文字框監聽器
        TextView dialog_cancel = messagefollowdialog.findViewById(R.id.MessageFollowManagement_dialog_cancle);
        dialog_cancel.setOnClickListener(new DialogCancelListener(messagefollowdialog));
        //開啟or關閉推播：顯示Dialog
        if (((MessageFollowAdapter.BookHolder) holder).followButton.getText().equals("關注中"))
            messagefollowdialog.show();
        else
            adapter.app.showToast("關注作品後即可設定接收通知");
    }
}
