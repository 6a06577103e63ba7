package com.galmebex.tools.snslogin.retrofit.data;

/**
 * Holds the result of the member register-and-bind call, mapped by Gson. isComplete is "Y" when
 * the new account needs no further step, "N" when it must still be completed.
 */
public class MemberRegBindResultData {
    private String status;
    private String message;
    private String account;
    private String email;
    private String activeService;
    private String isComplete;
    private String cookie;

    public String getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
