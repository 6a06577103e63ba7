/*
 * Callback contract for a login screen: four int codes identify the login provider, passed through
 * from(int), plus token or JSON success callbacks and a failure callback.
 */
package com.galmebex.tools.snslogin.view.callback;

public interface LoginStatusListener {
    int UDN_LOGIN = 801;
    int FB_LOGIN = 802;
    int GOOGLE_LOGIN = 803;
    int LINE_LOGIN = 804;

    void from(int from);

    void onLoginFBSuccess(String token);

    void onLoginSuccess(String infoJson);

    void onLoginLineSuccess(String infoJson);

    void onLoginFailed(String error);
}
