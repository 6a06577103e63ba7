package com.galmebex.tools.snslogin;

import com.facebook.login.LoginManager;

/**
 * Settings and codes shared by the member login classes and the app.
 */
public class PublicVariable {
    /**
     * Server client id the Google sign-in asks an ID token for; set by the app.
     */
    public static String requestIdToken;

    /**
     * Request code of the Google sign-in activity.
     */
    public static final int RC_SIGN_IN = 9001;

    /**
     * True for the official member servers, false for the test servers.
     */
    public static boolean isOfficial = true;

    /**
     * Which login button was clicked last: "udn", "fb", "google" or "line".
     */
    public static String clickFrom;

    public static final int alert_type_email_is_empty = 1;
    public static final int alert_type_password_is_empty = 2;

    /**
     * Login types of MemberLoginTask.
     */
    public static final int login_type_udn = 1;
    public static final int login_type_google = 2;
    public static final int login_type_facebook = 3;

    /**
     * Member data and login APIs; each takes the RSA+AES encrypted form "data", "key", "id".
     */
    public static final String udn_get_member_data_api = "https://api.member.example/member/wbs/GetMemberData";
    public static final String udn_get_member_data_api_test = "https://api-test.member.example/member/wbs/GetMemberData";
    public static final String udn_member_login_api = "https://api.member.example/member/wbs/MemberLogin";
    public static final String udn_member_login_api_test = "https://api-test.member.example/member/wbs/MemberLogin";
    public static final String udn_start_app_api = "https://api.member.example/member/wbs/StartApp";
    public static final String udn_start_app_api_test = "https://api-test.member.example/member/wbs/StartApp";
    public static boolean udn_mobile_official_api = true;

    /**
     * Status of a successful login in the member servers' answers.
     */
    public static final String udn_loginStatus_Success = "200";

    /**
     * Status the server answers when a stored login has expired.
     */
    public static final String udn_login_status_timeout_code = "408";

    public static void facebook_logout() {
        LoginManager.getInstance().logOut();
    }

    public static void setClickFrom(String from) {
        clickFrom = from;
    }
}
