/*
 * Collects static Android helpers for bitmap transforms, network and device queries, preference
 * storage, unit and time formatting, dialogs, toasts, intents and file writes. Most methods stand
 * alone. The only shared state is the lazily created Preference singleton over the default
 * SharedPreferences, which the debug-flag helpers read and write. Logging goes through logD, logE
 * and logI with fixed tags. Several methods log an exception, swallow it and return a default
 * value instead. Overloads chain from short forms to the fullest form; for example, showToast with
 * a resource id defaults to a long toast at default gravity and ends in prvShowToast.
 */
package com.galmebex.lib.hybridad.ericlib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmebex.lib.hybridad.R;
import com.galmebex.lib.hybridad.ericlib.java.lang.IntegerEx;
import com.galmebex.lib.hybridad.ericlib.java.lang.StringEx;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * <h><b>Utility Library</b></h>
 * <br>該Library主要是用來收集可以通用且好用的Method。
 */
public final class Utility
{
    //==============================================================================================
    // Public Classes
    //==============================================================================================
    public static final class Preference
    {
        /**
         * Lazily created singleton; the first Context passed to getInstance decides which store it
         * wraps, and every later context argument is ignored.
         */
        private static Preference mPref = null;

        /**
         * Default SharedPreferences of the app; every getter and putter below reads or writes it
         * directly.
         */
        private SharedPreferences mSharedPref = null;


        private Preference(Context context)
        {
            // getDefaultSharedPreferences picks the package's default preference file, so any
            // Context from the same app yields the same store.
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }

        public static Preference getInstance(Context context)
        {
            // Created on first use; after that, the null check makes every call return the same
            // instance regardless of the context given.
            if (mPref == null)
                mPref = new Preference(context);
            return mPref;
        }

        public String getString(String key, String defaultValue)
        {
            return mSharedPref.getString(key, defaultValue);
        }

        public String getString(String key)
        {
            // Returns null, not an empty string, when the key is absent.
            return mSharedPref.getString(key, null);
        }

        public boolean getBoolean(String key, boolean defaultValue)
        {
            return mSharedPref.getBoolean(key, defaultValue);
        }

        public long getLong(String key, long defaultValue)
        {
            return mSharedPref.getLong(key, defaultValue);
        }

        public boolean putString(String key, String value)
        {
            // commit writes synchronously and returns whether the change reached storage; each put
            // is its own edit, so several puts mean several separate writes.
            return mSharedPref.edit().putString(key, value).commit();
        }

        public boolean putLong(String key, long value)
        {
            return mSharedPref.edit().putLong(key, value).commit();
        }

        public boolean putBoolean(String key, boolean value)
        {
            return mSharedPref.edit().putBoolean(key, value).commit();
        }

        public boolean remove(String key)
        {
            return mSharedPref.edit().remove(key).commit();
        }

        public void removeWithKeyPrefix(String prefix)
        {
            // Walks every stored key; each matching key is removed by its own commit through
            // remove.
            for (Iterator<String> iterator = mSharedPref.getAll().keySet().iterator(); iterator.hasNext(); )
            {
                String key = iterator.next();

                // indexOf == 0 is a starts-with test, so an empty prefix matches and removes every
                // key; e.g. prefix "ad_" removes "ad_1" but keeps "my_ad_1".
                if (key.indexOf(prefix) == 0)
                    remove(key);
            }
        }

        public void showAllKey()
        {
            // Logs key names only, at debug level, without their values.
            for (Iterator<String> iterator = mSharedPref.getAll().keySet().iterator(); iterator.hasNext(); )
            {
                String key = iterator.next();

                logD("showAllKey(): key = " + key);
            }
        }

        public void showAll()
        {
            // For each key, tries to read it first as a String and then as a long, logging the
            // first read that fits the stored type.
            for (Iterator<String> iterator = mSharedPref.getAll().keySet().iterator(); iterator.hasNext(); )
            {
                String key = iterator.next();

                logD("showAll(): key = " + key);

                // Get Value
                for (int i = 0; i < 2; i++)
                {
                    // The loop index picks the reader: a ClassCastException moves to the next type
                    // via continue, while a successful read reaches the break; a key of any other
                    // type, such as a boolean, fails both tries and logs no value.
                    try
                    {
                        switch (i)
                        {
                            case 0:
                                logD("showAll(): value = " + getString(key));
                                break;
                            case 1:
                                logD("showAll(): value = " + getLong(key, 0));
                                break;
                        }
                    }
                    catch (ClassCastException e)
                    {
                        continue;
                    }

                    // Reached only after a read succeeds, ending the type search for this key.
                    break;
                }
            }
        }
    }
    //==============================================================================================
    // Private Consts
    //==============================================================================================
    private static final String LOG_TAG_INFO    = "Dev-I";
    /**
     * Tags passed to Log by logI, logD and logE, so this library's output can be filtered under
     * three names.
     */
    private static final String LOG_TAG_DEBUG   = "Dev-D";
    private static final String LOG_TAG_ERROR   = "Dev-E";

