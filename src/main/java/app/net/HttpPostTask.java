/*
 * Posts one PostRequest body in the background and returns a PostResult. The request carries the
 * App's stored cookie, and any set-cookie reply is saved back to the App for the next request.
 * doInBackground reaches the App through the static activity field, which the PostRequest
 * constructor sets. So a PostRequest must be created before the task runs.
 */
package app.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpPostTask<C extends Context> extends AsyncTask<HttpPostTask.PostRequest, Integer, PostResult> {

    /**
     * Holds the name=value part of the last set-cookie header received; it is also copied to
     * app.cookie.
     */
    public static String sessionCookie;
    /**
     * Set by the PostRequest constructor and read in doInBackground to get the App.
     */
    public static Activity activity;
    /**
     * The weak reference lets the context be collected while the task runs. A cleared reference
     * skips the dialog and the connectivity check.
     */
    public final WeakReference<C> contextRef;
    public final String message;
    public final boolean showProgress;
    public ProgressDialog progressDialog;

    public HttpPostTask(C context) {
        contextRef = new WeakReference<>(context);
        // With showProgress false, onPreExecute never creates a dialog for tasks built by this
        // constructor.
        showProgress = false;
        message=null;
    }


    @Override
    public final PostResult doInBackground(PostRequest... requests) {
        PostResult postResult = new PostResult();

        // Exactly one request is accepted. Otherwise the result keeps success false and response
        // null.
        if(requests==null||requests.length!=1) return postResult;


        URL url = null;
        String body = requests[0].url;

        HttpURLConnection urlConnection = null;

        try {
            url = new URL(requests[0].url);
        } catch (java.net.MalformedURLException e) {

            e.toString();
            // A malformed URL fails the request before any network work.
            return postResult;
        }

        try {

            // Requires the application object to be an App, which holds the cookie shared across
            // requests.
            final App app = (App) activity.getApplication();

            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            List<HttpCookie> cookieList = null;
            if (!TextUtils.isEmpty(app.cookie)) {
                try {
                    // A cookie string that cannot be parsed is ignored, and the request goes out
                    // without a Cookie header.
                    cookieList = HttpCookie.parse(app.cookie);
                } catch (IllegalArgumentException e) {
                    e.toString();
                }
            }
            if (cookieList != null && !cookieList.isEmpty()) {
                CookieManager cookieManager = new CookieManager();
                HttpCookie cookie = cookieList.get(0);

                cookieManager.getCookieStore().add(null, cookie);

                urlConnection.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
                Log.d("getCookieum2", " 有帶著 cookie 去要資料");
            }

            urlConnection.setDoOutput(true);
            // Chunk length 0 selects the default chunk size. Because doOutput is true,
            // HttpURLConnection sends a POST.
            urlConnection.setChunkedStreamingMode(0);


            BufferedOutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out, "UTF-8");

            outputStreamWriter.write(requests[0].body);
            outputStreamWriter.flush();

            // For error statuses such as 404 or 500, getInputStream throws an IOException, which
            // turns into an unsuccessful result.
            InputStream input = urlConnection.getInputStream();
            StringBuilder response = new StringBuilder();
            String responseText = null;

            // a read error fails the request like any other IOException
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                String strLine;
                while ((strLine = reader.readLine()) != null) {
                    response.append(strLine);
                    // Every line gets "\n" appended, so a non-empty response ends with a newline
                    // and "\r\n" line endings become "\n".
                    response.append("\n");
                }


                reader.close();
                responseText = response.toString();
            } catch (UnsupportedEncodingException e) {
                throw e;
            } catch (IOException e1) {
                throw e1;
            } finally {
                input.close();
            }

            postResult.response = responseText;

            // Only the name=value part before the first ";" is kept. It is stored both statically
            // and in the App so the next request sends it.
            if (urlConnection.getHeaderField("set-cookie") != null) {
                sessionCookie = urlConnection.getHeaderField("set-cookie");

                int end = sessionCookie.indexOf(";");
                if (end >= 0) {
                    sessionCookie = sessionCookie.substring(0, end);
                }
                app.cookie=sessionCookie;

                Log.d("Member(AsyncHttpPostSt)","cookieum2 received");
            }

            Log.d("AsyncHttpPostStatic", "statusCode : " + urlConnection.getResponseCode());
            urlConnection.disconnect();
        } catch (IOException e) {

            // Both branches below return success false. The connectivity check does not change the
            // result.
            final C context = contextRef.get();

            if (null == context) {
                e.toString();
                return postResult;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isAvailable();
            if (isConnected) e.toString();

            return postResult;
        } finally {
            // The connection is released on every path that opened it.
            if (urlConnection != null) urlConnection.disconnect();
        }

        // Reached only without an IOException.
        postResult.success = true;

        return postResult;
    }

    @Override
    public final void onCancelled(PostResult result) {

        // The dialog exists only if onPreExecute created one.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }

    }

    @Override
    public final void onPreExecute() {

        final C context = contextRef.get();
        // A dialog is shown only when the context is still alive and showProgress is set.
        if (null != context && showProgress) {

            progressDialog = new ProgressDialog(context);

            if (null != message) {
                progressDialog.setMessage(message);
            }

            progressDialog.show();
        }

        return;
    }

    /**
     * Every request targets the same fixed endpoint. The constructor also stores the activity in
     * HttpPostTask.activity, which doInBackground needs.
     */
    public final static class PostRequest {
        public final String url;
        public final String body;

        public PostRequest(MainActivity activity, String body) {
            this.url = "https://store.example/dcstore/ShowStoreProductChapterContent";
            this.body = body;
            HttpPostTask.activity = activity;
        }
    }

}
