/*
 * Runs when the user confirms a role deletion. It reads the tapped row's role id from the adapter
 * through the parent click listener, then starts an asynchronous Role request that carries the app
 * cookie. The reply goes to a RoleCheckCallback built with the same adapter, context and row
 * position.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final RoleDeleteClickListener parent;

    public DeleteConfirmListener(RoleDeleteClickListener roleDeleteClickListener) {
        this.parent = roleDeleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditorRoleAdapter editorRoleAdapter = this.parent.adapter;
        Context context = editorRoleAdapter.context;
        // The position was captured when the row was bound, so it indexes roleIds as the arrays
        // stand when the user confirms.
        String roleId = editorRoleAdapter.roleIds[this.parent.position];
        App app = editorRoleAdapter.app;
        OkHttpTask roleDeleteTask = new OkHttpTask(App.currentActivity, new RoleDeleteParamsProvider(editorRoleAdapter, roleId), 0);
        roleDeleteTask.resultCallback = new RoleCheckCallback(editorRoleAdapter, context, this.parent.position);
        roleDeleteTask.setStatusCode("1");
        roleDeleteTask.cookie = app.cookie;
        roleDeleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/store/Role"});
    }
}
