/*
 * Holds the result of a member bind call: status, message, account, email, active service and a
 * cookie string, each with a plain getter and setter. It also carries a RequestBean tree that has
 * no accessors and is filled only through Gson's field mapping.
 */
package com.galmebex.tools.snslogin.retrofit.data;

import com.google.gson.annotations.SerializedName;

public class MemberBindResultData {
    private String status;
    private String account;
    private String cookie;
    private String email;
    private String activeService;
    private String message;

    /**
     * No accessor exposes this field and toString leaves it out.
     */
    private RequestBean request;

    public static class RequestBean {
        public String date;
        @SerializedName("cookie2")
        private Cookie2Bean cookie2X;
        /**
         * Here the key is cookie, where FBLoginResultData maps the same bean shape to cookies.
         */
        @SerializedName("cookie")
        private CookieBean cookieX;
        private ParamsBean params;

        public static class Cookie2Bean {

            private String domain;
            private String path;
            private String isMoneyMember;
            private String isMoneyMemberCheck;
            private String csrfToken;
            private String f_accessToken;
        }

        public static class CookieBean {

            private String domain;
            private String path;
            private String isMoneyMember;
            private String isMoneyMemberCheck;
            private String csrfToken;
            private String f_accessToken;
        }

        /**
         * emailX takes the JSON key email through SerializedName; none of these parameters have
         * accessors.
         */
        public static class ParamsBean {
            @SerializedName("email")
            private String emailX;
            private String password;
            private String openid;
            private String source;
            private String accessToken;
            private String site;
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getActiveService() {
        return activeService;
    }

    public void setActiveService(String activeService) {
        this.activeService = activeService;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Goes through the getters rather than the fields and leaves out the request bean.
     */
    @Override
    public String toString() {
        return "status: " + getStatus() +
                ",\n message: " + getMessage() +
                ",\n account: " + getAccount() +
                ",\n email: " + getEmail() +
                ",\n activeService: " + getActiveService() +
                ",\n cookie: " + getCookie();
    }

}
