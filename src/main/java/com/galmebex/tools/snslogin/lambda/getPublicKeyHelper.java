/*
 * Calls AWS Lambda functions through a Cognito-authenticated proxy to fetch a server RSA public
 * key, and encrypts a payload for that key. The constructor builds a caching Cognito credentials
 * provider and a Lambda invoker, both in AP_NORTHEAST_1, and keeps the generated LambdaInterface
 * proxy that the two key getters use. RSA_AES_ENCRYPT does not touch the proxy; it only needs the
 * key string taken from a getter's result.
 */
package com.galmebex.tools.snslogin.lambda;

import android.content.Context;
import android.util.Base64;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.regions.Regions;
import com.galmebex.tools.snslogin.encrypt.AES;
import com.galmebex.tools.snslogin.encrypt.RSA;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;

import org.json.JSONObject;

public class getPublicKeyHelper {

    //Lambda interface
    private LambdaInterface myInterface;

    /**
     * 要放入 AWS IdentityPool ID
     *
     * @param mContext Context
     * @param AWS_Cognito_ID AWS IdentityPool ID
     */
    public getPublicKeyHelper(Context mContext, String AWS_Cognito_ID){
        //initialize Amazon Cognito credentials provider
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                mContext,
                AWS_Cognito_ID,
                Regions.AP_NORTHEAST_1);


        //initialize Lambda proxy object
        LambdaInvokerFactory factory = new LambdaInvokerFactory(
                mContext,
                Regions.AP_NORTHEAST_1,
                credentialsProvider);

        // Calls through this proxy run synchronously over the network, so the getters must not run
        // on the main thread.
        this.myInterface = factory.build(LambdaInterface.class);
    }

    /**
     * Hybrid encryption: a fresh AES key string from AES.generateKeyString encrypts the data
     * bytes, and the RSA public key encrypts that AES key's bytes. Both results are Base64-encoded
     * without padding or line breaks into a JSON object under "key" and "data". Any failure
     * returns null.
     */
    public JSONObject RSA_AES_ENCRYPT(String PubKey, String orginData){
        byte[] encryption = null;
        byte[] data = null;
        String  mAESkey = null;
        try {
            mAESkey = AES.generateKeyString();
            RSAPublicKey rsaPublicKey = RSA.loadPublicKey(PubKey);
            data = AES.encrypt(orginData.getBytes(), mAESkey.getBytes());
            encryption = RSA.encryptByPublicKey(mAESkey.getBytes(),rsaPublicKey);
            JSONObject params = new JSONObject();
            params.put("key", Base64.encodeToString(encryption, Base64.NO_PADDING | Base64.NO_WRAP));
            params.put("data", Base64.encodeToString(data, Base64.NO_PADDING | Base64.NO_WRAP));
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 从AWS cognito取得正式服的publick key.
     *
     * @return pukey, null is failed
     */
    public JSONObject getPublicKey() {
        try {
            JSONObject params = new JSONObject();
            ArrayList result = myInterface.get_pukey();

            // The Lambda result is read by position: element 0 becomes "id" and element 1 becomes
            // "key". Extra elements are ignored, and a shorter list leaves the missing fields out,
            // so a later getString("key") on the result throws a JSONException.
            for (int i = 0; i < result.size(); i++) {
                if (i == 0) {
                    params.put("id", result.get(i));
                }

                if (i == 1) {
                    params.put("key", result.get(i));
                }
            }

            return params;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * 从AWS cognito取得測試服的pulick key.
     *
     * @return pukey, return null is failed
     */
    public JSONObject getPublicKeyTest() {
        try {
            JSONObject params = new JSONObject();
            // Uses the same positional mapping as getPublicKey, but calls the get_pukey_test
            // function.
            ArrayList result = myInterface.get_pukey_test();
            for (int i = 0; i < result.size(); i++) {
                if (i == 0) {
                    params.put("id", result.get(i));
                }

                if (i == 1) {
                    params.put("key", result.get(i));
                }
            }

            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }
}
