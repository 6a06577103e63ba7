/*
 * Holds the result of a member email check: status, message and a cookie string with getters and
 * setters, plus a cookie set and an accessor-less RequestBean tree filled only through Gson's
 * field mapping. FBLoginGraphChkModel fills cookie and cookieSet from the HTTP response after the
 * body is parsed, then serialises the whole object back to JSON for its callback.
 */
package com.galmebex.tools.snslogin.retrofit.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

public class MemberChkEmailResultData {
    private String status;
    private String message;
    private String cookie;
    /**
     * Set from the HTTP response by ApiHelper.getCookieSet in FBLoginGraphChkModel after the body
     * has been parsed.
     */
    private HashSet<String> cookieSet;

    private RequestBean request;

    public static class RequestBean {
        public String date;
        @SerializedName("cookie2")
        private Cookie2Bean cookie2X;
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

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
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

    public void setCookieSet(HashSet<String> cookieSet) {
        this.cookieSet = cookieSet;
    }

    public HashSet<String> getCookieSet() {
        return cookieSet;
    }

    /**
     * Prints message, status and cookie only; cookieSet and request are left out.
     */
    @Override
    public String toString() {
        return "\n message: " + getMessage() +
                "\n status: " + getStatus() +
                "\n cookie: " + getCookie();
    }

}
