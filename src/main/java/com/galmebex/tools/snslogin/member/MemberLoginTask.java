package com.galmebex.tools.snslogin.member;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.encrypt.Des;
import com.galmebex.tools.snslogin.lambda.getPublicKeyHelper;
import com.galmebex.tools.snslogin.sqlite.MemberDBHelper;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Logs a member in at the member server: the login type, the params (email and password, or a
 * social token) and, for Google, an OAuth token of the account go RSA+AES encrypted, as
 * GetMemberDataTask sends them. On status "200" the first member of "result" is stored in
 * member.db (um2 Des-encoded) and becomes the current account ("udnAccountData"/"currentAccount").
 */
public class MemberLoginTask extends AsyncTask<Void, Void, MemberData> {

    private static final String GOOGLE_SCOPE = "oauth2:profile email";

    public interface LoginListener {
        void onLoginSuccess(MemberData UDNMember);

        void onLoginFailed(String error);
    }

    private final Context mContext;
    private final int loginType;
    private final HashMap<String, String> params;
    private final Account account;
    private final String lastApp;
    private final String cognitoId;
    private LoginListener mListener;
    private String errorMessage;

    /**
     * @param lastApp   the app's name at the member server (last_app)
     * @param cognitoId the AWS Cognito pool id through which the server's public key is fetched
     */
    public MemberLoginTask(Context mContext, int loginType, HashMap<String, String> params, Account account,
                           String lastApp, String cognitoId) {
        this.mContext = mContext;
        this.loginType = loginType;
        this.params = params;
        this.account = account;
        this.lastApp = lastApp;
        this.cognitoId = cognitoId;
    }

    public void setLoginListener(LoginListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public MemberData doInBackground(Void... voids) {
        try {
            JSONObject data = new JSONObject(params);
            data.put("login_type", loginType);
            if (account != null) {
                data.put("token", GoogleAuthUtil.getToken(mContext, account, GOOGLE_SCOPE));
            }
            data.put("last_app", lastApp);
            data.put("device_id", Build.SERIAL);
            data.put("device_type", "Android");

            JSONObject result = postEncrypted(mContext, cognitoId, PublicVariable.udn_mobile_official_api
                    ? PublicVariable.udn_member_login_api : PublicVariable.udn_member_login_api_test, data);
            if (PublicVariable.udn_loginStatus_Success.equals(result.optString("status"))) {
                return saveMember(mContext, result.getJSONArray("result").getJSONObject(0));
            }
            errorMessage = result.optString("message", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(MemberData memberData) {
        super.onPostExecute(memberData);
        if (mListener == null) {
            return;
        }
        if (memberData != null) {
            mListener.onLoginSuccess(memberData);
        } else {
            mListener.onLoginFailed(errorMessage);
        }
    }

    /**
     * Encrypts data with a fresh AES key for the server's public key and posts it as the form
     * "data", "key", "id"; returns the JSON answer.
     */
    static JSONObject postEncrypted(Context context, String cognitoId, String url, JSONObject data) throws Exception {
        getPublicKeyHelper keyHelper = new getPublicKeyHelper(context, cognitoId);
        JSONObject publicKey = PublicVariable.udn_mobile_official_api ? keyHelper.getPublicKey() : keyHelper.getPublicKeyTest();
        JSONObject crypt = keyHelper.RSA_AES_ENCRYPT(publicKey.getString("key"), data.toString());
        FormBody form = new FormBody.Builder()
                .add("data", crypt.getString("data"))
                .add("key", crypt.getString("key"))
                .add("id", String.valueOf(publicKey.getInt("id")))
                .build();
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form).build()).execute();
        return new JSONObject(response.body().string());
    }

    /**
     * Stores one member of the server's answer in member.db and makes it the current account.
     */
    static MemberData saveMember(Context context, JSONObject m) throws Exception {
        MemberData member = new MemberData(
                m.getString("um2"), m.getString("member_id"), Build.SERIAL, m.getString("big_udn_id"),
                m.getString("sns_type"), m.getString("sns_account"), m.optString("token_for_business"),
                m.optString("account_number", m.getString("sns_account")), m.optString("name"), m.optString("link"),
                m.optString("profile_picture"), m.optString("email"), m.optString("mobile_number"),
                m.optString("birthday"), m.optString("gender"), m.optString("last_app"),
                m.optString("old_member_id"), m.optString("location"), "Android");
        new MemberDBHelper(context).insertData(member.getMember_id(), Des.encode(member.getUm2()), member.getDevice_id(),
                member.getBig_udn_id(), member.getSns_type(), member.getSns_account(), m.optString("token_for_business"),
                m.optString("account_number", member.getSns_account()), m.optString("name"), member.getLink(),
                member.getProfile_picture(), member.getEmail(), member.getMobile_number(), m.optString("birthday"),
                member.getGender(), m.optString("last_app"), m.optString("old_member_id"), member.getLocation(),
                m.optString("hash"), "Android");
        context.getSharedPreferences("udnAccountData", Context.MODE_PRIVATE).edit()
                .putString("currentAccount", member.getMember_id()).apply();
        return member;
    }
}
