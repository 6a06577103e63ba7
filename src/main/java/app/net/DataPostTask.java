/*
 * Sends one HTTP POST in the background and returns the response body as T when the status is 200,
 * or null otherwise. The body format comes from the static RequestParams.mode: 1 writes the body
 * as UTF-8 text, 2 writes a multipart form, and any other value writes no body. The stored cookie
 * comes from RequestParams.token. Calls run in order: onPreExecute calls prepareUi, doInBackground
 * performs the request, and onPostExecute passes the result and the latest cookie to handleResult.
 * Subclasses supply the three hooks.
 */
package app.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.RequestParams;

public abstract class DataPostTask<T> extends AsyncTask<String, Integer, T> {

    /**
     * Set only by doInBackground: the body text for a 200 status, null for any other status.
     */
    public String response;        // 把讀檔的結果存到這 供 onPostExecute 拿出來用
    /**
     * Copied from the static RequestParams.mode when the task runs, so it reflects whichever
     * caller set it last; FormEncoder.buildQuery sets it to 1.
     */
    public int mode;
    /**
     * Starts as RequestParams.token, or "" when that is null. It is replaced by the name=value
     * part of any set-cookie header and then handed to handleResult.
     */
    public String cookie;         //cookie

    public final boolean dismissOnDelay;
    public final ProgressDialog progressDialog;
    public final RequestParams params;

    public DataPostTask(Context context, RequestParams p) {
        this.params = p;
        // This constructor always enables the delayed cancel in onPostExecute.
        dismissOnDelay = true;
        progressDialog = new ProgressDialog(context);
        // The dialog cannot be dismissed by the user until onPostExecute's timer makes it
        // cancelable on an outside touch.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public final void onPreExecute() {
        prepareUi();
        super.onPreExecute();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T doInBackground(String... urls) {
        new ArrayList<>();
        HttpURLConnection con = null;
        DataOutputStream output = null;

        try {
            // The connection is wrapped for Firebase Performance monitoring and cast back to
            // HttpURLConnection for the header and mode setup below.
            con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(urls[0]).openConnection());

            String data = this.params.getBody();

            mode = RequestParams.mode;
            cookie = RequestParams.token;
            if (cookie != null) {
                // 如果有儲存 cookie 就把 cookie 讀到 app 的 session cookie 裡
                if (!cookie.equals("")) {
                    CookieManager cookieManager = new CookieManager();
                    List<HttpCookie> cookieList = HttpCookie.parse(cookie);
                    // Only the first cookie from the parsed token is used.
                    HttpCookie httpCookie = cookieList.get(0);
                    cookieManager.getCookieStore().add(null, httpCookie);
                    if (cookieManager.getCookieStore().getCookies().size() > 0) {
                        // The Cookie header holds every cookie in the store joined by ";"; here
                        // that is the single cookie added above.
                        con.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
                        Log.d("getCookieum2", " 有帶著 cookie 去要資料");
                    }
                }

            } else {
                // A missing token becomes an empty string, so handleResult gets "" instead of null
                // when the request does not set a new cookie.
                cookie = "";
            }

            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);


            switch (mode) {
                case 1:
                    // Chunk length 0 selects the default chunk size. Because doOutput is true,
                    // HttpURLConnection sends a POST.
                    con.setChunkedStreamingMode(0);
                    BufferedOutputStream out = new BufferedOutputStream(con.getOutputStream());
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out, "UTF-8");
                    outputStreamWriter.write(data);
                    // The flush pushes the text through the writer and the buffered stream before
                    // the response is requested below.
                    outputStreamWriter.flush();
                    break;

                case 2:
                    // The body is streamed in 256 KiB chunks. Timeouts are 10 s for reads and 15 s
                    // for the connection.
                    con.setChunkedStreamingMode(256 * 1024);//設置分段上傳
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");
                    con.setRequestProperty("ENCTYPE", "multipart/form-data");
                    //設置請求格式爲post類型
                    con.setRequestProperty("Content-Type", "multipart/form-data;boundary=********************c8763");
                    con.setRequestMethod("POST");
                    con.setReadTimeout(10000);
                    //設置連接主機超時（單位：毫秒）
                    con.setConnectTimeout(15000);
                    con.connect();
                    //DataOutputStream 是java.io包中的一種輔助流
                    output = new DataOutputStream(con.getOutputStream());

                    // The data must be a JSON object keyed "0", "1", … each holding a [key, value]
                    // array. For example, {"0":["name","abc"],"1":["id","7"]} writes the fields
                    // name and id in that order. Because the loop runs by count, the indexes must
                    // be consecutive from 0.
                    if (data != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            for (int i = 0; i < jsonObject.length(); i++) {
                                String key = (String) jsonObject.getJSONArray(String.valueOf(i)).get(0);
                                String value = (String) jsonObject.getJSONArray(String.valueOf(i)).get(1);
                                RequestParams.writeFormField(output, key, value);
                                Log.d("DataPostTaskTools", "key: " + key +", value: " +value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            try {
                                output.writeBytes(URLEncoder.encode(data, "UTF-8"));
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        Log.d("DataPostTaskTools", "data: \n" + data);
                    }
                    output.flush();
                    output.close();
                    break;
            }

            // Reading a header makes the connection send the request, so this step must come after
            // the body is written. Only the part before the first ";" is kept; for example,
            // "sid=abc; Path=/" becomes "sid=abc".
            if (con.getHeaderField("set-cookie") != null) {
                cookie = con.getHeaderField("set-cookie");
                int end = cookie.indexOf(";");
                if (end >= 0) {
                    cookie = cookie.substring(0, end);
                }
            }

            int statusCode = con.getResponseCode();
            Log.d("DataPostTaskTools", "statusCode: " + statusCode);

            InputStream in;
            // Only 200 reads the body. Every other status, 201 included, leaves response null.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(con.getInputStream());
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] tem = new byte[4069];

                    int result;
                    // Chunks are copied into memory until read returns -1, which marks the end of
                    // the stream.
                    while ((result = in.read(tem)) != -1) {
                        bos.write(tem, 0, result);
                    }
                    in.close();
                    bos.close();

                    byte[] b1 = bos.toByteArray();
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    response = new String(b1);

                    Log.d("DataPostTaskTools", "response: " + response);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                response = null;
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed and the connection released on every path, including the early
            // null returns.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }

        // The unchecked cast means the result is always the String response. A subclass that
        // declares a different T gets a ClassCastException where it uses the value.
        return (T) response;
    }

    /**
     * 在doInBackground方法執行結束之後在運行，該方法運行在UI線程中
     */
    @Override
    public final void onPostExecute(T result) {
        // handleResult runs on the UI thread before the delayed-cancel timer starts.
        handleResult(result, cookie);

        Log.d("DataPostTaskTools", "onPostExecute result: " + result);
        Log.d("DataPostTaskTools", "onPostExecute response: " + response);

        if (dismissOnDelay) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // After 15 s, a background thread makes the dialog cancelable by an
                        // outside touch.
                        Thread.sleep(15000);
                        progressDialog.setCanceledOnTouchOutside(true);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });

            thread.start();
        }
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        // The progress values are ignored; each update only calls updateUi.
        updateUi();
        super.onProgressUpdate(values);
    }

    /***
     * The following interfaces can be override.
     */

    public abstract void handleResult(T result, String cookie);

    /**
     * Runs on the UI thread before the request starts.
     */
    public abstract void prepareUi();

    public abstract void updateUi();


}
