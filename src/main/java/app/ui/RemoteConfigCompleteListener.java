/*
 * Runs when a remote config fetch-and-activate task completes. It logs either success with the
 * returned flag or failure. In both cases it then reads welcome_message from the activity's
 * remoteConfig and logs it. No app state is changed.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galmebex.ccstore.MainActivity;

public final class RemoteConfigCompleteListener implements OnCompleteListener<Boolean> {
    public final MainActivity activity;

    public RemoteConfigCompleteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            // getResult is called only on success, where its Boolean reports whether config params
            // were updated.
            Log.d("MainActivity", "FirebaseRemoteConfig Fetch and activate succeeded: Config params updated: " + task.getResult().booleanValue());
        } else {
            Log.d("MainActivity", "FirebaseRemoteConfig Fetch failed");
        }

        int depth = MainActivity.DEFAULT_FLAG;
        MainActivity mainActivity = activity;
        String welcomeMessage;

        try {
            welcomeMessage = mainActivity.remoteConfig.getString("welcome_message");
            Log.d("MainActivity", "FirebaseRemoteConfig : " + welcomeMessage);
        } catch (Exception e) {
            Log.d("MainActivity", "FirebaseRemoteConfig 不會進來這裡，Firebase 有包 try catch 了: error 沒有這個 key : welcome_message ");
            e.printStackTrace();
        }
    }
}
