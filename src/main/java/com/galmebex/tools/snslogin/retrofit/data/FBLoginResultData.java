/*
 * Turns a Facebook-based member login result into a WebMemberData in one of two ways:
 * newParseForWebMemberData reads it straight from a JSON response, and parseForWebMemberData
 * copies it from a populated instance of this class. getCookies flattens seven values of a cookies
 * JSON object into one cookie string, which the JSON path stores on the member. Instances carry
 * status, message, account details and cookies through plain accessors. The nested RequestBean
 * tree has no accessors and is reachable only through Gson's field mapping, where SerializedName
 * ties cookie2X, cookieX and emailX to the keys cookie2, cookies and email.
 */
package com.galmebex.tools.snslogin.retrofit.data;

import com.google.gson.annotations.SerializedName;
import com.galmebex.tools.snslogin.member.WebMemberData;
import com.galmebex.tools.snslogin.retrofit.ApiHelper;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class FBLoginResultData {
    public static final String NO_EMAIL = "noEmail";

    public static final String STATUS_SUCCESS = "200";

    public static final String STATUS_FB_000 = "004";
    public static final String STATUS_FB_001 = "005";
    public static final String STATUS_FB_002 = "006";

    public static final String STATUS_ERROR_001 = "001";
    public static final String STATUS_ERROR_002 = "002";
    public static final String STATUS_ERROR_003 = "003";

    private String uid;
    private String appID;
    private String token_for_business;
    private String message;
    private String account;
    private String email;
    private String activeService;
    private String status;
    private String access_token;
    /**
     * cookies holds one cookie string and cookieSet holds separate cookie entries;
     * parseForWebMemberData reads both and lets values found in cookieSet win.
     */
    private String cookies;
    private HashSet<String> cookieSet;

    /**
     * No method here reads or writes this field; it is filled only by field mapping from the
     * response JSON.
     */
    private RequestBean request;

    /**
     * Mirrors a request section of the response; none of its nested beans expose accessors, and
     * Cookie2Bean and CookiesBean declare the same six fields under different JSON keys.
     */
    public static class RequestBean {
        public String date;

        @SerializedName("cookie2")
        private Cookie2Bean cookie2X;
        @SerializedName("cookies")
        private CookiesBean cookieX;
        private ParamsBean params;

        public static class Cookie2Bean {

            private String domain;
            private String path;
            private String isMoneyMember;
            private String isMoneyMemberCheck;
            private String csrfToken;
            private String f_accessToken;
        }

        public static class CookiesBean {

            private String domain;
            private String path;
            private String isMoneyMember;
            private String isMoneyMemberCheck;
            private String csrfToken;
            private String f_accessToken;
        }

        public static class ParamsBean {
            private String accessToken;
            private String openid;
            @SerializedName("email")
            private String emailX;
            private String site;
            private String source;
            private String password;
        }
    }

    /**
     * Builds name=value;Domain=.member.example;Path=/; for membercenter, service, udnemail,
     * udngold, udnland, udnmember and um2 in that order, so with membercenter a and service b the
     * result starts membercenter=a;Domain=.member.example;Path=/;service=b;Domain=...
     */
    public static String getCookies(JSONObject jsonResult) {
        String cookieString = "";
        try {
            // The whole string is built before the assignment, so if any of the seven keys is
            // missing getString throws, nothing is assigned and the empty string from above is
            // returned rather than a partial list.
            cookieString = "membercenter=" + jsonResult.getString("membercenter") + ";Domain=.member.example;Path=/;" +
                    "service=" + jsonResult.getString("service") +  ";Domain=.member.example;Path=/;" +
                    "udnemail=" + jsonResult.getString("udnemail") +  ";Domain=.member.example;Path=/;" +
                    "udngold=" + jsonResult.getString("udngold") +  ";Domain=.member.example;Path=/;" +
                    "udnland=" + jsonResult.getString("udnland") +  ";Domain=.member.example;Path=/;" +
                    "udnmember=" + jsonResult.getString("udnmember") +  ";Domain=.member.example;Path=/;" +
                    "um2=" + jsonResult.getString("um2") +  ";Domain=.member.example;Path=/;";
        } catch (JSONException e) {
            // The failure is only logged, so callers can tell a missing key apart only by checking
            // for the empty string.
            e.printStackTrace();
        }
        return cookieString;
    }

    /**
     * Reads return_code, return_message, token_for_business, email and account from the top level,
     * and service, udnmember and um2 from the nested "cookies" object. A missing key throws the
     * JSONException on to the caller, so no partly filled member is returned.
     */
    public static WebMemberData newParseForWebMemberData(JSONObject jsonObject) throws JSONException {
        WebMemberData webMemberData = new WebMemberData();
        try {
            // The nested cookies object is fetched first, so a response without it fails before
            // any setter runs.
            JSONObject cookies = jsonObject.getJSONObject("cookies");
            webMemberData.setStatus(jsonObject.getString("return_code"));
            webMemberData.setMessage(jsonObject.getString("return_message"));
            webMemberData.setTokenBusiness(jsonObject.getString("token_for_business"));
            webMemberData.setActiveService(cookies.getString("service"));
            webMemberData.setEmail(jsonObject.getString("email"));
            // getCookies swallows its own JSONException, so a missing membercenter or udnemail
            // only leaves the cookie string empty; it does not abort this method the way a missing
            // udnmember or um2 does.
            webMemberData.setCookies(getCookies(cookies));
            webMemberData.setUdnMember(cookies.getString("udnmember"));
            webMemberData.setUm2(cookies.getString("um2"));
            webMemberData.setAccount(jsonObject.getString("account"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Rethrown after logging so the caller sees the failure and the half-filled member is
            // discarded.
            throw e;
        }
        return webMemberData;

    }

    /**
     * Copies status, message, token, service, email, account and the raw cookie string, and
     * extracts name, avatar, udnmember and um2 from that string with ApiHelper.getCookie. When a
     * cookie set is present, each of those four is replaced by the set's value if getCookieFromSet
     * finds one, so a value in the set overrides the string and a value absent from the set keeps
     * the string's.
     */
    public static WebMemberData parseForWebMemberData(FBLoginResultData resultBean) {
        WebMemberData webMemberData = new WebMemberData();

        // Read once and reused for all four ApiHelper.getCookie lookups.
        String cookie = resultBean.getCookie();

        webMemberData.setStatus(resultBean.getStatus());
        webMemberData.setMessage(resultBean.getMessage());
        webMemberData.setName(ApiHelper.getCookie(cookie, "fg_user"));
        webMemberData.setAvatar(ApiHelper.getCookie(cookie, "fg_avatar"));
        webMemberData.setTokenBusiness(resultBean.getToken_for_business());
        webMemberData.setActiveService(resultBean.getActiveService());
        webMemberData.setEmail(resultBean.getEmail());
        webMemberData.setCookies(resultBean.getCookie());
        webMemberData.setUdnMember(ApiHelper.getCookie(cookie, "udnmember"));
        webMemberData.setUm2(ApiHelper.getCookie(cookie, "um2"));
        webMemberData.setAccount(resultBean.getAccount());

        // Only a null set skips the overrides; an empty set still runs them, and each lookup that
        // returns null leaves the earlier value in place.
        if (resultBean.getCookieSet() != null) {
            webMemberData.setCookieSet(resultBean.getCookieSet());
            String fg_user = ApiHelper.getCookieFromSet(resultBean.getCookieSet(), "fg_user");
            if (fg_user != null)
                webMemberData.setName(fg_user);
            String fg_avatar = ApiHelper.getCookieFromSet(resultBean.getCookieSet(), "fg_avatar");
            if (fg_avatar != null)
                webMemberData.setAvatar(fg_avatar);
            String udnmember = ApiHelper.getCookieFromSet(resultBean.getCookieSet(), "udnmember");
            if (udnmember != null)
                webMemberData.setUdnMember(udnmember);
            String um2 = ApiHelper.getCookieFromSet(resultBean.getCookieSet(), "um2");
            if (um2 != null)
                webMemberData.setUm2(um2);
        }

        return webMemberData;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Backed by the access_token field, despite the camel-case accessor name.
     */
    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getToken_for_business() {
        return token_for_business;
    }

    public void setToken_for_business(String token_for_business) {
        this.token_for_business = token_for_business;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Backed by the cookies field; the accessor pair uses the singular name.
     */
    public String getCookie() {
        return cookies;
    }

    public void setCookie(String cookies) {
        this.cookies = cookies;
    }

    public HashSet<String> getCookieSet() {
        return cookieSet;
    }

    public void setCookieSet(HashSet<String> cookieSet) {
        this.cookieSet = cookieSet;
    }

    @Override
    public String toString() {
        // Lists the scalar fields one per line; access_token, cookieSet and request are left out.
        return "uid: " + uid +
                ",\n appId: " + appID +
                ",\n token_for_business: " + token_for_business +
                ",\n message: " + message +
                ",\n account: " + account +
                ",\n email: " + email +
                ",\n activeService: " + activeService +
                ",\n status: " + status +
                ",\n cookies: " + cookies;
    }

}
