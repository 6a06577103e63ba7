package com.galmebex.tools.snslogin;

/**
 * Addresses of the member services the native login screens call through Retrofit, on the
 * official servers or the test servers. ApiManager splits each at its last "/" into base URL and
 * path.
 */
public class MemberNativeApiConnection {

    private static String api(boolean isOfficial) {
        return isOfficial ? "https://api.member.example/member/wbs/" : "https://api-test.member.example/member/wbs/";
    }

    public static String FB_LOGIN(String site, boolean isOfficial) {
        return api(isOfficial) + "FBLogin";
    }

    public static String MEMBER_CHK_EMAIL(String site, boolean isOfficial) {
        return api(isOfficial) + "MemberChkEmail";
    }

    public static String MEMBER_BIND(String site, boolean isOfficial) {
        return api(isOfficial) + "MemberBind";
    }

    public static String MEMBER_REG_BIND(String site, boolean isOfficial) {
        return api(isOfficial) + "MemberRegBind";
    }

    /**
     * The member password page, opened in the in-app browser.
     */
    public static String MEMBER_PASSWORD(String site, boolean isOfficial) {
        return (isOfficial ? "https://member.portal.example" : "https://member-test.portal.example")
                + "/member/forgot_password.jsp?site=" + site;
    }
}
