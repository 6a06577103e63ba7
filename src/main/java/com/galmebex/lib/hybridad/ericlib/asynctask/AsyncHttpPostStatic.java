/*
 * Sends one HTTP POST on a background thread and returns the response body or an error message in
 * an AsyncHttpRequestResult. onPreExecute may show a ProgressDialog on the UI thread.
 * doInBackground opens the connection, lets onConnectionOpened adjust it, writes the UTF-8 body
 * and reads the reply. onPostExecute or onCancelled then dismisses the dialog. The context is
 * reached only through a weak reference, so the dialog is skipped and error messages fall back to
 * exception text once it is gone. The chaining setters configure fields read during the run, so
 * they belong before execution.
 */
package com.galmebex.lib.hybridad.ericlib.asynctask;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.galmebex.lib.hybridad.R;
import com.galmebex.lib.hybridad.ericlib.Utility;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

// Holds the context through a WeakReference so the task does not leak it.
public class AsyncHttpPostStatic<C extends Context> extends AsyncTask<AsyncHttpPostStatic.AsyncHttpPostPara, Void, AsyncHttpRequestResult> {
    /**
     * When true, doInBackground logs the target URL before connecting.
     */
    protected boolean mIsDebug = false;
    /**
     * When true (the default), onPostExecute logs each failed result together with mURL.
     */
    protected boolean mLogError = true;

    /**
     * Caller-chosen code; the one- and two-argument constructors pass 0 when none is given.
     */
    protected final int mRequestCode;
    protected final WeakReference<C> mCRef;

    protected final boolean mShowProg;
    protected final String mProgMsg;
    /**
     * Created only when showProg is true and the context is still alive; otherwise it stays null,
     * which is why both dismissals check it first.
     */
    protected ProgressDialog mProg;

    /**
     * Recorded in doInBackground so onPostExecute can name the URL in its error log.
     */
    protected String mURL;
    /**
     * Milliseconds to sleep after a successful exchange before returning; 0 or a negative value
     * skips the sleep.
     */
    protected long mTestDelay = 0;

    /**
     * Runs on the shared thread pool instead of the default serial executor, so several posts can
     * be in flight at once.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void executeParalleled(AsyncHttpPostPara... params) {
        executeOnExecutor(AsyncHttpPostStatic.THREAD_POOL_EXECUTOR, params);
    }

    public AsyncHttpPostStatic(C c) {
        this(0, c);
    }

    public AsyncHttpPostStatic(int requestCode, C c) {
        this(requestCode, c, false);
    }

    public AsyncHttpPostStatic(int requestCode, C c, boolean showProg) {
        this(requestCode, c, showProg, null);
    }

    public AsyncHttpPostStatic(int requestCode, C c, boolean showProg, String progMsg) {
        mRequestCode = requestCode;
        mCRef = new WeakReference<C>(c);

        mShowProg = showProg;
        mProgMsg = progMsg;
    }

    /**
     * Hook called with the freshly opened connection before output is enabled and the body is
     * written, so overrides can set headers or timeouts here; the default does nothing.
     */
    public void onConnectionOpened(HttpURLConnection conn) {
    }

    @Override
    public void onPreExecute() {
        Context c = mCRef.get();
        if (c != null && mShowProg) {
            mProg = new ProgressDialog(c);

            if (mProgMsg != null) {
                mProg.setMessage(mProgMsg);
            }

            mProg.show();
        }
    }

    @Override
    public AsyncHttpRequestResult doInBackground(AsyncHttpPostPara... params) {
        AsyncHttpRequestResult result = new AsyncHttpRequestResult(false);

        // Exactly one AsyncHttpPostPara is accepted; a null array, zero or several arguments fail
        // with isSuccess left false.
        if (params == null || params.length!=1) {
            result.errMsg = "doInBackground(): Argument error.";
            return result;
        }

        HttpURLConnection conn = null;
        URL url;

        // Stored before parsing, so even a malformed URL appears with its text in the error log.
        mURL = AsyncHttpPostPara.getUrlString(params[0]);

        if (mIsDebug)
            Utility.logD("doInBackground(): mURL = " + mURL);

        try {
            url = new URL(AsyncHttpPostPara.getUrlString(params[0]));
        } catch (MalformedURLException e) {
            result.errMsg = "doInBackground(): " + e.toString();
            return result;
        }

        try {
            // Wraps the connection for Firebase Performance network tracing before any use.
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            onConnectionOpened(conn);

            // A body-carrying request on HttpURLConnection defaults to POST; chunk length 0
            // selects the default chunk size, so the body length need not be known beforehand.
            conn.setDoOutput(true);
            conn.setChunkedStreamingMode(0);

            BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());
            OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");

            writer.write(AsyncHttpPostPara.getContent(params[0]));

            // Pushes the characters through the writer and buffer layers before getInputStream
            // waits for the reply.
            writer.flush();

            InputStream in = conn.getInputStream();

            result.content = Utility.inputStreamToString(in);

            conn.disconnect();
        } catch (IOException e) {
            if (conn != null)
                conn.disconnect();

            Context c = mCRef.get();

            // With a live context, the exception text is kept when Utility reports connectivity;
            // otherwise the localized no_internet string replaces it.
            if (c != null) {
                if (Utility.checkNetworkStatus(c))
                    result.errMsg = "doInBackground(): " + e.toString();
                else
                    result.errMsg = c.getString(R.string.no_internet);
            } else {
                result.errMsg = "doInBackground(): " + e.toString();
            }
            return result;
        }

        if (mTestDelay > 0) {
            try {
                Thread.sleep(mTestDelay);
            } catch (InterruptedException e) {
            }
        }

        // Reached only after the body was written and the reply read, so a true isSuccess means
        // content holds the response.
        result.isSuccess = true;

        return result;
    }

    /**
     * Runs instead of onPostExecute after cancellation; it only removes the dialog.
     */
    @Override
    public void onCancelled(AsyncHttpRequestResult result) {
        if (mProg != null)
            mProg.dismiss();
    }

    @Override
    public void onPostExecute(AsyncHttpRequestResult result) {
        if (mProg != null)
            mProg.dismiss();

        if (!result.isSuccess && mLogError) {
            Utility.logE("AsyncHttpPost.onPostExecute(): " + mURL + " : " + result.errMsg);
        }
    }

    /**
     * Pairs the target URL with the request body; doInBackground reads both through the static
     * getters.
     */
    public static class AsyncHttpPostPara {
        private String urlString;
        private String content;

        public AsyncHttpPostPara(String urlString, String content) {
            this.urlString = urlString;
            this.content = content;
        }

        public static String getContent(AsyncHttpPostPara p) {
            return p.content;
        }

        public static String getUrlString(AsyncHttpPostPara p) {
            return p.urlString;
        }
    }

    /**
     * Each setter returns this so calls can be chained before execute.
     */
    public AsyncHttpPostStatic<C> setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;

        return this;
    }

    public AsyncHttpPostStatic<C> setLogError(boolean logError) {
        mLogError = logError;

        return this;
    }

    public AsyncHttpPostStatic<C> setTestDelay(long time) {
        mTestDelay = time;

        return this;
    }
}
