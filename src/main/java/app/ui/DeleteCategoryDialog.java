/*
 * Asks the user to confirm deleting the category at one position of the adapter's groupNames and
 * groupIds arrays. Confirming calls fetchGroups with the "delete" action and that category's id,
 * while cancelling or dismissing does nothing. Run it on the UI thread, since it builds and shows
 * a dialog.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galmebex.ccstore.R;

public final class DeleteCategoryDialog implements Runnable {

    private final EditCategoryAdapter adapter;
    private final int position;

    public DeleteCategoryDialog(EditCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        final EditCategoryAdapter categoryAdapter = adapter;
        final int pos = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(categoryAdapter.activity);
        builder.setTitle("");
        // The position must be a valid index into groupNames and groupIds, or this access throws
        // before any dialog appears.
        builder.setMessage("確定刪除類別 " + categoryAdapter.groupNames[pos] + " ?");

        builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is read when the user confirms, so it comes from groupIds as it is at
                // that moment.
                EditCategoryAdapter.fetchGroups(position, adapter.context, adapter, "delete", adapter.groupIds[position], "");
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {}
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {}
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The buttons are tinted only after show(), because AlertDialog creates its buttons when
        // it is shown and getButton returns null before that.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(categoryAdapter.activity.getResources().getColor(R.color.orange));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(categoryAdapter.activity.getResources().getColor(R.color.orange));
        KeyboardAndTextHelpers.colorButton(categoryAdapter.activity, R.color.orange, alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL));
    }
}
