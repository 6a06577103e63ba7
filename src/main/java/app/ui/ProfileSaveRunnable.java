/*
 * Collects the edited profile on the UI thread and stores it as App.profileParams with action
 * "edit". It then captures the avatar view's drawing cache as avatarBitmap and starts the
 * fragment's upload task.
 */
package app.ui;

import android.app.Activity;
import java.util.HashMap;

public final class ProfileSaveRunnable implements Runnable {
    public final UserInfoModifyFragment fragment;

    public ProfileSaveRunnable(UserInfoModifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        // A detached fragment has no activity, so the save is dropped instead of throwing.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> kvs = new HashMap<String, String>(5);
                kvs.put("account", fragment.app.account + "");
                kvs.put("action", "edit");
                kvs.put("reader_nickname", fragment.nicknameEdit.getText().toString() + "");
                kvs.put("reader_avatar", "");
                // Newlines in the description are sent as CRLF pairs, e.g. "a\nb" becomes
                // "a\r\nb".
                kvs.put("reader_description", fragment.introEdit.getText().toString().replaceAll("\\n", "\r\n") + "");
                fragment.app.profileParams = kvs;
                fragment.avatarImage.setDrawingCacheEnabled(true);
                fragment.avatarBitmap = fragment.avatarImage.getDrawingCache();
                // The task starts only after profileParams and avatarBitmap are both assigned in
                // this same UI-thread step.
                fragment.new UploadProfileTask().execute();
            }
        });
    }
}
