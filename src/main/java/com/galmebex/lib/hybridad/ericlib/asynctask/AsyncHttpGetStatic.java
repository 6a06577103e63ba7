/*
 * Fetches one URL with HTTP GET on a background thread and returns its body as a string in an
 * AsyncHttpRequestResult. An optional ProgressDialog is shown from onPreExecute and dismissed in
 * onPostExecute or onCancelled. doInBackground opens the connection, lets subclasses adjust it
 * through onConnectionOpened, follows a Location header once and reads the body. On error it picks
 * a message based on network availability. The request code and URL stay in protected fields for
 * subclasses.
 */
package com.galmebex.lib.hybridad.ericlib.asynctask;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.galmebex.lib.hybridad.R;
import com.galmebex.lib.hybridad.ericlib.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 在後台執行緒執行 HTTP GET 的 AsyncTask。<br>
 * 以 {@link WeakReference} 持有傳入的 Context，
 * 這樣 Activity 或 Fragment 物件結束時不會被這個 AsyncTask 物件留住，仍可被 Garbage Collection 處理。
 */
public class AsyncHttpGetStatic<C extends Context> extends AsyncTask<AsyncHttpRequestPara, Void, AsyncHttpRequestResult> {

    private boolean mIsDebug = false;

    /**
     * When true, onPostExecute logs failed requests. setLogError turns this off.
     */
    private boolean mLogError = true;

    /**
     * Milliseconds to sleep after a successful read; 0 or less skips the sleep.
     */
    private long mTestDelay = 0;

    private final boolean mShowProg;
    private final String mProgMsg;
    private ProgressDialog mProg;

    protected final WeakReference<C> mCRef;
    protected String mURL;

    /**
     * HTTP Get 的執行請求碼
     */
    protected final int mRequestCode;

    /**
     * Shortest form: request code 0 and no progress dialog.
     */
    public AsyncHttpGetStatic(C context) {
        this(0, context, false, null);
    }

    /**
     * 平行處理，不需要等待這個 AsyncTask 物件被執行完。
     *
     * @throws IllegalStateException
     */
    @SuppressLint("ObsoleteSdkInt")
    public void executeParalleled(AsyncHttpRequestPara... params) {
        // A RejectedExecutionException from the pool is not caught here and reaches the caller.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Called on the background thread right after the first connection opens and before any header
     * is read, so request properties can still be set. The default does nothing, and it is not
     * called for a redirected connection.
     */
    public void onConnectionOpened(HttpURLConnection conn) {

    }

    @Override
    public void onPreExecute() {
        C c = mCRef.get();
        // Runs on the UI thread before doInBackground, and needs both a live Context and showProg.
        if (c != null && mShowProg) {
            mProg = new ProgressDialog(c);
            if (mProgMsg != null) {
                mProg.setMessage(mProgMsg);
            }
            mProg.show();
        }
    }

    public AsyncHttpGetStatic<C> setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
        return this;
    }

    public AsyncHttpGetStatic<C> setLogError(boolean logError) {
        mLogError = logError;
        return this;
    }

    public AsyncHttpGetStatic<C> setTestDelay(long testDelay) {
        mTestDelay = testDelay;
        return this;
    }

    public AsyncHttpGetStatic(int requestCode, C context) {
        this(requestCode, context, false, null);
    }

    /**
     * 下載的內容存入 result.content
     * @param requestPara 只能有一個，其 urlString 必填
     */
    @Override
    public AsyncHttpRequestResult doInBackground(AsyncHttpRequestPara... requestPara) {
        AsyncHttpRequestResult result = new AsyncHttpRequestResult(false);

        // Exactly one parameter is accepted. null or several give an argument-error result.
        if (requestPara == null || requestPara.length != 1) {
            result.errMsg = "doInBackground(): Argument error.";
            return result;
        }

        mURL = requestPara[0].urlString;

        if (mIsDebug) {
            Utility.logD("doInBackground(): mURL = " + mURL);
        }

        URL url;
        try {
            url = new URL(requestPara[0].urlString);
        } catch (MalformedURLException ex) {
            result.errMsg = "doInBackground(): " + ex.toString();
            return result;
        }

        HttpURLConnection conn = null;
        try {

            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            onConnectionOpened(conn);

            // 若有 Location 轉址才重新連線
            String locationStr = conn.getHeaderField("Location");
            if (locationStr != null) {
                url = new URL(locationStr);
                conn.disconnect();
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            }

            if (mIsDebug) {
                Utility.logD("doInBackground(): conn.getResponseCode() = " + conn.getResponseCode());
            }

            // For status 400 or above, HttpURLConnection.getInputStream throws an IOException,
            // which is handled below.
            result.content = Utility.inputStreamToString(conn.getInputStream());

            conn.disconnect();
        } catch (IOException ex) {
            // With a live Context, the exception text is used when Utility.checkNetworkStatus
            // reports true, and the localized no_internet string otherwise. Without a Context, the
            // exception text is used.
            C c = mCRef.get();
            if (c != null) {
                if (Utility.checkNetworkStatus(c)) {
                    result.errMsg = "doInBackground(): " + ex.toString();
                } else {
                    result.errMsg = c.getString(R.string.no_internet);
                }
            } else {
                result.errMsg = "doInBackground(): " + ex.toString();
            }
            return result;
        } catch (Exception ex) {
            // Same message rules as the IOException branch, for any other exception, such as a
            // runtime error from the stream helper.
            C c = mCRef.get();
            if (c != null) {
                if (Utility.checkNetworkStatus(c)) {
                    result.errMsg = "doInBackground(): " + ex.toString();
                } else {
                    result.errMsg = c.getString(R.string.no_internet);
                }
            } else {
                result.errMsg = "doInBackground(): " + ex.toString();
            }
            return result;
        } finally {
            // Runs on every path, including the early returns from the catch blocks.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // 僅用於測試模擬網路回應慢的程式行為。
        if (mTestDelay > 0) {
            try {
                Thread.sleep(mTestDelay);
            } catch (InterruptedException ignored) {
            }
        }
        // Set only here, after the body is read and the optional delay has passed. Every earlier
        // return keeps the value given at construction.
        result.isSuccess = true;
        return result;
    }

    @Override
    public void onCancelled(AsyncHttpRequestResult result) {
        if (mProg != null) {
            mProg.dismiss();
        }
    }

    @Override
    public void onPostExecute(AsyncHttpRequestResult result) {
        if (mProg != null) {
            mProg.dismiss();
        }
        // Logged on the UI thread with the URL recorded in doInBackground. mURL is still null if
        // the argument check failed.
        if (!result.isSuccess && mLogError) {
            Utility.logE("AsyncHttpGet.onPostExecute(): " + mURL + " : " + result.errMsg);
        }
    }

    /**
     * @param showProg  是否顯示進度對話框
     */
    public AsyncHttpGetStatic(int requestCode, C context, boolean showProg) {
        this(requestCode, context, showProg, null);
    }

    /**
     * @param showProg  是否顯示進度對話框
     * @param progMsg   進度對話框的提示語句
     */
    public AsyncHttpGetStatic(int requestCode, C context, boolean showProg, String progMsg) {
        // All other constructors funnel here. A null progMsg leaves the dialog without a message.
        mRequestCode = requestCode;
        mCRef = new WeakReference<>(context);
        mShowProg = showProg;
        mProgMsg = progMsg;
    }
}
