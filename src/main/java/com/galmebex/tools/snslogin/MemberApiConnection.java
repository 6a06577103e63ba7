/*
 * Builds the addresses of the member login web pages, their result and account pages, and the
 * member web services. Each public method takes one of three private bases, chosen by isOfficial,
 * and appends a fixed path or query. Nothing is stored, so the methods can be called in any order.
 */
package com.galmebex.tools.snslogin;

/**
 * Addresses of the member web pages (login pages shown in a WebView, their result pages) and of
 * the verify services, on the official servers or the test servers.
 */
public class MemberApiConnection {

    /**
     * Base for the .jsp login, result, activation and unbinding pages. true picks the first host
     * and false the second; every NEWS_, MEMBER_ and FACEBOOK_ method goes through here.
     */
    private static String news(boolean isOfficial) {
        return isOfficial ? "https://umapi.portal.example/member/" : "https://member.portal.example/member/";
    }

    /**
     * Base for the three EDN_ login pages, whose paths end without a .jsp suffix.
     */
    private static String edn(boolean isOfficial) {
        return isOfficial ? "https://money.portal.example/member/" : "https://lab2-money.portal.example/member/";
    }

    /**
     * Base for the web service endpoints; its trailing slash lets a bare service name be appended
     * as it is.
     */
    private static String api(boolean isOfficial) {
        return isOfficial ? "https://api.member.example/member/wbs/" : "https://api-test.member.example/member/wbs/";
    }

    public static String NEWS_NATIVE_MODE_UDN_MEMBER_LOGIN_URL(boolean isOfficial) {
        return news(isOfficial) + "login.jsp?app=y";
    }

    public static String BOOK_NATIVE_MODE_UDN_MEMBER_LOGIN_URL(boolean isOfficial) {
        // Differs from the news login page only by the added site parameter, for example
        // news(false) + "login.jsp?app=y&site=app_reading" for the test server.
        return news(isOfficial) + "login.jsp?app=y&site=app_reading";
    }

    public static String CCSTORE_NATIVE_MODE_UDN_MEMBER_LOGIN_URL(boolean isOfficial) {
        return news(isOfficial) + "login.jsp?app=y&site=app_ccstore";
    }

    public static String NEWS_NATIVE_MODE_FB_MEMBER_LOGIN_URL(boolean isOfficial) {
        return news(isOfficial) + "fb_login.jsp?app=y";
    }

    public static String NEWS_NATIVE_MODE_GOOGLE_MEMBER_LOGIN_URL(boolean isOfficial) {
        return news(isOfficial) + "google_login.jsp?app=y";
    }

    public static String NEWS_NATIVE_MODE_FB_MEMBER_LOGIN_FINISH_URL(boolean isOfficial) {
        return news(isOfficial) + "fb_login_finish.jsp";
    }

    public static String MEMBER_UDN_LOGIN_RESULT(boolean isOfficial) {
        return news(isOfficial) + "login_result.jsp";
    }

    public static String FACEBOOK_LOGIN_RESULT(boolean isOfficial) {
        return news(isOfficial) + "fb_login_result.jsp";
    }

    public static String FACEBOOK_ACTIVE_ACCOUNT(boolean isOfficial) {
        return news(isOfficial) + "fb_active.jsp";
    }

    public static String FACEBOOK_ACTIVE_UDN_ACCOUNT(boolean isOfficial) {
        return news(isOfficial) + "fb_active_udn.jsp";
    }

    public static String FACEBOOK_ACTIVE_OTHERS_ACCOUNT(boolean isOfficial) {
        return news(isOfficial) + "fb_active_others.jsp";
    }

    public static String NEWS_REMOVE_BINDING_URL(boolean isOfficial) {
        return news(isOfficial) + "remove_binding.jsp";
    }

    public static String EDN_MEMBER_LOGIN_URL(boolean isOfficial) {
        return edn(isOfficial) + "login?app=y";
    }

    public static String EDN_NATIVE_MODE_FB_MEMBER_LOGIN_URL(boolean isOfficial) {
        return edn(isOfficial) + "fblogin?app=y";
    }

    public static String EDN_NATIVE_MODE_GOOGLE_MEMBER_LOGIN_URL(boolean isOfficial) {
        return edn(isOfficial) + "googlelogin?app=y";
    }

    public static String ResendVerifyEmail(boolean isOfficial) {
        return api(isOfficial) + "ResendVerifyEmail";
    }

    public static String ResendVerifyPhone(boolean isOfficial) {
        return api(isOfficial) + "ResendVerifyPhone";
    }

    /**
     * The social-login check ("Fb", "Google" or "Line" + "LoginCheck") and binding ("...LoginBinding")
     * services, and the SMS code check.
     */
    public static String SNS_LOGIN_SERVICE(String service, boolean isOfficial) {
        // The service name is appended as given, so "FbLoginCheck" with isOfficial true gives the
        // official wbs base followed by FbLoginCheck.
        return api(isOfficial) + service;
    }
}
