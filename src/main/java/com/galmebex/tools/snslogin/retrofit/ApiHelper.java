/*
 * Holds static cookie and hashing helpers, plus ClinetBuild, which assembles an OkHttpClient. The
 * cookie-type constants choose which cookie interceptors ClinetBuild installs. COOKIE_DATA_KEY and
 * COOKIE_SET_KEY name the SharedPreferences file and entry that ReceivedCookiesInterceptor writes,
 * AddCookiesInterceptor reads and clearCookieSP empties. The parsing helpers pull one value out of
 * Set-Cookie lines or gather those lines from a Retrofit response. setCookieToManager copies a
 * cookie string into the WebView CookieManager.
 */
package com.galmebex.tools.snslogin.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;


import retrofit2.Response;

public class ApiHelper {
    /**
     * This value is the preferences file name and COOKIE_SET_KEY the entry inside it; both
     * interceptors and clearCookieSP must use the same pair.
     */
    public static final String COOKIE_DATA_KEY = "cookieDataKey";
    public static final String COOKIE_SET_KEY = "cookieSetKey";

    /**
     * COOKIE_DEFAULT, and any value not matched in builder(), installs no cookie interceptor.
     */
    public static final int COOKIE_DEFAULT = 0;
    public static final int COOKIE_PERSISTENCE = 100;
    public static final int ONLY_ADD_COOKIES = 101;
    public static final int ONLY_RECEIVED_COOKIES = 102;

    /**
     * Setters return this for chaining, and builder() reads the collected settings. The default
     * timeout of 7 seconds applies separately to connect, write and read.
     */
    public static class ClinetBuild {
        private int timeout = 7;
        private int cookieType = ApiHelper.COOKIE_DEFAULT;
        private Interceptor[] itts;
        private Context mContext = null;

        public ClinetBuild() {

        }

        public ClinetBuild(Context context) {
            this.mContext = context;
        }

        public ClinetBuild setInterceptors(Interceptor... itts) {
            this.itts = itts;
            return this;
        }

        public ClinetBuild setCookieType(int cookieType) {
            this.cookieType = cookieType;
            return this;
        }

        public ClinetBuild setTimeout(int second) {
            this.timeout = second;
            return this;
        }

        /**
         * Cookie interceptors are added before the caller's interceptors, and OkHttp runs them in
         * the order added. A caller's interceptor therefore sees a request that already carries
         * the stored Cookie headers. With no Context, cookie handling is skipped whatever
         * cookieType is.
         */
        public OkHttpClient builder() {
            ArrayList<Interceptor> ittList = new ArrayList<>();
            // Null entries in the varargs array are skipped rather than passed to OkHttp.
            if (itts != null && itts.length != 0) {
                for (Interceptor i : itts)
                    if (i != null) ittList.add(i);
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS);

            // cookie 按照 cookieType 加入到初始化的 http client
            if (this.mContext != null) {
                switch (cookieType) {
                    case ApiHelper.COOKIE_PERSISTENCE:
                        // ReceivedCookiesInterceptor wraps AddCookiesInterceptor here, so cookies
                        // saved from one response are only sent on later requests.
                        builder.addInterceptor(new ReceivedCookiesInterceptor(this.mContext)).addInterceptor(new AddCookiesInterceptor(this.mContext));
                        break;
                    case ApiHelper.ONLY_ADD_COOKIES:
                        builder.addInterceptor(new AddCookiesInterceptor(this.mContext));
                        break;
                    case ApiHelper.ONLY_RECEIVED_COOKIES:
                        builder.addInterceptor(new ReceivedCookiesInterceptor(this.mContext));
                        break;
                    default:
                        break;
                }
            }

            if (ittList.size() != 0) {
                for (Interceptor interceptor : ittList) {
                    builder.addInterceptor(interceptor);
                }
            }

            return builder.build();
        }
    }

