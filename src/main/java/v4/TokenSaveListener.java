/*
 * Completion callback of a Firebase task whose result is the installation id. On success, and only
 * while the "data" entry of the given preferences is still "false" or absent, it sends the stored
 * token, that id and the current account to PushManager and then sets the entry to "true".
 */
package v4;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galmebex.ccstore.app.App;
import com.galmebex.tools.pushmodule.PushManager;

/**
 * Receives the Firebase installation id for a new push token and registers both with the push
 * backend once, while the "pushManagerStatus" flag is "false"; the flag then becomes "true".
 */
public class TokenSaveListener implements OnCompleteListener<String> {
    public final Context context;
    public final AnimationHandle handle;
    public final String token;
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public TokenSaveListener(Context context, AnimationHandle handle, String token,
                             SharedPreferences preferences, SharedPreferences.Editor editor) {
        this.context = context;
        this.handle = handle;
        this.token = token;
        this.preferences = preferences;
        this.editor = editor;
    }

    @Override
    public void onComplete(Task<String> task) {
        try {
            if (task.isSuccessful() && preferences.getString("data", "false").equals("false")) {
                // Before App is created, the account is sent as an empty string.
                String account = App.instance == null ? "" : App.instance.account;
                new PushManager(context).PushServiceForFCM_log(context, "YOUR_FIREBASE_PROJECT_ID", token, task.getResult(), account);
                // commit writes synchronously, so the flag is saved before the callback returns.
                // An exception in the send skips this line, so a later completion tries the
                // registration again.
                editor.putString("data", "true").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
