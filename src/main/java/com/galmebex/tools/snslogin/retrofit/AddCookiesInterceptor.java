/*
 * Adds Cookie headers to each outgoing request before passing it on. A string set through
 * setCookieString takes priority and is then the only cookie sent. Otherwise the set from
 * setCookies is used, and if none was given, the set stored in SharedPreferences that
 * ReceivedCookiesInterceptor fills. Both setters return this so they can be chained after the
 * constructor.
 */
package com.galmebex.tools.snslogin.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galmebex.tools.snslogin.utils.LogHelper;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {

    private static final String TAG = "AddCookiesInterceptor";
    private HashSet<String> cookies;
    private String cookieString;
    /**
     * Read only on the SharedPreferences fallback, so an instance built with the no-argument
     * constructor needs setCookies or setCookieString before it handles requests.
     */
    private Context mContext = null;

    public AddCookiesInterceptor() {
    }

    public AddCookiesInterceptor(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        // 有帶入 Cookie 字串時只使用該字串
        if (cookieString != null && !cookieString.equals("")) {
            builder.addHeader("Cookie", cookieString);

            return chain.proceed(builder.build());
        }

        if (cookies != null) {
            Log.d(TAG, "intercept: cookies not null");
        }

        HashSet<String> cookieSet = cookies;

        if (cookieSet == null) {
            Log.d(TAG, "intercept: cookies is null");
            SharedPreferences sp = mContext.getSharedPreferences(ApiHelper.COOKIE_DATA_KEY, Context.MODE_PRIVATE);
            // Entries here are whole Set-Cookie lines as ReceivedCookiesInterceptor saved them,
            // attributes included, and each is sent as stored.
            cookieSet = (HashSet) sp.getStringSet(ApiHelper.COOKIE_SET_KEY, null);
        }

        if (cookieSet != null) {
            for (String cookie : cookieSet) {
                // only the cookie name is logged, never its value
                LogHelper.d(TAG, "Adding Header: " + cookie.split("=")[0]);
                // addHeader appends rather than replaces, so every entry becomes its own Cookie
                // header.
                builder.addHeader("Cookie", cookie);
            }
        }

        return chain.proceed(builder.build());
    }

    public AddCookiesInterceptor setCookies(HashSet<String> cookies) {
        this.cookies = cookies;
        return this;
    }

    public AddCookiesInterceptor setCookieString(String cookieString) {
        this.cookieString = cookieString;
        return this;
    }
}
