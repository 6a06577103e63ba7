/*
 * Runs off the UI thread and moves onto it to collect the writer profile form. It builds the edit
 * parameters into app.postParams, grabs the avatar view's drawing cache as a bitmap, and starts
 * SaveWriterTask, which runs after both are set.
 */
package app.ui;

import android.app.Activity;
import java.util.HashMap;


public final class EditorSubmitRunnable implements Runnable {

    public final WriterModifyFragment fragment;

    public EditorSubmitRunnable(WriterModifyFragment f) {
        super();
        this.fragment = f;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        // A detached fragment has no activity, so nothing is posted.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap(5);
                params.put("account", "" + fragment.app.account);
                params.put("action", "edit");

                params.put("writer_nickname", "" + fragment.nameInput.getText().toString());
                // The avatar is not sent as text; it travels as avatarBitmap.
                params.put("writer_avatar", "");
                // Each line feed becomes CRLF, so "a\nb" is sent as "a\r\nb"; text already holding
                // "\r\n" becomes "\r\r\n".
                params.put("writer_description", "" + fragment.introInput.getText().toString().replaceAll("\\n", "\r\n"));
                fragment.app.postParams = params;

                // The cache must be enabled before getDrawingCache returns a snapshot of the view.
                fragment.avatarView.setDrawingCacheEnabled(true);
                fragment.avatarBitmap = fragment.avatarView.getDrawingCache();
                fragment.new SaveWriterTask().execute(new String[0]);
            }
        });
    }
}
