package app.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.member.StartAppTask;

/**
 * Completion listener that passes the received token, with the activity's pending purchase id and
 * both API base URLs, to a StartAppTask on the thread pool.
 */
public final class TokenLoginListener
        implements OnCompleteListener<String> {
    public final MainActivity activity;

    public TokenLoginListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<String> task) {
        MainActivity activity = this.activity;
        try {
            // A failed task starts nothing. An exception from starting the task is only printed
            // below, so StartAppTask never runs in that case.
            if (task.isSuccessful()) {
                final String token = task.getResult();
                StartAppTask tokenToIdTask = new StartAppTask(
                        activity.getApplicationContext(), activity.identityPoolId);
                tokenToIdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                        activity.currentAccountId, token,
                        activity.lastApp, activity.appId});
                tokenToIdTask.setResultListener(new StartAppTask.ResultListener() {
                    @Override
                    public final void onFinished(Boolean loginSuccess, String msg) {
                        // On a login timeout the stored value is cleared
                        if (msg != null && msg.equals(PublicVariable.udn_login_status_timeout_code)) {
                            // Nothing is cleared without preferences. The value stored under
                            // currentAccountKey is read into currentAccountId, and only a non-null
                            // value is replaced by null and written back with apply().
                            SharedPreferences preferences = activity.preferences;
                            if (preferences != null) {
                                String key = activity.currentAccountKey;
                                activity.currentAccountId = preferences.getString(key, null);
                                if (activity.currentAccountId != null) {
                                    activity.currentAccountId = null;
                                    preferences.edit().putString(key, activity.currentAccountId).apply();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