    /**
     * Sentinel gravity meaning "keep the Toast's own placement"; prvShowToast skips setGravity
     * when it sees this value.
     */
    private static final int TOAST_GRAVITY_DEFAULT  = -1;
    //==============================================================================================
    // Constructors
    //==============================================================================================
    private Utility()
    {
    }
    //==============================================================================================
    // Public Methods
    //==============================================================================================
    public static Bitmap bitmapBlackAndWhite(Bitmap bmpOriginal)
    {
        // Draws the source through a zero-saturation color filter onto a new bitmap of the same
        // size, so each pixel turns gray while keeping its brightness.
        int         w   = bmpOriginal.getWidth();
        int         h   = bmpOriginal.getHeight();
        // RGB_565 has no alpha channel, so any transparency in the source is lost in the result.
        Bitmap      bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas      c   = new Canvas(bmp);
        Paint       p   = new Paint();
        ColorMatrix cm  = new ColorMatrix();

        p.setAntiAlias(true);
        // 飽和度 0: 無彩色(黑白)
        cm.setSaturation(0);
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        // Draws at the origin with the filtering paint; the original bitmap is left unchanged.
        c.drawBitmap(bmpOriginal, 0, 0, p);

        return bmp;
    }

    public static byte[] bitmapDrawableToByteArray(BitmapDrawable bitmapDrawable)
    {
        Bitmap bmp = bitmapDrawable.getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // PNG is lossless, so the quality argument 100 has no effect; the drawable's current
        // bitmap is what gets encoded.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

        return stream.toByteArray();
    }

    public static Bitmap bitmapRoundCorner(Bitmap source)
    {
        // ARGB_8888 keeps an alpha channel so the cut-away corners can stay transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Corner radius is in raw pixels, not dp, so the visible rounding looks smaller on denser
        // screens.
        final float roundPx = 12;
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the opaque alpha of this color matters; its RGB values are replaced when the source
        // is drawn with SRC_IN.
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, which cuts away
        // the four corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }

    public static BitmapDrawable byteArrayToBitmapDrawable(byte[] byteArray)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeByteArray returns null for bytes it cannot decode, and that result is still
        // wrapped in a drawable.
        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

        return new BitmapDrawable(bmp);
    }
    //----------------------------------------------------------------------------------------------

    public static boolean checkCoordinateString(String strCoordinate)
    {
        // Accepts exactly two comma-separated numbers; "25.03, 121.56" passes because parseFloat
        // ignores surrounding whitespace, while "25.03", "25.03," (the trailing empty part is
        // dropped by split) and "1,2,3" fail the length check.
        String[] array = strCoordinate.split(",");

        if (array.length != 2)
            return false;

        // 換成float
        try
        {
            // The parsed values are discarded; only whether parsing succeeds matters.
            Float.parseFloat(array[0]);
            Float.parseFloat(array[1]);
        }
        catch (NumberFormatException e)
        {
            return false;
        }

        return true;
    }

    /*
     * 檢查目前手機的網路狀態
     */
    public static boolean checkNetworkStatus(Context mContext)
    {
        // A null context counts as offline rather than throwing.
        if (mContext == null)
            return false;

        // 取得手機網路環境
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // No active network yields null, which is reported as unavailable; isAvailable does not
        // require an established connection, unlike the isConnected check in getNetworkTypeName.
        boolean isAvailable = info != null && info.isAvailable();

        return isAvailable;
    }

