/*
 * Runs one HTTP request through OkHttp off the UI thread and hands the body back on the UI thread,
 * updating the shared loading, error and tab-bar views along the way. Mode 0 sends a GET and mode
 * 2 posts form fields from a FormParamProvider; both send the optional cookie string as a Cookie
 * header and time the call with a Firebase Performance trace. doInBackground returns the body, the
 * sentinel "timeoutError" once its timeout retries are used up, or null for every other failure,
 * and onPostExecute branches on those three outcomes. The activity is held only through a weak
 * reference, so onPreExecute, doInBackground and onPostExecute just log and return once it is gone
 * or was never a MainActivity. The callbacks, cookie and status code are public fields read during
 * the run, so they must be set before execute.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import app.log.Logger2;
import app.model.PageType;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpTask extends AsyncTask<String, Integer, String>
{
    static
    {
        MediaType.parse("application/json; charset=utf-8");
    }
    /**
     * Holds a null referent from the start when the constructor got something other than a
     * MainActivity.
     */
    public final WeakReference<MainActivity> activityRef;
    public ResultCallback resultCallback;
    public EmptyResultCallback emptyCallback;
    public TimeoutCallback timeoutCallback;
    /**
     * Raw Cookie header value; null or empty sends no Cookie header.
     */
    public String cookie;
    public FormParamProvider formParams;
    public String url;
    /**
     * 0 selects the GET branch and 2 the form POST branch in doInBackground; any other value
     * matches no case and yields null.
     */
    public final int mode;
    public boolean cancelled = false;

    /**
     * Set by setStatusCode; when true, onPostExecute hides the loading view only if statusCode is
     * "0", instead of whenever it is visible.
     */
    public boolean hasCallbackStatus = false;
    public String statusCode = "";

    /**
     * Created and started only after the network check passes, so it stays null on the early
     * returns; each timeout retry replaces it with a fresh started trace.
     */
    public Trace trace;
    /**
     * Applied separately to connect, write and read; raised to 40 for one endpoint and kept at
     * that value for any retries.
     */
    public int timeoutSeconds = 30;

    /**
     * Counts timeouts across the recursive retries; reset to 0 on a successful body and when
     * onPostExecute handles a timeout.
     */
    public int retryCount = 0;

    /**
     * onPostExecute compares it with one endpoint URL to decide whether to leave the loading view
     * alone.
     */
    public String lastUrl = "";

    public OkHttpTask(final MainActivity activity)
    {
        super();
        activityRef = createMainActivityRef(activity);
        mode = 0;
    }
    @Deprecated
    public OkHttpTask(final Activity activity, final FormParamProvider formProvider, final int mode)
    {
        super();
        activityRef = createMainActivityRef(activity);
        this.mode = 2;
        formParams = formProvider;
    }
    public OkHttpTask(final Activity activity, final FormParamProvider formProvider)
    {
        super();
        activityRef = createMainActivityRef(activity);
        mode = 2;
        formParams = formProvider;
    }
    public OkHttpTask(final App app)
    {
        super();
        // Binds to whatever App.currentActivity is when the task is constructed, not when it is
        // executed.
        activityRef = createMainActivityRef(App.currentActivity);
        mode = 0;
    }
    /**
     * Wraps the activity only if it is a MainActivity; otherwise it logs and returns an already
     * empty reference, which makes the task's callbacks return early.
     */
    public static WeakReference createMainActivityRef(final Activity act)
    {
        if (act instanceof MainActivity)
            return new WeakReference<>((MainActivity) act);
        Logger2.error("OkHttpTaskTools.prvCreateMainActRef(): !(act instanceof MainActivity)");
        Logger2.error("OkHttpTaskTools.prvCreateMainActRef(): act = " + act);
        return new WeakReference<>(null);
    }
    public interface ResultCallback{
        void onResult(final String result);
    }
    public interface TimeoutCallback {
        void onTimeout();
    }

    public interface EmptyResultCallback {
        void onEmptyResult();
    }

    @Override
    public final String doInBackground(final String... uri)
    {
        // Only the first argument is used and it must be present; it is also kept for the warning
        // logs in the other callbacks.
        url = uri[0];

        WeakReference<MainActivity> weakReference = activityRef;
        final MainActivity act = weakReference.get();
        if (null == act)
        {
            Logger2.warn("OkHttpTaskTools.doInBackground(): act == null");
            Logger2.warn("OkHttpTaskTools.doInBackground(): mUrl = " + url);
            return null;
        }

        // No active network, or one that is not connected, skips the request and falls through to
        // return null, which onPostExecute treats as an empty result.
        boolean net;
        {
            final ConnectivityManager cm = (ConnectivityManager) act.app.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            net = (null != activeNetwork) && activeNetwork.isConnected();
        }

        if (net)
        {

            {
                final String url = uri[0];
                // The trace attribute is the last path segment, e.g. a URL ending in /api/Books
                // gives Books.
                final String api_url = url.substring(url.lastIndexOf("/") + 1, uri[0].length());
                trace = FirebasePerformance.getInstance().newTrace("OkHttpTaskTools_Trace");
                trace.start();
                trace.putAttribute("api_url", api_url);
            }

            // A new client is built on every call, including each retry, and it speaks HTTP/1.1
            // only.
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1));
            // This jar lives only as long as this client, so saved cookies last for this single
            // call; keys are exact HttpUrl values, so a different path or query finds nothing.
            okHttpBuilder.cookieJar(new CookieJar() {
                final private HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
                @Override
                public final List<Cookie> loadForRequest(final HttpUrl requestUrl)
                {
                    // An unknown URL gives a new empty list rather than null.
                    final List<Cookie> cookies = this.cookieStore.get(requestUrl);
                    return cookies != null ? cookies : new ArrayList<>();
                }
                @Override
                public final void saveFromResponse(final HttpUrl responseUrl, final List<Cookie> cookies)
                {
                    cookieStore.put(responseUrl, cookies);
                }
            });


            // Exact string match against one endpoint, so only that URL gets the longer timeouts.
            if(uri[0].equals("https://store.example/api/Message")){
                timeoutSeconds = 40;
            }

            OkHttpClient client = okHttpBuilder
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds,TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds,TimeUnit.SECONDS)
                    .build();

            lastUrl = uri[0];

            switch(mode){
                case 0:
                    try {
                        String cookies = cookie == null ? "" : cookie;
                        Request request;
                        // The Cookie header is added only when the cookie field is non-null and
                        // non-empty.
                        if (!cookies.equals("")) {
                            request = new Request.Builder()
                                    .url(uri[0])
                                    .addHeader("Cookie", cookie != null ? cookie : "")
                                    .build();
                        } else {
                            request = new Request.Builder()
                                .url(uri[0])
                                .build();
                        }
                        Call call = client.newCall(request);
                        Response response = FirebasePerfOkHttpClient.execute(call);
                        // A non-2xx status closes the response and becomes an IOException, so it
                        // ends in the generic catch and the method returns null instead of the
                        // body.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("GET_TYPE Unexpected code " + response);
                        }
                        String result = response.body().string();
                        retryCount = 0;
                        return result;
                    }catch (final java.net.SocketTimeoutException e){
                        // retry a limited number of times on timeout
                        Logger2.error("OkHttpTaskTools.doInBackground(): e = " + e);
                        // SocketTimeoutException is caught before its IOException superclass. Each
                        // timeout re-enters doInBackground with the same arguments; with the bound
                        // 5, timeouts 1 to 4 retry and the 5th returns the sentinel, so there are
                        // at most five attempts.
                        if(++retryCount < 5){
                            return doInBackground(uri);
                        }else{
                            return "timeoutError";
                        }
                    }
                    catch(final IOException e){
                        // Other I/O failures are printed and fall through to the return null after
                        // the switch.
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    final FormParamProvider provider = formParams;
                    // formParams must be set in this mode; the returned arrays are read once and
                    // edited in place below.
                    final String[] names = provider.getNames();
                    final String[] values = provider.getValues();
                    FormBody.Builder formBuilder = new FormBody.Builder();

                    // If either array is null, the POST is sent with an empty form body.
                    if (null != names && null != values)
                    {
                        try
                        {
                            // Bounded by names.length only. Example: three names and two values;
                            // at i = 2 reading values[2] throws, the inner catch throws again
                            // while writing values[2], the outer catch prints it, and the body
                            // carries only the first two pairs.
                            for (int i = 0; i < names.length; i++)
                            {
                                try
                                {
                                    // Nulls become empty strings in the arrays the provider
                                    // returned, so FormBody.Builder.add never receives null.
                                    if (null == names[i])
                                        names[i] = "";
                                    if (null == values[i])
                                        values[i] = "";
                                }
                                catch(final Exception e)
                                {
                                    e.printStackTrace();
                                    names[i] = "";
                                    values[i] = "";
                                }
                                formBuilder.add(names[i], values[i]);
                            }
                        }
                        catch(final Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    FormBody formBody = formBuilder.build();
                    try {
                        String cookies = cookie == null ? "" : cookie;

                        Request request;
                        if (!cookies.equals("")) {
                            request = new Request.Builder()
                                    .url(uri[0])
                                    .addHeader("Cookie", cookie != null ? cookie : "")
                                    .post(formBody)
                                    .build();
                        } else {
                            request = new Request.Builder()
                                    .url(uri[0])
                                    .post(formBody)
                                    .build();
                        }

                        Call call = client.newCall(request);
                        Response response = FirebasePerfOkHttpClient.execute(call);

                        // Same handling as the GET branch: a non-2xx status becomes an IOException
                        // and ends as null.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("POST_KEY_VALUE_TYPE Unexpected code " + response);
                        }

                        String result = response.body().string();
                        retryCount = 0;
                        response.close();
                        return result;


                    }catch (java.net.SocketTimeoutException e){
                        // retry a limited number of times on timeout
                        Logger2.error("OkHttpTaskTools.doInBackground(): e = " + e);
                        // Form posts allow fewer attempts than GETs: the first timeout retries and
                        // the second returns the sentinel, so there are at most two attempts.
                        if(++retryCount < 2){
                            return doInBackground(uri);
                        }else{
                            return "timeoutError";
                        }
                    }catch(final IOException e){
                        e.printStackTrace();
                    }
                    break;
            }


        }
        // Reached when there is no network, after an IOException, or for a mode other than 0 or 2.
        return null;
    }

    /**
     * Records a status supplied by the caller; once set, only "0" lets onPostExecute hide the
     * loading view.
     */
    public final void setStatusCode(final String code)
    {
        cancelled = true;
        hasCallbackStatus = true;
        statusCode = code;
    }

    @Override
    public final void onPostExecute(final String result)
    {
        final MainActivity act;
        {
            final WeakReference<MainActivity> ref = activityRef;
            act = ref.get();
        }

        if (null == act)
        {
            Logger2.warn("OkHttpTaskTools.onPostExecute(): act == null");
            Logger2.warn("OkHttpTaskTools.onPostExecute(): mUrl = " + url);
            return;
        }
        // onPostExecute runs on the UI thread, so each runOnUiThread below executes its runnable
        // immediately, in the order written.
        final App app = act.app;
        try
        {
            //網路錯誤
            if (result != null && result.equals("timeoutError")) {
                // The timeout callback runs before ShowErrorRunnable swaps the loading view for
                // the error layout. The sentinel is matched by value, so a body that is exactly
                // that text also takes this path.
                try {
                    retryCount = 0;
                    if (null != timeoutCallback) {
                        timeoutCallback.onTimeout();
                    }
                    act.runOnUiThread(new ShowErrorRunnable(app));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null || result.equals("")) {

                // Both null and empty bodies reach this branch; the empty callback runs before any
                // view changes.
                if (null != emptyCallback) {
                    emptyCallback.onEmptyResult();
                }

                //若進度還在就移除
                if (app.loadingView.getVisibility() == View.VISIBLE){
                    act.runOnUiThread(new HideProgressRunnable(app));
                }


                // The error layout is shown for both null and an empty body. Only null also shows
                // the tab bar.
                act.runOnUiThread(new ShowLayoutRunnable(this,app,act));


                if(result==null)
                    act.runOnUiThread(new ShowViewRunnable(app));
                // Returning here means resultCallback never receives null or an empty string.
                return;
            }


            //1.若有callback 且值為0,隱藏
            //2.若無callback,隱藏
            if((app.loadingView.getVisibility() == View.VISIBLE && !hasCallbackStatus) || (hasCallbackStatus && statusCode.equals("0"))){
                // On the chapter content page, a result whose request went to that one endpoint
                // leaves the loading view as it is.
                if(App.currentPage == PageType.NovelChapterContent && lastUrl == "https://store.example/api/MyShelf"){
                    // 不做任何事
                }else {
                    act.runOnUiThread(new HideViewRunnable(app));
                }
            }

            // Runs only for a non-empty, non-sentinel body, after the loading view has been
            // handled.
            if(null != resultCallback)
                resultCallback.onResult(result);

            // trace is non-null here because only the branch that started it can produce a real
            // body; an exception thrown by the callbacks above skips this stop and is printed.
            trace.stop();

        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPreExecute()
    {
        final MainActivity act;
        {
            final WeakReference<MainActivity> ref = activityRef;
            act = ref.get();
        }
        if (null == act)
        {
            Logger2.warn("OkHttpTaskTools.onPreExecute(): act == null");
            Logger2.warn("OkHttpTaskTools.onPreExecute(): mUrl = " + url);
            return;
        }
        try
        {
            // VisibilityUpdater receives this task and the activity; because onPreExecute runs on
            // the UI thread, it executes immediately.
            act.runOnUiThread(new VisibilityUpdater(this, act));
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
        super.onPreExecute();
    }

    @Override
    public final void onProgressUpdate(final Integer... values)
    {
        super.onProgressUpdate(values);
    }

    /**
     * Supplies parallel arrays for mode 2, where names[i] pairs with values[i].
     */
    public interface FormParamProvider
    {
        String[] getNames();
        String[] getValues();
    }

}
