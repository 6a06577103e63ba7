/*
 * Loads one member's data in the background, from either the local member database or the member
 * API, and delivers it to a ResultListener on the main thread. The localData flag set at
 * construction picks the source. In both cases params[0] is the lookup value: it is an um2 for the
 * database, and it is sent as "value1" to the API. The API path fetches a public key through
 * getPublicKeyHelper, encrypts the request with it, posts a form and maps the first entry of the
 * response's result array. Every failure reaches onFinished as null, whether it is a missing row,
 * a missing field or a thrown exception.
 */
package com.galmebex.tools.snslogin.member;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.galmebex.tools.snslogin.PublicVariable;
import com.galmebex.tools.snslogin.encrypt.AES;
import com.galmebex.tools.snslogin.encrypt.Des;
import com.galmebex.tools.snslogin.encrypt.RSA;
import com.galmebex.tools.snslogin.lambda.getPublicKeyHelper;
import com.galmebex.tools.snslogin.sqlite.MemberDBHelper;

import java.net.URL;
import java.security.interfaces.RSAPublicKey;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class GetMemberDataTask extends AsyncTask<String, Void, MemberData> {

    private Context mContext;
    private ResultListener mListener;

    private MemberDBHelper memberDBHelper;

    //AWS ID
    private String AWS_Cognito_ID;

    //判斷是否是用UM2取得
    private boolean localData;

    /**
     * UM2方式取得資料的Task
     * @param mContext Activity
     * @param AWS_Cognito_ID AWS_Cognito_ID
     */
    public GetMemberDataTask(Context mContext, String AWS_Cognito_ID, boolean localData){
        this.mContext = mContext;
        this.AWS_Cognito_ID = AWS_Cognito_ID;
        this.localData = localData;

        memberDBHelper = new MemberDBHelper(mContext);
    }

    public interface ResultListener{
        void onFinished(MemberData memberData);
    }

    public void setResultListener(ResultListener mListener){
        this.mListener = mListener;
    }

    /**
     * Uses the same hybrid scheme as getPublicKeyHelper.RSA_AES_ENCRYPT. A new AES key encrypts
     * the data and the RSA key encrypts the AES key; both are Base64-encoded without padding or
     * wrapping under "data" and "key". Returns null on any failure.
     */
    private JSONObject RSA_AES_ENCRYPT(String PubKey, String orginData){
        byte[] encryption = null;
        byte[] data = null;
        String  mAESkey = null;
        try {
            mAESkey = AES . generateKeyString ();
            RSAPublicKey rsaPublicKey = RSA.loadPublicKey(PubKey);
            data = AES.encrypt(orginData . getBytes (), mAESkey . getBytes ());
            encryption = RSA.encryptByPublicKey(mAESkey . getBytes (),rsaPublicKey);
            JSONObject params = new JSONObject();
            params.put("key", Base64.encodeToString(encryption, Base64.NO_PADDING | Base64.NO_WRAP));
            params.put("data", Base64.encodeToString(data, Base64.NO_PADDING | Base64.NO_WRAP));
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public MemberData doInBackground(String... params) {
        try{
            if (localData){
                //UM2方式
                String um2 = params[0];

                // Looks up the row by the um2 passed in. The stored um2 column is Des-decoded
                // below before it goes into MemberData.
                Cursor mCursor = memberDBHelper.getMemberData(um2);

                MemberData memberData;

                // moveToFirst is false for an empty cursor, so a missing row yields null instead
                // of an exception.
                if (mCursor.moveToFirst() && mCursor.getCount() != 0){

                    // Arguments follow MemberData's constructor order. A missing column makes
                    // getColumnIndexOrThrow throw, and the outer catch turns that into null.
                    memberData = new MemberData(
                            Des.decode(mCursor.getString(mCursor.getColumnIndexOrThrow("um2"))),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("member_id")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("device_id")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("big_udn_id")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("sns_type")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("sns_account")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("token_for_business")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("account_number")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("name")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("link")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("profile_picture")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("email")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("mobile_number")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("birthday")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("gender")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("last_app")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("old_member_id")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("location")),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("device_type"))
                    );
                }else{
                    memberData = null;
                }

                mCursor.close();

                return memberData;
            }else{
                /*
                 * 單純用帳號取得資料
                 */
                //取得所有的會員資料，api需要被加密
                URL va_post_api = new URL(PublicVariable.udn_get_member_data_api);
                // The test endpoint replaces the official one when udn_mobile_official_api is
                // false. The same flag selects the test key below, so the key and the endpoint
                // always come from the same side.
                if(!PublicVariable.udn_mobile_official_api){
                    va_post_api = new URL(PublicVariable.udn_get_member_data_api_test);
                }
                String value1 = params[0];

                //要被加密的資料，會先轉化成JSON後加密
                JSONObject data = new JSONObject();
                data.put("value1", value1);

                JSONObject mPublicData = null;
                getPublicKeyHelper keyHelper = new getPublicKeyHelper(mContext, AWS_Cognito_ID);
                if(!PublicVariable.udn_mobile_official_api)
                    mPublicData = keyHelper.getPublicKeyTest();
                else
                    mPublicData = keyHelper.getPublicKey();

                // If the key fetch returned null, this getString throws and the catch leads to a
                // null result. A null from the encryption step returns null directly.
                JSONObject cryptData = RSA_AES_ENCRYPT(mPublicData.getString("key"), data.toString());
                if (cryptData == null)
                    return null;

                OkHttpClient client = new OkHttpClient();
                // The form carries the encrypted payload and the wrapped AES key. It also carries
                // the id returned with the public key, read with getInt and sent as its decimal
                // string.
                FormBody postData = new FormBody.Builder()
                        .add("data", cryptData.getString("data"))
                        .add("key", cryptData.getString("key"))
                        .add("id", String.valueOf(mPublicData.getInt("id"))).build();

                Request va_Request = new Request.Builder()
                        .url(va_post_api)
                        .post(postData)
                        .build();

                // execute blocks until the response arrives, which is why this code runs in
                // doInBackground.
                Response va_Response = client.newCall(va_Request).execute();

                JSONObject result = new JSONObject(va_Response.body().string());

                // Only status "200" with a non-empty result array yields data. For example,
                // {"status":"200","result":[]} or any other status falls through to the final
                // null.
                if (result.has("status") && result.getString("status").equals("200")){
                    if (result.has("result") && result.getJSONArray("result").length() != 0){
                        // Built from result[0], with um2 passed as null, Build.SERIAL as the
                        // device id and the literal "Android" as the device type. Any missing
                        // field makes getString throw, which ends in null.
                        return new MemberData(
                                null,
                                result.getJSONArray("result").getJSONObject(0).getString("member_id"),
                                Build.SERIAL,
                                result.getJSONArray("result").getJSONObject(0).getString("big_udn_id"),
                                result.getJSONArray("result").getJSONObject(0).getString("sns_type"),
                                result.getJSONArray("result").getJSONObject(0).getString("sns_account"),
                                result.getJSONArray("result").getJSONObject(0).getString("token_for_business"),
                                result.getJSONArray("result").getJSONObject(0).getString("account_number"),
                                result.getJSONArray("result").getJSONObject(0).getString("name"),
                                result.getJSONArray("result").getJSONObject(0).getString("link"),
                                result.getJSONArray("result").getJSONObject(0).getString("profile_picture"),
                                result.getJSONArray("result").getJSONObject(0).getString("email"),
                                result.getJSONArray("result").getJSONObject(0).getString("mobile_number"),
                                result.getJSONArray("result").getJSONObject(0).getString("birthday"),
                                result.getJSONArray("result").getJSONObject(0).getString("gender"),
                                result.getJSONArray("result").getJSONObject(0).getString("last_app"),
                                result.getJSONArray("result").getJSONObject(0).getString("old_member_id"),
                                result.getJSONArray("result").getJSONObject(0).getString("location"),
                                "Android"
                        );
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(MemberData memberData) {
        super.onPostExecute(memberData);
        if (mListener != null)
            mListener.onFinished(memberData);
    }
}
