/*
 * Asks the member API to resend a phone verification code for an id, phone number (acttel) and
 * registerFromSite, running the request on an AsyncTask background thread. A listener must be set
 * through setOnDataReceiveListener before execution, since onPreExecute and onPostExecute call it
 * without a null check. The JSON object parsed from the response goes to onReceiveSuccess, and any
 * exception during the call or parse ends in onReceiveFailed("error").
 */
package com.galmebex.tools.snslogin.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.galmebex.tools.snslogin.MemberApiConnection;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ResendVerifyPhone extends AsyncTask<Void, Void, JSONObject> {

    private OnMemberCheckListener mListener;
    /**
     * Passed to MemberApiConnection.ResendVerifyPhone, whose returned string is used as the URL
     * base.
     */
    private boolean isOfficial;
    private Context mContext;
    private String id;
    private String acttel;
    private String registerFromSite;

    public ResendVerifyPhone(Context context, String id,String acttel, String registerFromSite, boolean isOfficial) {
        mContext = context;
        this.id = id;
        this.acttel = acttel;
        this.registerFromSite = registerFromSite;
        this.isOfficial = isOfficial;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        mListener.onReceiveTaskStart();
    }

    public void setOnDataReceiveListener(OnMemberCheckListener listener) {
        mListener = listener;
    }

    @Override
    public JSONObject doInBackground(Void... voids) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .build();

        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("id ", id);
        requestBody.add("acttel ", acttel);
        requestBody.add("registerFromSite ", registerFromSite);
        requestBody.build();
        // All three values are percent-encoded with Uri.encode and sent as GET query parameters in
        // the order id, acttel, registerFromSite.
        String url =      MemberApiConnection.ResendVerifyPhone(isOfficial) +"?" + "id" + "=" +Uri.encode(id) + "&"+"acttel" + "=" +Uri.encode(acttel) + "&" + "registerFromSite" + "=" +Uri.encode(registerFromSite);


        Request request = new Request.Builder()
                .url(url)
                .get().build();

        Response response;
        try {
            response = client.newCall(request).execute();
            // The body is read in full as a string. A body that is not a JSON object throws in the
            // JSONObject constructor and falls to the catch, which produces a null return.
            String jsonResponse = response.body().string();

            return new JSONObject(jsonResponse);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        // Null is the single signal that the request or the parse failed.
        if (jsonObject != null) {
            mListener.onReceiveSuccess(jsonObject);
        } else {
            mListener.onReceiveFailed("error");
        }
    }

    /**
     * Calls arrive on the UI thread: start before the request, then one of success or failure
     * unless the task is cancelled.
     */
    public interface OnMemberCheckListener {
        void onReceiveTaskStart();

        void onReceiveSuccess(JSONObject data);

        void onReceiveFailed(String errorMsg);
    }
}
