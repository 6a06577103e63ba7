package com.galmebex.tools.snslogin.retrofit.callback;

/**
 * Receives a member API result as JSON text, or the error message.
 */
public interface MemberJsonResponseListener {
    void onLoginSuccess(String json);

    void onLoginFailed(String error);
}
