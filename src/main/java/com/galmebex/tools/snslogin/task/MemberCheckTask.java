/*
 * Posts one prepared form to a fixed URL off the main thread and hands the reply to one listener.
 * onPreExecute signals the start, doInBackground fetches and parses the reply, and onPostExecute
 * maps a null result to onReceiveFailed("error") and anything else to onReceiveSuccess. Subclasses
 * pass the URL and form through the constructor and the listener through setListener, which must
 * be called before execute.
 */
package com.galmebex.tools.snslogin.task;

import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts one form to a member service and reports the parsed JSON reply to the listener on the UI
 * thread; any failure (connection, timeout, non-JSON text) is reported as "error".
 */
public abstract class MemberCheckTask extends AsyncTask<Void, Void, JSONObject> {

    public interface Listener {
        default void onReceiveTaskStart() {
        }

        void onReceiveSuccess(JSONObject data);

        void onReceiveFailed(String errorMsg);
    }

    private final String url;
    private final FormBody form;
    private Listener mListener;

    MemberCheckTask(String url, FormBody form) {
        this.url = url;
        this.form = form;
    }

    void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before the request, and the listener is called without a null
        // check.
        mListener.onReceiveTaskStart();
    }

    @Override
    public JSONObject doInBackground(Void... voids) {
        // A new client is built for each call, and only the connect timeout is raised, to 30 s.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).post(form).build();
        try {
            Response response = client.newCall(request).execute();
            // The HTTP status is not checked, so any body that parses as a JSON object counts as
            // success. An array or plain text throws here and ends in the catch, which returns
            // null.
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        if (jsonObject != null) {
            mListener.onReceiveSuccess(jsonObject);
        } else {
            mListener.onReceiveFailed("error");
        }
    }

    static FormBody.Builder form(String token, String site, String siteName) {
        return new FormBody.Builder()
                .add("token", token)
                .add("site", site)
                .add("siteName", siteName);
    }
}
