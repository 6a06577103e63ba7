/*
 * Receives login results. Login_Success and Login_Failed only set activity.isLoggedIn, and a later
 * confirm click acts only while that flag is true. The confirm click clears the flag and reads the
 * stored account id. If there is one, it starts a GetMemberDataTask on the thread pool with a
 * MemberLoginListener for its result.
 */
package app.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.tools.snslogin.LoginListener;
import com.galmebex.tools.snslogin.member.GetMemberDataTask;

public final class LoginCallback implements LoginListener {
    public final MainActivity activity;

    public LoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void Login_Confirm_Click(boolean confirmed) {
        MainActivity activity = this.activity;
        if (activity.isLoggedIn) {
            // Clearing the flag first means a second confirm click does nothing until another
            // Login_Success.
            activity.isLoggedIn = false;
            // The id is stored under currentAccountKey. If there is none, no member data is fetched.
            activity.currentAccountId = activity.preferences.getString(activity.currentAccountKey, null);
            if (activity.currentAccountId != null) {
                GetMemberDataTask task = new GetMemberDataTask(activity.getApplicationContext(), activity.identityPoolId, true);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.currentAccountId);
                task.setResultListener(new MemberLoginListener(activity));
            }
        }
    }

    @Override
    public final void Login_Failed() {
        Log.d("LoginListener", "Login_Failed");
        activity.isLoggedIn = false;
    }

    @Override
    public final void Login_Success() {
        Log.d("LoginListener", "Login_OK 1");
        activity.isLoggedIn = true;
    }
}
