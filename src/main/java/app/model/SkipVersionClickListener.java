/*
 * Handles the skip button. It records the dialog's version code under versionKey, then closes the
 * dialog. show passes that stored code to ConfigFetchTask as the local version, so only a strictly
 * higher server version brings the dialog back.
 */
package app.model;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * 略過特定版本
 */
public final class SkipVersionClickListener implements DialogInterface.OnClickListener{
    public final UpdateReminderDialogFragment fragment;

    public SkipVersionClickListener(UpdateReminderDialogFragment updateReminderDialogFragment) {
        fragment = updateReminderDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpdateReminderDialogFragment fragment = this.fragment;
        SharedPreferences preferences = fragment.prefs;
        // A dialogVersionCode of 0 means the config gave no "versionCode" (optInt's default), so
        // nothing is stored.
        if (preferences != null && fragment.dialogVersionCode != 0) {
            preferences.edit().putInt(fragment.versionKey, fragment.dialogVersionCode).apply();
        }
        dialog.dismiss();
    }
}
