/*
 * Starts an e-mail and password member login as a MemberLoginTask and relays its success or
 * failure to the LoginListener set with setUdnLoginListener. That listener is read only when a
 * result arrives, so it may be set or replaced after startLogin.
 */
package com.galmebex.tools.snslogin.udn;

import android.app.Activity;
import android.os.AsyncTask;

import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.member.MemberData;
import com.galmebex.tools.snslogin.member.MemberLoginTask;

import java.util.HashMap;

/**
 * Logs in with a member e-mail and password through MemberLoginTask.
 */
public class UdnLogin {

    public interface LoginListener {
        void onLoginSuccess(MemberData memberData);

        void onLoginFailed(String errorMessage);
    }

    private LoginListener mListener;

    public void setUdnLoginListener(LoginListener mListener) {
        this.mListener = mListener;
    }

    public void startLogin(Activity activity, String email, String password, String last_app, String siteName,
                           String AWS_Cognito_ID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        // The siteName argument is sent under the key "site".
        params.put("site", siteName);
        MemberLoginTask task = new MemberLoginTask(activity, PublicVariable.login_type_udn, params, null, last_app, AWS_Cognito_ID);
        task.setLoginListener(new MemberLoginTask.LoginListener() {
            @Override
            public void onLoginSuccess(MemberData UDNMember) {
                // Without a listener, the result is dropped.
                if (mListener != null)
                    mListener.onLoginSuccess(UDNMember);
            }

            @Override
            public void onLoginFailed(String error) {
                if (mListener != null)
                    mListener.onLoginFailed(error);
            }
        });
        // The thread pool lets this login run beside other AsyncTasks instead of queueing behind
        // them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