    /**
     * Hashes the platform-default bytes of str and writes each byte as two lowercase hex digits,
     * giving 32 characters. Byte -1 becomes 255, written "ff", and byte 10 becomes "0a" through
     * the padding branch. A null str returns null.
     */
    public static final String MD5_32bit2(String str) throws NoSuchAlgorithmException {
        if (str != null) {
            StringBuilder suf = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] bytes = messageDigest.digest();

            for (byte dBt : bytes) {
                int i = dBt;
                if (i < 0) {
                    // Maps a signed byte in -128..-1 onto 128..255.
                    i += 256;
                }
                if (i < 16) {
                    suf.append("0");
                }
                suf.append(Integer.toHexString(i));
            }
            return suf.toString();
        }
        return null;
    }

    /**
     * 清除暫存中的 cookie
     * @param context    context
     */
    public static void clearCookieSP(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ApiHelper.COOKIE_DATA_KEY, Context.MODE_PRIVATE);
        // Putting null in a SharedPreferences editor removes the entry, so AddCookiesInterceptor's
        // fallback then finds no set. apply() writes to disk asynchronously.
        sp.edit().putStringSet(ApiHelper.COOKIE_SET_KEY, null).apply();
    }

    /**
     * 從 cookie 單行格式中取出指定的值
     * @param cookie    Set-Cookie 單行內容
     * @param key       Key in Set-Cookie line
     * @return          values
     */
    public static String getCookie(String cookie, String key) {
        // "sid=ab; Path=/; HttpOnly" with key "sid" becomes "sid=ab;;HttpOnly" after the Path and
        // space removal, then splits into "sid=ab", "" and "HttpOnly", and returns "ab". Matching
        // needs the exact "key=" prefix and is case-sensitive, so key "s" does not match "sid=ab".
        // Returns null when no part matches.
        String[] cookieKeyPair;
        String result = null;

        // 移除 Path=/
        String processedCookie;
        if (cookie.contains("Path=/")) {
            processedCookie = cookie.replace("Path=/", "");
        } else {
            processedCookie = cookie;
        }

        // Every space is removed, including spaces inside values, before the line is split on ";".
        cookieKeyPair = processedCookie.replace(" ", "").split(";");


        for (String keyPair: cookieKeyPair) {
            if (keyPair.startsWith(key + "=")) {
                // Keeps all the text after the first "=". "t=ab==" gives "ab==", and
                // "t=" with nothing after it gives "".
                result = keyPair.substring(key.length() + 1);
                break;
            }
        }

        // 移除 fg_avatar cookie 雙引號
        if (result != null && key.equals("fg_avatar")) {
            // Only the fg_avatar value has its double quotes removed.
            result = result.replace("\"", "");
        }

        return result;
    }

    /**
     * 從 Set<String> cookie 中取出指定的值
     *
     * @param cookieSet  SharePreferences 字串集合
     * @param key       Key in Set-Cookie line
     * @return          values
     */
    public static String getCookieFromSet(HashSet<String> cookieSet, String key) {
        // Applies the same parsing as getCookie to each entry and stops at the first entry that
        // yields a value.
        String result = null;
        // cookieSet must not be null. HashSet order is unspecified, so when several entries hold the key,
        // any one of them may be returned.
        Iterator<String> iterator = cookieSet.iterator();

        while (iterator.hasNext()) {
            String[] cookieKeyPair;
            String cookie = iterator.next();

            // 移除 Path=/
            String processedCookie;
            if (cookie.contains("Path=/")) {
                processedCookie = cookie.replace("Path=/", "");
            } else {
                processedCookie = cookie;
            }

            cookieKeyPair = processedCookie.replace(" ", "").split(";");

            for (String keyPair: cookieKeyPair) {
                if (keyPair.startsWith(key + "=")) {
                    result = keyPair.substring(key.length() + 1);
                    break;
                }
            }

            // 移除 fg_avatar cookie 雙引號
            if (result != null && key.equals("fg_avatar")) {
                result = result.replace("\"", "");
            }

            // 取到 key 對應 值就跳出 while 迴圈
            if (result != null) break;
        }

        return result;
    }

    /**
     * "a=1; b=2;" becomes "a=1;b=2;", and split drops the trailing empty piece, giving {"a=1",
     * "b=2"}. A null input gives an empty set, never null.
     */
    public static HashSet<String> getCookieSet(String rawString) {
        HashSet<String> hashSet = new HashSet<>();
        if (rawString != null) {
            String[] temp = rawString.replace(" ", "").split(";");
            for (int i = 0; i < temp.length; i++) {
                if (!temp[i].trim().equals("")) {
                    hashSet.add(temp[i]);
                }
            }
        }
        return hashSet;
    }

    /**
     * Joins every Set-Cookie header, adding ";" to any that lacks it: "a=1" and "b=2; Path=/" give
     * "a=1;b=2; Path=/;". Returns "" when the response has none.
     */
    public static String getCookies(Response response) {
        String cookie = "";
        Map<String, List<String>> kv = response.headers().toMultimap();
        List<String> temp = kv.get("Set-Cookie");

        if (temp != null) {
            for (int i = 0; i < temp.size(); i++) {
                String eachCookie = temp.get(i);
                if (!eachCookie.endsWith(";")) {
                    eachCookie = eachCookie.concat(";");
                }
                cookie = cookie + eachCookie;
            }
        }

        return cookie;
    }

    /**
     * Unlike the String overload, this returns null rather than an empty set when there is no
     * Set-Cookie header. The full lines are kept.
     */
    public static HashSet<String> getCookieSet(Response response) {
        List<String> temp = response.headers().toMultimap().get("Set-Cookie");

        if (temp != null) {
            HashSet<String> cookieSet = new HashSet<>();

            for (int i = 0; i < temp.size(); i++) {
                cookieSet.add(temp.get(i));
            }

            return cookieSet;
        }

        return null;
    }

    /**
     * Gives the same 32-character lowercase hex as MD5_32bit2, using a 0xFF mask instead of adding
     * 256. raw must not be null; null is returned only when MD5 is unavailable.
     */
    public static String getMD5String(String raw) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(raw.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setCookieToManager(String target, String cookieString) {
        // The empty domain makes the three-argument overload set the cookie for target only.
        setCookieToManager("", target, cookieString);
    }

    /**
     * cookieDomain must be non-null; "" skips the domain call. The same cookieString is set for
     * both URLs, and accepting cookies is switched on for the app's WebViews.
     */
    public static void setCookieToManager(String cookieDomain, String target, String cookieString) {
        CookieManager mg = CookieManager.getInstance();
        mg.setAcceptCookie(true);
        if (!cookieDomain.equals("")) {
            mg.setCookie(cookieDomain, cookieString);
        }
        mg.setCookie(target, cookieString);
    }
}
