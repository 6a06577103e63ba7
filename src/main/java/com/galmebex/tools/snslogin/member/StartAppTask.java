package com.galmebex.tools.snslogin.member;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;

import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.encrypt.Des;
import com.galmebex.tools.snslogin.sqlite.MemberDBHelper;

import org.json.JSONObject;

/**
 * Tells the member server at app start that the stored member is back, with its um2 from
 * member.db and the push token: execute(memberId, pushToken, lastApp, appId). The listener gets
 * true on status "200", else false and the server's status (udn_login_status_timeout_code when
 * the stored login has expired). A refreshed member in "result" is stored again.
 */
public class StartAppTask extends AsyncTask<String, Void, JSONObject> {

    public interface ResultListener {
        void onFinished(Boolean loginSuccess, String msg);
    }

    private final Context mContext;
    private final String AWS_Cognito_ID;
    private ResultListener mListener;

    public StartAppTask(Context mContext, String AWS_Cognito_ID) {
        this.mContext = mContext;
        this.AWS_Cognito_ID = AWS_Cognito_ID;
    }

    public void setResultListener(ResultListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public JSONObject doInBackground(String... params) {
        // Without a stored member there is nothing to tell.
        if (params[0] == null) {
            return null;
        }
        try {
            String um2 = null;
            Cursor cursor = new MemberDBHelper(mContext).getMemberData(params[0]);
            if (cursor.moveToFirst()) {
                um2 = Des.decode(cursor.getString(cursor.getColumnIndexOrThrow("um2")));
            }
            cursor.close();

            JSONObject data = new JSONObject();
            data.put("member_id", params[0]);
            data.put("um2", um2);
            data.put("push_token", params[1]);
            data.put("last_app", params[2]);
            data.put("app_id", params[3]);
            data.put("device_id", Build.SERIAL);
            data.put("device_type", "Android");
            JSONObject result = MemberLoginTask.postEncrypted(mContext, AWS_Cognito_ID, PublicVariable.udn_mobile_official_api
                    ? PublicVariable.udn_start_app_api : PublicVariable.udn_start_app_api_test, data);
            if (PublicVariable.udn_loginStatus_Success.equals(result.optString("status"))
                    && result.optJSONArray("result") != null && result.getJSONArray("result").length() != 0) {
                MemberLoginTask.saveMember(mContext, result.getJSONArray("result").getJSONObject(0));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if (mListener == null) {
            return;
        }
        if (result == null) {
            mListener.onFinished(false, null);
        } else {
            String status = result.optString("status");
            mListener.onFinished(PublicVariable.udn_loginStatus_Success.equals(status), status);
        }
    }
}