    public static boolean checkRequestPermissionsResultGranted(int[] grantResults)
    {
        // Checks only the first result, so it suits requests for a single permission; an empty
        // array, which the platform delivers when the request is interrupted, yields false.
        return grantResults.length > 0  &&  grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
    //----------------------------------------------------------------------------------------------

    public static String composeHttpDownloadStaticGoogleMapURL(int scale, String strCoordinate)
    {
        // Delegates with a null color, producing a map URL without a marker.
        return composeHttpDownloadStaticGoogleMapURL(scale, strCoordinate, null);
    }

    public static SSLSocketFactory createDefaultSslSocketFactory() throws Exception
    {
        // "TLS" asks for a context that supports the TLS protocol family; the fresh SecureRandom
        // seeds its handshakes.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers and null trust managers make the context use the platform defaults.
        // Certificates are therefore checked by the default trust store.
        sslContext.init(null, null, new SecureRandom());

        return sslContext.getSocketFactory();
    }
    //----------------------------------------------------------------------------------------------

    /**
     * 把個數依個DPI來換算成實際個數
     *
     * @param context Context
     * @param value 你想要換算成實際個數的數目
     * @return 一個實際個數的結果
     */
    public static int dpsToPixels(Context context, int value)
    {
        // applyDimension multiplies by the display density and the cast truncates; e.g. 10 dp at
        // density 1.5 gives 15 px, and 3 dp gives 4.5, truncated to 4.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getDisplayMetrics(context));
    }
    //----------------------------------------------------------------------------------------------

    public static String encodeURL(String strURL)
    {
        try
        {
            // URLEncoder applies form encoding: spaces become "+" and reserved characters are
            // percent-escaped, e.g. "a b/c" becomes "a+b%2Fc".
            strURL = URLEncoder.encode(strURL, "UTF-8");
        }
        catch (UnsupportedEncodingException ignored) {}

        // On UnsupportedEncodingException the original string comes back unchanged.
        return strURL;
    }

    public static String encodeURLSpace(String strURL)
    {
        // Null becomes an empty string; only spaces are escaped, so "a b" gives "a%20b" and every
        // other character passes through.
        if (strURL == null)
            return "";
        return strURL.replace(" ", "%20");
    }
    //----------------------------------------------------------------------------------------------

    public static void finishActivity(Activity activity, int result, Intent intent, int pendingChangeResId)
    {
        // setResult must come before finish so the result reaches the calling activity; the intent
        // form also carries extras back.
        if (intent == null)
            activity.setResult(result);
        else
            activity.setResult(result, intent);
        activity.finish();
        // The transition is applied right after finish; an enter animation of 0 means none, and a
        // zero resource id skips the override entirely.
        if (pendingChangeResId != 0)
            activity.overridePendingTransition(0, pendingChangeResId);
    }
    //----------------------------------------------------------------------------------------------

    @SuppressLint("DefaultLocale")
    public static String formatAmount(final long lValue)
    {
        // A Formatter built without arguments uses the default locale, so the grouping separator
        // follows it; e.g. 1234567 gives "1,234,567" in an English locale.
        Formatter f = new Formatter();
        final String strFormat = "%,d";
        String strAmount = f.format(strFormat, lValue).toString();

        // Closing releases the Formatter; the string has already been taken.
        f.close();

        return strAmount;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getAddress(Context context, double latitude, double longitude)
    {
        // An empty string is returned when no geocoder exists, no match is found, or the lookup
        // throws.
        String result = "";

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        try
        {
            // isPresent checks for a geocoding backend before querying, since without one the
            // lookup cannot succeed.
            if (Geocoder.isPresent())
            {
                // Asks for a single result and returns only its first address line.
                List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                if (list.size() > 0)
                {
                    Address address = list.get(0);

                    result = address.getAddressLine(0);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including I/O failures from the blocking lookup, is logged and
            // swallowed.
            logE(e.toString());
        }

        return result;
    }

    /**
     * @param defaultValue 設定的預設值，參考取值範圍為0~255。
     */
    public static int getCurrentSystemScreenBrightness(int defaultValue)
    {
        // Starts from the caller's default, which is returned whenever the file cannot be read, is
        // empty, or does not parse.
        int screenBrightness = defaultValue;

        // Reads the backlight level straight from a sysfs file; devices that lack this path or
        // deny access fall back to defaultValue.
        final String SCREEN_BRIGHTNESS_FILE_PATH = "/sys/class/leds/lcd-backlight/brightness";

        BufferedReader bufferedReader = null;

        try
        {
            bufferedReader = new BufferedReader(new FileReader(SCREEN_BRIGHTNESS_FILE_PATH));

            String line = bufferedReader.readLine();
            // Only the first line is parsed, with defaultValue passed to IntegerEx.parseInt as its
            // fallback.
            if (line != null)
                screenBrightness = IntegerEx.parseInt(line, defaultValue);
        }
        catch (IOException e)
        {
            logE("getCurrentScreenBrightness(): " + e);
        }
        finally
        {
            // Closing in finally runs after both success and failure; an error on close is only
            // logged.
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException e)
                {
                    logE("getCurrentScreenBrightness(): " + e);
                }
            }
        }

        return screenBrightness;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getDefaultLanguageCode(String fallbackLanguageCode)
    {
        // Returns language-country, such as "en-US"; when the locale has no country, e.g. plain
        // "en", the fallback code is returned instead.
        String defaultLanguageCode = fallbackLanguageCode;

        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        if (language != null  &&  !country.isEmpty())
            defaultLanguageCode = language + "-" + country;

        return defaultLanguageCode;
    }

    public static DisplayMetrics getDisplayMetrics(Context context)
    {
        // Fills metrics from the window manager's default display; dpsToPixels relies on these,
        // while pixelsToDps reads the resource metrics instead.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    public static String getFB_CommentURL(String strCloseFB_CommentURL) throws UnsupportedEncodingException
    {
        // Removes the fixed popup-close prefix wherever it occurs, then URL-decodes the rest; e.g.
        // the prefix followed by "a%2Fb" yields "a/b".
        final String CLOSE_FB_COMMENT_URL_HEAD = "https://www.facebook.com/plugins/close_popup.php?reload=";

        return URLDecoder.decode(strCloseFB_CommentURL.replace(CLOSE_FB_COMMENT_URL_HEAD, ""), "UTF-8");
    }

    /**
     * 該Method會根據提供的Intent object以及key，來取得對應的String型態value。<br>
     * 再重複使用value時，還是建議將其儲存為一個local variable，再使用。
     * @param intent    該參數值不可以為null，否則會有NullPointerException exception。
     * @param key       該參數值不可以為null，否則會有NullPointerException exception。
     * @return          若有取得對應的String型態value時，會回傳該value；反之，
     *                  則會回傳空字串。
     */
    public static String getIntentStringExtra(Intent intent, String key)
    {
        // Delegates with an empty-string default.
        return getIntentStringExtra(intent, key, "");
    }

    public static Address getLocationFromAddress(Context context, String strAddress)
    {
        // Stays null when no geocoder is present, no match exists, or the lookup throws
        // IOException.
        Address location = null;

        Geocoder geocoder = new Geocoder(context);
        try
        {
            if (Geocoder.isPresent())
            {
                // Requests up to five candidates but returns only the first.
                List<Address> addressList = geocoder.getFromLocationName(strAddress, 5);

                if (addressList != null  &&  addressList.size() > 0)
                    location = addressList.get(0);
            }
        }
        catch (IOException e)
        {
            logE(e.toString());
        }

        return location;
    }

    public static String getNetworkTypeName(Context context, String failName)
    {
        String type;

        // Reports "2G", "3G", "4G" or "Mobile" for cellular connections, the platform's type name
        // such as "WIFI" otherwise, and failName when no network is connected.
        ConnectivityManager manager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // isConnected is stricter than isAvailable and requires an established connection.
        if (networkInfo != null  &&  networkInfo.isConnected())
        {
            int networkInfoType = networkInfo.getType();
            if (networkInfoType == ConnectivityManager.TYPE_MOBILE)
                type = getNetworkTypeNameMobile(context);
            else
                type = networkInfo.getTypeName();
        }
        else
            type = failName;

        return type;
    }

    public static String getNetworkTypeNameMobile(Context context)
    {
        String type;

        // Maps the telephony network type to a generation label; e.g. NETWORK_TYPE_HSPAP gives
        // "3G" and NETWORK_TYPE_LTE gives "4G".
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getNetworkType())
        {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                type = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                type = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                type = "4G";
                break;
            // default sits next to UNKNOWN, so any unlisted type shares the "Mobile" label.
            default:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                type = "Mobile";
                break;
        }

        return type;
    }

    public static Boolean getPrefIsDebug(Context context)
    {
        // The flag is stored as the string "Y" or "N" under "isDebug"; a missing key reads as "N",
        // so the result is false.
        Preference preference = Preference.getInstance(context);

        return preference.getString("isDebug", "N").equals("Y");
    }
    //----------------------------------------------------------------------------------------------

    public static String getScreenSize(Context context)
    {
        String stSize;

        // The mask isolates the size bits of screenLayout; any value outside the four known sizes,
        // such as undefined, gives "?".
        int intSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (intSize)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                stSize = "SMALL";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                stSize = "NORMAL";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                stSize = "LARGE";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                stSize = "XLARGE";
                break;
            default:
                stSize = "?";
                break;
        }

        return stSize;
    }

    public static int getStatusBarHeight(Context context)
    {
        int result = 0;

        final String RESOURCE_ID_NAME = "status_bar_height";

        // Looks up the platform's own dimension by name; a missing resource gives id 0 and the
        // method returns 0.
        int resourceId = context.getResources().getIdentifier(RESOURCE_ID_NAME, "dimen", "android");
        if (resourceId > 0)
            result = context.getResources().getDimensionPixelSize(resourceId);

        return  result;
    }

    public static String getVersionName(Context context)
    {
        String result = "";

        try
        {
            // Reads this app's own package info; on NameNotFoundException the empty string is
            // returned after logging.
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            logE("getVersionName(): " + e);
        }

        return result;
    }

    public static String getYouTubeURLVideoId(String strYouTubeURL)
    {
        String strVideoId;

        final String STRING_TO_FOUND = "watch?v=";

        // "...watch?v=abc" yields "abc" and keeps anything after it, such as "&t=10"; a URL
        // without that marker yields its last path segment, e.g. ".../embed/abc" gives "abc".
        int pos = strYouTubeURL.indexOf(STRING_TO_FOUND);
        if (pos >= 0)
            strVideoId = strYouTubeURL.substring(pos + STRING_TO_FOUND.length());
        else
        {
            String[] strArray = strYouTubeURL.split("/");
            strVideoId = strArray[strArray.length - 1];
        }

        return strVideoId;
    }
    //----------------------------------------------------------------------------------------------

    @SuppressLint("NewApi")
    public static boolean hasPermission(Activity activity, String permission)
    {
        // Runtime permission checks start at API 23; older versions grant permissions at install
        // time, so true is returned there.
        final int PERMISSION_API_ENABLED = 23;

        boolean result;

        if (Build.VERSION.SDK_INT >= PERMISSION_API_ENABLED)
            result = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        else
            result = true;

        return result;
    }
    //----------------------------------------------------------------------------------------------

    /**
     * Only used to read in small amount of data.
     */
    public static String inputStreamToString(InputStream inputStream)
    {
        // Decodes as UTF-8 line by line and adds "\n" after each line, so "a\r\nb" becomes
        // "a\nb\n" and empty input gives "".
        BufferedReader bufferedReader;
        StringBuilder stringBuilder = new StringBuilder();

        try
        {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            logE("inputStreamToString(): " + e.toString());

            // Null signals failure, both here and when reading fails below.
            return null;
        }

        String line;
        try
        {
            while ((line = bufferedReader.readLine()) != null)
                stringBuilder.append(line).append("\n");

            // Closing the reader on success also closes the caller's stream.
            bufferedReader.close();
        }
        catch (IOException e)
        {
            logE("inputStreamToString(): " + e.toString());
            // On a read failure the reader is closed quietly before null is returned.
            try { bufferedReader.close(); } catch (IOException ignored) {}

            return null;
        }

        return stringBuilder.toString();
    }
    //----------------------------------------------------------------------------------------------

    public static boolean isAboveApiLevel21()
    {
        // LOLLIPOP is API 21, so this is true on 21 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAppInForeground(Context context)
    {
        boolean isAppInForeground = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, which leaves the result false.
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        if (list != null)
        {
            String packageName = context.getPackageName();

            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list)
            {
                // Matches only the process named exactly after the package, and the loop stops at
                // the first match.
                if (runningAppProcessInfo.processName.equals(packageName))
                {
                    isAppInForeground = runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    break;
                }
            }
        }

        return isAppInForeground;
    }

    public static boolean isAppInstalled(Context context, String uri)
    {
        PackageManager packageManager = context.getPackageManager();
        boolean appInstalled = false;
        try
        {
            // A successful lookup means installed; the uri argument is used as a package name.
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        }
        catch (PackageManager.NameNotFoundException ignored) {}

        return appInstalled;
    }

    public static boolean isDeviceOfDotCom()
    {
        // Delegates to StringEx.hasThisString with the device serial and "," as separator, over a
        // fixed comma-separated list of serials.
        return new StringEx("4d00961cb86b60ad,4103771778dc300f,4d0030ee515960bf").hasThisString(Build.SERIAL, ",");
    }

    public static boolean isDeviceOfEric()
    {
        // Same check as isDeviceOfDotCom, against a different fixed list.
        return new StringEx("4107a32e5d1c8fef,FA45RWM02055,FBAZCY144154,WUJ01LQ6JR").hasThisString(Build.SERIAL, ",");
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageReadable()
    {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED_READ_ONLY counts as readable here but not as writable in
        // isExternalStorageWritable.
        return (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    @SuppressLint("InlinedApi")
    public static boolean isGPSEnabled(Context context)
    {
        int locationMode = 0;

        final String LOCATION_MODE_NAME = "location_mode";
        // From KitKat on, the location_mode setting decides directly: any of the three on modes
        // returns true and off returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            try
            {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), LOCATION_MODE_NAME);

                // An unrecognized mode value, or a missing setting caught below, falls through to
                // the provider check.
                switch (locationMode)
                {
                    case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                        return true;
                    case Settings.Secure.LOCATION_MODE_OFF:
                        return false;
                }
            }
            catch (Settings.SettingNotFoundException e)
            {
                logE("isGPSEnabled(): " + e);
            }
        }

        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // Each provider is queried in its own try, so a failure in one does not hide the other; a
        // query that throws counts as disabled.
        try
        {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch (Exception ex)
        {}
        try
        {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch (Exception ex)
        {}

        // Either the GPS or the network location provider being on counts as enabled.
        return gps_enabled || network_enabled;
    }

    public static boolean isLargeScreenAbove(Context context)
    {
        // LARGE or XLARGE count; NORMAL and SMALL do not.
        int intSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return intSize == Configuration.SCREENLAYOUT_SIZE_LARGE  ||  intSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isXLargeScreen(Context context)
    {
        int intSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return intSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static void killMyProcess()
    {
        // Kills this process at once, so pending work in it does not get to finish.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //----------------------------------------------------------------------------------------------

    public static void logD(String message)
    {
        Log.d(LOG_TAG_DEBUG, message);
    }

    public static void logE(String message)
    {
        Log.e(LOG_TAG_ERROR, message);
    }

    public static void logI(String message)
    {
        Log.i(LOG_TAG_INFO, message);
    }
    //----------------------------------------------------------------------------------------------

    public static double logWithBase(double value, double base)
    {
        // Change of base: log(8) / log(2) gives 3, possibly with rounding error; base 1 makes the
        // divisor 0, giving infinity or NaN.
        return Math.log(value) / Math.log(base);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String milliSecondsToHHMMSS(long milliSeconds)
    {
        // Each field subtracts what the larger units took; e.g. 3723000 ms gives 1 hour, 62 − 60 =
        // 2 minutes and 3723 − 3720 = 3 seconds, so "1:02:03". Hours are neither padded nor
        // wrapped.
        long hours = TimeUnit.MILLISECONDS.toHours(milliSeconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds));

        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String milliSecondsToMMSS(long milliSeconds)
    {
        // Minutes are not capped at 59; e.g. 3723000 ms gives 62 minutes and 3 seconds, so
        // "62:03".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(minutes);

        return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
    }
    //----------------------------------------------------------------------------------------------

    /**
     * 把實際個數依DPI換算回DP個數
     *
     * @param context Context
     * @param value 你想要換算成DP個數的實際個數
     * @return 一個DP個數的結果
     */
    public static int pixelsToDps(Context context, int value)
    {
        // Divides by density and truncates; e.g. 25 px at density 2.0 gives 12.
        return (int)(value / context.getResources().getDisplayMetrics().density);
    }
    //----------------------------------------------------------------------------------------------

    public static Animation prepareAnimation(Context context, int resId, final Runnable runOnEnd)
    {
        // loadAnimation throws if resId does not name an animation resource.
        Animation animation = AnimationUtils.loadAnimation(context, resId);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation)
            {
                // processRunOnce runs runOnEnd only if it is non-null, so a null callback is
                // allowed.
                processRunOnce(runOnEnd);
            }
            @Override
            public void onAnimationStart(Animation animation) {}
        });

        return animation;
    }

    /**
     * KeyHash print
     * <p></p>
     * 取得安全碼
     *
     * @param c Context
     * @param packageName the package name of the host application
     */
    public static void printHashKey(final Context c, String packageName)
    {
        // Lookup and algorithm failures are caught and ignored silently, so nothing is logged when
        // they occur.
        try
        {
            // GET_SIGNATURES loads the package's signing certificates; each one is hashed and
            // logged.
            final PackageInfo info = c.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                // "SHA" selects SHA-1 in the standard providers, and Base64.DEFAULT ends the
                // logged string with a line break.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                logD("printHashKey(): HashKey = " + keyHash);
            }
        }
        catch (PackageManager.NameNotFoundException e) {}
        catch (NoSuchAlgorithmException e) {}
    }

    public static Runnable processRunOnce(Runnable runnable)
    {
        // Runs the runnable if it is non-null and returns null in every case, so a caller that
        // stores the result back into its field drops the reference.
        Runnable onceRunnable = runnable;
        if (onceRunnable != null)
        {
            onceRunnable.run();
            onceRunnable = null;
        }

        return onceRunnable;
    }
    //----------------------------------------------------------------------------------------------

    public static String refineCoordinateString(String strCoordinate)
    {
        // Trims spaces around each part of a two-part coordinate, e.g. " 25.03 , 121.56 " gives
        // "25.03,121.56"; input of any other shape is returned unchanged.
        String strRefineCoordinate = strCoordinate;

        String[] array = strCoordinate.split(",");
        if (array.length == 2)
            strRefineCoordinate = array[0].trim() + "," + array[1].trim();

        return strRefineCoordinate;
    }

    public static String refineURLString(String strURL)
    {
        // Escapes only spaces, like encodeURLSpace but without its null check.
        return strURL.replace(" ", "%20");
    }

    public static String refineYouTubeURLString(String strYouTubeURL)
    {
        String strVideoId;

        final String STRING_TO_FOUND = "watch?v=";

        // Same video-id extraction as getYouTubeURLVideoId, with the embed path put in front of
        // the id.
        int pos = strYouTubeURL.indexOf(STRING_TO_FOUND);
        if (pos >= 0)
            strVideoId = strYouTubeURL.substring(pos + STRING_TO_FOUND.length());
        else
        {
            String[] strArray = strYouTubeURL.split("/");
            strVideoId = strArray[strArray.length - 1];
        }

        return "https://www.youtube.com/embed/" + strVideoId;
    }
    //----------------------------------------------------------------------------------------------

    public static void registerPrefIsDebug(Context context, boolean isDebug)
    {
        Preference preference = Preference.getInstance(context);

        // Writes "Y" or "N", the form getPrefIsDebug reads back.
        preference.putString("isDebug", isDebug ? "Y" : "N");
    }
    //----------------------------------------------------------------------------------------------

    /**
     * 幫你的ImageView註冊OnTouch的Listener，給予按下去與放開視覺效果，讓按鈕有像是開關會回彈的效果
     * <p></p>
     * 給舊有沒Touch Visual Effect的ImageView，舊有就有的不須呼叫
     *
     * @param imageView 你想要註冊的ImageView
     */
    public static void registerSimpleOnTouchVisualEffect(ImageView imageView)
    {
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                ImageView view = (ImageView)v;
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // Darkens the background with a translucent black overlay while pressed; a
                        // view without a background gets no effect.
                        if (view.getBackground() != null)
                        {
                            view.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                            view.invalidate();
                        }

                        break;
                    }
                    // UP and CANCEL both clear the filter, so the tint does not stay after a
                    // gesture is cancelled.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    {
                        if (view.getBackground() != null)
                        {
                            view.getBackground().clearColorFilter();
                            view.invalidate();
                        }

                        break;
                    }
                }

                // Returning false leaves the event to the view's own handling, so click listeners
                // still fire.
                return false;
            }
        });
    }
    //----------------------------------------------------------------------------------------------

    public static void showSimpleAlertDialog(Context context, String message, DialogInterface.OnClickListener listener)
    {
        // Back or outside taps can dismiss the dialog only when there is no listener; with a
        // listener, the OK button must be used.
        boolean cancelable = listener == null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(android.R.string.ok), listener)
                .setCancelable(cancelable);

        builder.show();
    }

    public static ProgressDialog showSimpleProgressDialog(Context context, boolean cancelable)
    {
        // Uses the library's own please_wait string as the message.
        String strWaiting = context.getString(R.string.please_wait);

        return showSimpleProgressDialog(context, cancelable, strWaiting);
    }

    /**
     * 彈出在螢幕下方的Toast
     *
     * @param context
     * @param resMessId the resource ID of the string resource to use. Can be formatted text.
     */
    public static void showToast(Context context, int resMessId)
    {
        // Defaults to a long toast at default gravity.
        showToast(context, resMessId, true);
    }
    //----------------------------------------------------------------------------------------------

    public static void startActivityIntentActionCall(Context packageContext, String phoneNumber)
    {
        // ACTION_CALL places the call without a confirmation step and needs the CALL_PHONE
        // permission; the number is inserted as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        packageContext.startActivity(intent);
    }

    public static void startActivityIntentActionDial(Context packageContext, String phoneNumber)
    {
        // ACTION_DIAL only opens the dialer with the number filled in.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        packageContext.startActivity(intent);
    }

    public static void startActivityIntentActionView(Context packageContext, String uri)
    {
        // startActivity throws ActivityNotFoundException when no app handles the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        packageContext.startActivity(intent);
    }

    public static boolean startAnotherApp(Context context, String packageName, StringBuffer log)
    {
        boolean result = false;

        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // entry; then false is returned and a message is appended to log, which must be non-null
        // in that case.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
        {
            result = true;

            context.startActivity(intent);
        }
        else
        {
            log.append("startAnotherApp(): ")
                    .append("Doesn't know how to launch ")
                    .append(packageName);
        }

        return result;
    }

    /**
     * 如果Google Play Store APP沒有安裝時，會開啟Google Play Store網頁版
     *
     * @param context Context
     * @param packageName package name
     */
    public static void startGooglePlayStore(Context context, String packageName)
    {
        try
        {
            // The market scheme opens the store app; when no app handles it, the web page address
            // is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        catch (ActivityNotFoundException anfe)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    //----------------------------------------------------------------------------------------------

    public static void toClipBoard(Context context, String label, String text)
    {
        // Replaces the current primary clip; label describes the clip and text is its content.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static void writeFile(Context context, String path, String text, boolean append, boolean newLine)
    {
        BufferedWriter bufferedWriter = null;
        try
        {
            // append true adds to an existing file, while false truncates it; missing parent
            // directories are not created.
            FileWriter fileWriter = new FileWriter(path, append);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(text);
            // newLine writes the platform line separator.
            if (newLine)
                bufferedWriter.newLine();
            bufferedWriter.flush();
            // Closing here and again in finally does no harm, because a second close has no
            // effect.
            bufferedWriter.close();
        } catch (IOException e)
        {
            // Failures are reported in the log and as a toast rather than thrown.
            logE("writeFile(): " + e);
            showToast(context, "writeFile(): " + e);
        }
        finally
        {
            if (bufferedWriter != null)
                try { bufferedWriter.close(); } catch (IOException ignored) {}
        }
    }
    //----------------------------------------------------------------------------------------------

    public static void writeToDownloadFolder(Context context, String fileName, String text, boolean append)
    {
        // Targets the public Downloads directory on shared storage.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        logD("writeToDownloadFolder(): file.getPath() = " + file.getPath());

        // The four-argument writeFile always adds a line break after text.
        writeFile(context, file.getPath() + "/" + fileName, text, append);
    }
    //==============================================================================================
    // Other Methods
    //==============================================================================================
    public static String composeHttpDownloadStaticGoogleMapURL(int scale, String strCoordinate,
            String strColor)
    {
        // Two templates with bracketed placeholders; the marker version repeats [coordinate] for
        // the pin position.
        final String GOOGLE_MAP_API_URL_BODY_NOT_DONE = "https://maps.googleapis.com/maps/api/staticmap?center=[coordinate]&zoom=16&size=300x300&maptype=roadmap&sensor=false&scale=[scale]&language=[language]";
        final String GOOGLE_MAP_API_URL_BODY_WITH_COLOR_DONE = "https://maps.googleapis.com/maps/api/staticmap?center=[coordinate]&zoom=16&size=300x300&maptype=roadmap&sensor=false&scale=[scale]&language=[language]&markers=color:[color]%7C[coordinate]";

        String strURL;

        // The color is filled in first, and only when given; otherwise the template without a
        // marker is used.
        if (strColor != null)
            strURL = GOOGLE_MAP_API_URL_BODY_WITH_COLOR_DONE.replace("[color]", strColor);
        else
            strURL = GOOGLE_MAP_API_URL_BODY_NOT_DONE;

        // String.replace swaps every occurrence, so both [coordinate] slots get the same value;
        // e.g. scale 2 and "25.03,121.56" give center=25.03,121.56 and scale=2. The coordinate is
        // inserted without encoding.
        strURL = strURL
                .replace("[scale]", String.valueOf(scale))
                .replace("[coordinate]", strCoordinate);

        final String DEFAULT_LANGUAGE_CODE = "zh-tw";
        // The language comes from the device locale as language-country, e.g. "en-US", and falls
        // back to "zh-tw" when the locale has no country.
        String strDefaultLanguageCode = Utility.getDefaultLanguageCode(DEFAULT_LANGUAGE_CODE);

        strURL = strURL.replace("[language]", strDefaultLanguageCode);

        return strURL;
    }

    public static String getIntentStringExtra(Intent intent, String key, String defaultValue)
    {
        String result;

        // An absent extra and an explicit null extra both give defaultValue; intent must be
        // non-null.
        String stString = intent.getStringExtra(key);
        if (stString == null)
            result = defaultValue;
        else
            result = stString;

        return result;
    }

    private static View prvCreateCustomizeToastView(Context context, int layoutResId, int resMessId)
    {
        // Resolves the string resource, then builds the view through the String overload.
        String message = context.getString(resMessId);

        return prvCreateCustomizeToastView(context, layoutResId, message);
    }

    private static View prvCreateCustomizeToastView(Context context, int layoutResId, String message)
    {
        LayoutInflater   inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root layout parameters of the resource are not applied.
        View view = inflater.inflate(layoutResId, null);
        TextView textView;
        try
        {
            // A failed cast and a missing view both become IllegalArgumentException, so callers
            // see one error type for a layout without a TextView with id android.R.id.message.
            textView = (TextView)view.findViewById(android.R.id.message);
        }
        catch (ClassCastException e)
        {
            throw new IllegalArgumentException("layoutResId must has a TextView with id: android.R.id.message");
        }
        if (textView == null)
            throw new IllegalArgumentException("layoutResId must has a TextView with id: android.R.id.message");
        textView.setText(message);

        return view;
    }

    private static void prvShowToast(Toast toast, int gravity)
    {
        // -1 leaves the toast where the system places it; any other value sets the gravity with
        // zero offsets.
        if (gravity != TOAST_GRAVITY_DEFAULT)
            toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static ProgressDialog showSimpleProgressDialog(Context context, boolean cancelable, CharSequence strMsg)
    {
        // The dialog is shown before it is returned, so dismissing it is up to the caller.
        ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(strMsg);

        progressDialog.show();

        return progressDialog;
    }

    public static void showToast(Context context, int resMessId, boolean showLong)
    {
        // Delegates with the default-gravity sentinel.
        showToast(context, resMessId, showLong, TOAST_GRAVITY_DEFAULT);
    }

    public static void showToast(Context context, int resMessId, boolean showLong, int gravity)
    {
        // makeText uses the system toast layout with the resolved string.
        Toast toast = Toast.makeText(context, resMessId, showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

        prvShowToast(toast, gravity);
    }

    //----------------------------------------------------------------------------------------------

    public static void showToast(Context context, int layoutResId, int resMessId, boolean showLong, int gravity)
    {
        // The layout is inflated with the message, then shown as the toast's view for the chosen
        // duration.
        View view = prvCreateCustomizeToastView(context, layoutResId, resMessId);
        Toast toast = new Toast(context);
        toast.setDuration(showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(view);

        prvShowToast(toast, gravity);
    }

    public static void showSimpleAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener listener)
    {
        // Same cancel rule as the untitled overload: cancelable only when no listener is given.
        boolean cancelable = listener == null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(android.R.string.ok), listener)
                .setCancelable(cancelable);

        builder.show();
    }

    //--------------------------------------------------------------------------------------------------

    public static void writeFile(Context context, String path, String text, boolean append)
    {
        // Always adds a line break after text.
        writeFile(context, path, text, append, true);
    }

    public static void showToast(Context context, String message)
    {
        // Long toast at default gravity.
        showToast(context, message, true);
    }
    //----------------------------------------------------------------------------------------------

    public static void showToast(Context context, String message, boolean showLong)
    {
        showToast(context, message, showLong, TOAST_GRAVITY_DEFAULT);
    }

    public static void showSimpleAlertDialog(Context context, String message, DialogInterface.OnClickListener listenerYes, DialogInterface.OnClickListener listenerNo)
    {
        // Cancelable only when no No-listener is given; the Yes listener does not affect it.
        boolean cancelable = listenerNo == null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(android.R.string.yes), listenerYes)
                .setNegativeButton(context.getString(android.R.string.no), listenerNo)
                .setCancelable(cancelable);

        builder.show();
    }

    public static void showToast(Context context, String message, boolean showLong, int gravity)
    {
        Toast toast = Toast.makeText(context, message, showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

        prvShowToast(toast, gravity);
    }

    //--------------------------------------------------------------------------------------------------

    public static void showToast(Context context, int layoutResId, String message, boolean showLong, int gravity)
    {
        // String-message form of the custom-layout toast, with the same android.R.id.message
        // requirement on the layout.
        View view = prvCreateCustomizeToastView(context, layoutResId, message);
        Toast toast = new Toast(context);
        toast.setDuration(showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(view);

        prvShowToast(toast, gravity);
    }

    public static void showSimpleAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener listenerYes, DialogInterface.OnClickListener listenerNo)
    {
        // Titled form of the Yes/No dialog, with the same cancel rule keyed on listenerNo.
        boolean cancelable = listenerNo == null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(android.R.string.yes), listenerYes)
                .setNegativeButton(context.getString(android.R.string.no), listenerNo)
                .setCancelable(cancelable);

        builder.show();
    }
}
