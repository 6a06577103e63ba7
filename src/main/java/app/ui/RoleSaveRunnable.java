/*
 * Sends a role edit to the Role endpoint with the values the save tap captured. It runs on the
 * main thread after the save delay, re-enables taps and builds a RoleRequestParams with action
 * "edit", the work id as a string, the field values and the role id. RolesEditCallback takes the
 * reply.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import android.app.Activity;
import android.os.AsyncTask;

import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

public final class RoleSaveRunnable implements Runnable {

    public final RoleSaveClickListener listener;
    public final String roleId;
    public final String name;
    public final String groupId;
    public final String appearance;
    public final String innerFeatures;
    public final String description;
    public final String importance;

    public RoleSaveRunnable(RoleSaveClickListener saveClickListener, String roleId, String name, String groupId, String appearance, String innerFeatures, String description, String importance) {
        this.listener = saveClickListener;
        this.roleId = roleId;
        this.name = name;
        this.groupId = groupId;
        this.appearance = appearance;
        this.innerFeatures = innerFeatures;
        this.description = description;
        this.importance = importance;
    }

    @Override
    public final void run() {
        RolesEditFragment fragment = this.listener.fragment;
        // Taps are enabled again before the request goes out.
        fragment.app.clickEnabled = true;
        fragment.getContext();
        // app.workId is turned into a String through InflateAndTextHelpers.appendToString before
        // it is sent.
        String workId = InflateAndTextHelpers.appendToString(new StringBuilder(), this.listener.fragment.app.workId, "");
        Activity activity = App.currentActivity;
        // The argument order must match RoleRequestParams: action, work id, the field values, and
        // roleId last.
        RoleRequestParams params = new RoleRequestParams(fragment, "edit", workId, this.name, this.groupId, this.appearance, this.innerFeatures, this.description, this.importance, this.roleId);
        // The third argument is 0 here, the same as the other role requests in the editor.
        OkHttpTask task = new OkHttpTask(activity, params, 0);
        task.resultCallback = new RolesEditCallback(fragment);
        task.setStatusCode("1");
        task.cookie = fragment.app.cookie;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.example/store/Role"});
    }
}
