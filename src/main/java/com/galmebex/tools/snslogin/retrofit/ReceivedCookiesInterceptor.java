/*
 * Lets the request proceed, then merges every Set-Cookie line of the response into the
 * SharedPreferences set that AddCookiesInterceptor reads. The response is returned unchanged.
 */
package com.galmebex.tools.snslogin.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmebex.tools.snslogin.utils.LogHelper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    private static final String TAG = "RvCookiesInterceptor";
    private Context mContext;

    public ReceivedCookiesInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // cookie values are not logged
        LogHelper.d(TAG, "intercept: " + originalResponse.headers("Set-Cookie").size() + " Set-Cookie headers");

        SharedPreferences sp = mContext.getSharedPreferences(ApiHelper.COOKIE_DATA_KEY, Context.MODE_PRIVATE);

        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
            // The lock is on the class, so responses handled at the same time by any instance
            // cannot overwrite each other's read-modify-write. Other writers, such as
            // clearCookieSP, do not take it.
            synchronized (ReceivedCookiesInterceptor.class) {
                // copy the stored set, the instance returned by SharedPreferences must not be modified
                Set<String> storedSet = sp.getStringSet(ApiHelper.COOKIE_SET_KEY, null);
                HashSet<String> cookieSet = storedSet == null ? new HashSet<String>() : new HashSet<>(storedSet);

                // Whole lines are stored, so a cookie that comes back with a new value becomes a
                // second entry; the set only merges identical lines.
                for (String header : originalResponse.headers("Set-Cookie")) {
                    LogHelper.d(TAG, "header item: " + header.split("=")[0]);
                    cookieSet.add(header);
                }
                SharedPreferences.Editor editor = sp.edit();

                editor.putStringSet(ApiHelper.COOKIE_SET_KEY, cookieSet);
                // apply() returns before the disk write ends, but later reads in the same process
                // see the new set.
                editor.apply();
            }
        }

        return originalResponse;
    }
}
