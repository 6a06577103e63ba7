/*
 * Opens a confirmation dialog when a role's delete button is tapped, naming the role at the
 * captured position. The positive button is given this listener, and DeleteConfirmListener reads
 * the adapter and position back from it to send the delete request.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galmebex.ccstore.R;

public final class RoleDeleteClickListener implements View.OnClickListener {
    public final EditorRoleAdapter adapter;
    public final int position;

    public RoleDeleteClickListener(EditorRoleAdapter editorRoleAdapter, int position) {
        this.adapter = editorRoleAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        EditorRoleAdapter editorRoleAdapter = this.adapter;
        AlertDialog.Builder builder = new AlertDialog.Builder(editorRoleAdapter.activity);
        builder.setTitle("");
        // roleNames is indexed at tap time with the position captured at bind time.
        builder.setMessage("確定刪除角色 " + editorRoleAdapter.roleNames[position] + " ?");
        builder.setPositiveButton("確定", new DeleteConfirmListener(this));
        builder.setNegativeButton("取消", new CancelClickListener());
        builder.setOnDismissListener(new DialogDismissListener());
        AlertDialog dialog = builder.create();
        dialog.show();
        // Colors are applied after show(), because AlertDialog only creates its buttons when it is
        // shown, and getButton returns null before that.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(editorRoleAdapter.activity.getResources().getColor(R.color.orange));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(editorRoleAdapter.activity.getResources().getColor(R.color.orange));
        KeyboardAndTextHelpers.colorButton(editorRoleAdapter.activity, R.color.orange, dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
    }
}
