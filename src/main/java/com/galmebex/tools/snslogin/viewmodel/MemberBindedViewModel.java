/*
 * Resends the verification mail for the web account last stored in preferences and shows the
 * service's answer as a toast.
 */
package com.galmebex.tools.snslogin.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.task.ResendVerifyEmail;

import org.json.JSONObject;

/**
 * The "account bound" page: sends the verification mail of the stored web account again.
 */
public class MemberBindedViewModel {

    public void onResend(final Activity activity) {
        // With no stored account, the request is sent with an empty string.
        String account = activity.getSharedPreferences("udnAccountData", Context.MODE_PRIVATE)
                .getString("currentWebAccount", "");
        ResendVerifyEmail task = new ResendVerifyEmail(activity, account,
                activity.getIntent().getStringExtra("siteName"), PublicVariable.isOfficial);
        task.setOnDataReceiveListener(new ResendVerifyEmail.OnMemberCheckListener() {
            @Override
            public void onReceiveTaskStart() {
            }

            @Override
            public void onReceiveSuccess(JSONObject data) {
                // optString yields empty text when the reply has no "message".
                Toast.makeText(activity, data.optString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReceiveFailed(String errorMsg) {
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
        // The thread pool keeps this request from queueing behind other AsyncTasks on the serial
        // executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
