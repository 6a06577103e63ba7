/*
 * Click handler for a role row's cancel area. When that area is visible, it asks for confirmation.
 * A "是" answer sends a "delete" relation request through RoleRelationAdapter.requestRelationAction
 * with the current account and the row's relation id.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;

/**
 * 取消關聯
 * */
public final class CancelRelationClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    /**
     * Fixed when onBindViewHolder creates the listener, and used to index the adapter's arrays
     * when the dialog is confirmed.
     */
    public final int position;
    public final RoleRelationAdapter adapter;

    public CancelRelationClickListener(int position, RecyclerView.ViewHolder holder, RoleRelationAdapter adapter) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;

    }

    @Override
    public final void onClick(View v) {
        // onBindViewHolder makes this area visible only for rows with non-blank relation text, so
        // unlinked rows fall to the else branch and are only logged.
        if (((RoleRelationAdapter.ItemViewHolder)holder).cancelLayout.getVisibility() == View.VISIBLE) {

            Log.d("EdCreToolRoleEdSetAdpt", "取消關聯 : " + position); // position 單項讀取 Log
            /**
             * 取消關聯
             * 0)詢問
             * 1)發出HTTPRequest
             * */
            AlertDialog.Builder ad = new AlertDialog.Builder(adapter.activity);
            ad.setTitle("");
            ad.setMessage("取消此關聯？");
            ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // relationIds[position] is read when "是" is tapped, not when the listener is
                    // built, so it reflects the adapter's arrays as they are at that moment.
                    RoleRelationAdapter.requestRelationAction(adapter, adapter.context, "delete", adapter.app.account + "", adapter.relationIds[position], (RoleRelationAdapter.ItemViewHolder)holder);
                }
            });
            // Both "否" and dismissal do nothing beyond closing the dialog.
            ad.setNegativeButton("否", new NoOpDialogClickListener());
            ad.setOnDismissListener(new NoOpDismissListener());

            AlertDialog dg = ad.create(); //建立對話盒子
            dg.show();//顯示對話盒子
            // getButton is called only after show() because an AlertDialog builds its buttons when
            // it is shown; called earlier, it returns null.
            dg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(adapter.activity.getResources().getColor(R.color.orange));
            dg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(adapter.activity.getResources().getColor(R.color.orange));
            dg.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(adapter.activity.getResources().getColor(R.color.orange));
        } else {
            Log.d("EdCreToolRoleEdSetAdpt", "隱藏中，不處理"); // position 單項讀取 Log
        }



    }
}
