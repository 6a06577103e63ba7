/*
 * Downloads one URL into a byte array on an AsyncTask background thread while holding a partial
 * wake lock. onPreExecute takes the lock if the weakly held Context is still alive. doInBackground
 * requires HTTP 200, reads the body in 4096-byte chunks, publishes percentage progress when the
 * length is known, joins the chunks and hands the bytes to onGotFinalByteData for subclasses to
 * override. The result reports success, failure with a message, or cancellation, and onPostExecute
 * or onCancelled releases the lock.
 */
package com.galmebex.lib.hybridad.ericlib.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.galmebex.lib.hybridad.ericlib.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * 只負責下載內容成 Byte Array
 */
public class AsyncDownloadToByteArrayStatic<C extends Context> extends AsyncTask<String, Integer, AsyncDownloadToByteArrayStatic<C>.AsyncDownloadToByteArrayResult> {

    /**
     * Inner class, so each instance belongs to the task that made it. result holds one of the
     * RESULT_ constants.
     */
    public class AsyncDownloadToByteArrayResult {

        public AsyncDownloadToByteArrayResult(int resultParam, String errMsgParam) {
            result = resultParam;
            errMsg = errMsgParam;
        }

        /**
         * 結果狀態（RESULT_SUCCESS、RESULT_FAIL 或 RESULT_CANCEL）
         */
        public int result;
        /**
         * 錯誤訊息
         */
        public String errMsg;

    }

    /**
     * One read's buffer plus how many of its bytes are valid. A fresh instance is made for each
     * read, so earlier chunks are not overwritten.
     */
    public class PrvData {
        int count = 0;
        byte[] data = new byte[LEN_4096];
    }

    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = -1;

    private static final int LEN_4096 = 4096;
    private static final int PROGRESS_MAX = 100;

    private PowerManager.WakeLock mWakeLock;

    protected String mURL;
    protected boolean mIsDebug = false;
    // 僅用於測試模擬網路回應慢的程式行為。
    protected long mTestDelay = 0;

    /**
     * Only onPreExecute in this class reads the referenced Context, to obtain the PowerManager.
     */
    public AsyncDownloadToByteArrayStatic(C context) {
        mCRef = new WeakReference<C>(context);
    }

    protected final WeakReference<C> mCRef;

    /**
     * 平行處理，不需要等待這個 AsyncTask 物件被執行完。
     *
     * @throws IllegalStateException
     */
    public boolean executeParalleled(String... params) {
        // Runs on the shared thread pool instead of queuing behind other AsyncTasks on the serial
        // executor. Returns false if the pool rejects the task.
        try {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            return true;
        } catch (RejectedExecutionException ex) {
            Utility.logE("executeParalleled(): e = " + ex);
            return false;
        }
    }

    /**
     * Called on the background thread, not the UI thread, with the complete body just before the
     * success result is returned. The default does nothing.
     */
    public void onGotFinalByteData(byte[] ba) {

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        C context = mCRef.get();
        if (context != null) {
            // Take a wake lock to prevent the device from going to sleep during the download.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            // Held until onPostExecute or onCancelled releases it.
            mWakeLock.acquire();
        }
    }

    public AsyncDownloadToByteArrayStatic<C> setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
        return this;
    }

    public AsyncDownloadToByteArrayStatic<C> setTestDelay(long testDelay) {
        mTestDelay = testDelay;
        return this;
    }

    @Override
    public AsyncDownloadToByteArrayResult doInBackground(String... params) {

        InputStream input = null;
        HttpURLConnection conn = null;
        byte[] finalByteData;

        try {

            // Kept so subclasses can see which URL this task fetched. Only the first parameter is
            // used.
            mURL = params[0];

            if (mIsDebug) {
                Utility.logD("doInBackground(): mURL = " + mURL);
            }

            URL url = new URL(Utility.encodeURLSpace(params[0]));
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // getResponseCode sends the request. Any status other than 200 ends as RESULT_FAIL,
            // with the code and response message in errMsg.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String errMsg = "Server returned HTTP " + conn.getResponseCode() + " "
                        + conn.getResponseMessage();
                return new AsyncDownloadToByteArrayResult(RESULT_FAIL, errMsg);
            }

            // 計算出檔案大小
            int fileLength = conn.getContentLength();

            // 從網路串流包出檔案
            input = conn.getInputStream();

            ArrayList<PrvData> dataList = new ArrayList<>();
            int totalTransRBytes = 0;
            int readCount;

            PrvData data;

            while (true) {

                data = new PrvData();

                // read may fill fewer than 4096 bytes, so count, not the buffer length, marks the
                // valid part.
                readCount = input.read(data.data);
                data.count = readCount;
                // EOF
                if (readCount == -1) {
                    break;
                }

                // Checked once per chunk, so a cancel takes effect only after the current read
                // returns.
                if (isCancelled()) {
                    input.close();
                    return new AsyncDownloadToByteArrayResult(RESULT_CANCEL, "");
                }

                totalTransRBytes += readCount;
                dataList.add(data);
                // getContentLength is -1 when the length is unknown, and then no progress is
                // published. Widening to long keeps the multiply from overflowing int: 2048 of
                // 8192 bytes gives 2048 * 100 / 8192 = 25.
                if (fileLength > 0) {
                    // 回報下載進度百分比
                    publishProgress((int) ((long) totalTransRBytes * PROGRESS_MAX / fileLength));
                }
            }

            // Allocated at the exact total, then chunks are copied in order, skipping each
            // buffer's unused tail.
            finalByteData = new byte[totalTransRBytes];

            int count = 0;
            for (PrvData prvData : dataList) {
                for (int i = 0; i < prvData.count; i++) {
                    finalByteData[count++] = prvData.data[i];
                }
            }

        } catch (Exception ex) {
            // Any exception, such as a bad URL or an I/O error, becomes RESULT_FAIL with the
            // exception text. The finally block still closes the stream and the connection.
            return new AsyncDownloadToByteArrayResult(RESULT_FAIL, ex.toString());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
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

        // Reached only after a complete read. The bytes go to the hook, not into the result
        // object.
        onGotFinalByteData(finalByteData);
        return new AsyncDownloadToByteArrayResult(RESULT_SUCCESS, "");
    }

    @Override
    public void onPostExecute(AsyncDownloadToByteArrayResult result) {
        mWakeLock.release();
    }

    @Override
    public void onCancelled(AsyncDownloadToByteArrayResult result) {
        super.onCancelled(result);
        // The null and held checks cover the case where no lock was taken because the Context was
        // already gone.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

}
