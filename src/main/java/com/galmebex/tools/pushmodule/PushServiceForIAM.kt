/*
 * Fetches a message code for a member from the backend and stores it as the Firebase Analytics
 * user property msg_code. The constructor builds the endpoint and JSON body. It also clears the
 * property and cancels when the member id is empty, so doInBackground posts only for a known
 * member. onPostExecute sets the property only when the response status is "Success".
 */
package com.galmebex.tools.pushmodule

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

class PushServiceForIAM(private val mContext: Context, private val STATUS_TYPE : Int, private val firebase_project_id : String?, member_id : String?, private val log_enable : Boolean) : AsyncTask<Void, Void, String>() {

    private var STATUS_TEST = 0
    private val STATUS_PROD = 1

    private var domain_url: String? = null
    private var api_url: String? = null
    private var json: String? = null
    private var member_id: String? = null

    private var mFirebaseAnalytics: FirebaseAnalytics? = null


    init {
        try {
            this.member_id = member_id

            // Status 0 selects the test domain and 1 the production domain, and any other value
            // falls back to test.
            when(STATUS_TEST == STATUS_TYPE){ true ->{ showLog("IAM 測試 domain"); this.domain_url = "https://test-server.example/api/" } else -> {} }
            when(STATUS_PROD == STATUS_TYPE){ true ->{ showLog("IAM 正式 domain"); this.domain_url = "https://prod-server.example/api/" } else -> {} }
            when(this.domain_url == null){ true ->{ showLog("IAM 測試 domain"); this.domain_url = "https://test-server.example/api/" } else -> {} }

            this.api_url = domain_url + "get_msgcode"
            showLog("IAM domain "+api_url)

            json ="{ \"firebase_project_id\":\"" + firebase_project_id + "\",\"member_id\":\""+  this.member_id  +"\"}"
            showLog("IAM json : "+json)

            // For an empty member id, a null msg_code clears any code set for an earlier user, and
            // cancel stops the request.
            when(member_id.equals("")){ true -> {
                showLog("取消 IAM User Property (msg_code,  null) 並中斷 API")
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
                mFirebaseAnalytics?.setUserProperty("msg_code", null)
                this.cancel(true)
            }  else -> {} }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            this.cancel(true)
        }
    }

    fun showLog(message : String){

        when(this.log_enable) {
            true -> {

                Log.d(TAG, message)

            }
            else -> {}
        }

    }

    /**
     * The request is the same as in PushServiceForFCM: a POST of json, where only HTTP 200 returns
     * the body and any failure returns null.
     */
    public override fun doInBackground(vararg voids: Void?): String? {
        var result: String? = null

        try {
            val client = OkHttpClient.Builder()
                    .build()
            val request = Request.Builder()
                    .url(api_url)
                    .post(RequestBody.create(JSON, json))
                    .build()
            val response = client.newCall(request).execute()

            showLog("response.code() : "+ response.code())

            when(response.code() == 200) {
                true -> {
                    result = response.body()?.string()
                }
                else -> { response.close() }
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return result
    }

    public override fun onPostExecute(data: String?) {
        super.onPostExecute(data)

        when(data != null) {
            true -> {

                try {

                    // A body that is not JSON or has no "status" throws, and the catch below
                    // leaves the property unchanged.
                    when(JSONObject(data)["status"].toString() == "Success"){
                        true -> {
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
                            // The msg_code value is stored as its string form, whatever its JSON
                            // type.
                            mFirebaseAnalytics?.setUserProperty("msg_code", JSONObject(data)["msg_code"].toString())

                            showLog("IAM 註冊 User Property : "+ JSONObject(data)["msg_code"].toString())
                        }
                        else -> {}
                    }

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }
            else -> {}
        }
    }

    companion object {
        private const val TAG = "pushmodule"
        private val JSON = MediaType.parse("application/json; charset=utf-8")
    }
}
