package com.galmebex.tools.snslogin;

/**
 * What the member login page tells the app: a login succeeded or failed, and the user confirmed
 * the result dialog (true when the login had succeeded).
 */
public interface LoginListener {
    void Login_Success();

    void Login_Failed();

    void Login_Confirm_Click(boolean isSuccess);
}
