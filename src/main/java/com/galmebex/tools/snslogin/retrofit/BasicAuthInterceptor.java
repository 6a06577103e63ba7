/*
 * Adds a Basic Authorization header, built once in the constructor, to each request, plus optional
 * Cookie headers. Unlike AddCookiesInterceptor, it sends both the cookie set and the cookie string
 * when both are present. getAuthToken builds a Basic header value separately, encoding the
 * credentials as UTF-8.
 */
package com.galmebex.tools.snslogin.retrofit;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicAuthInterceptor implements Interceptor {

    private String credentials;
    private HashSet<String> cookies;
    private String cookieString;

    public BasicAuthInterceptor(String user, String password) {
        // For ASCII credentials this gives the same value as getAuthToken.
        credentials = Credentials.basic(user, password);
    }

    public static String getAuthToken(String username, String password) {
        byte[] encodedAuth = new byte[0];
        try {
            encodedAuth = (username + ":" + password).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // "u" and "p" encode "u:p" to "Basic dTpw". NO_WRAP keeps the value free of line breaks,
        // which a header cannot contain.
        return "Basic " + Base64.encodeToString(encodedAuth, Base64.NO_WRAP);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends, so a request that already has an Authorization header leaves with
        // two.
        Request.Builder builder = request.newBuilder().addHeader("Authorization", credentials);

        // 處理從外部帶入的 Cookies
        if (cookies != null && cookies.size() != 0) {
            if (cookies != null) {
                Iterator<String> iterator = cookies.iterator();

                while (iterator.hasNext()) {
                    String cookie = iterator.next();
                    builder.addHeader("Cookie", cookie);
                }
            }
        }

        // 處理帶入的 Cookie 字串
        if (cookieString != null && !cookieString.equals("")) {
            // Added after the set entries, so this string is the last Cookie header.
            builder.addHeader("Cookie", cookieString);
        }

        return chain.proceed(builder.build());
    }

    /**
     * These setters return nothing, unlike AddCookiesInterceptor's. intercept reads the fields on
     * every request, so a change applies to the next call.
     */
    public void setCookies(HashSet<String> cookies) {
        this.cookies = cookies;
    }

    public void setCookieString(String cookieString) {
        this.cookieString = cookieString;
    }
}
