/*
 * Registers a Firebase push token with a backend and keeps a record saved in shared preferences in
 * step with the current user, one background task per run. The constructor compares the token and
 * user id with the record stored under "data" and chooses one call, which is register, login or
 * logout, or it cancels when nothing is needed. doInBackground posts the chosen JSON to the chosen
 * endpoint. onPostExecute saves that JSON as the new record and, when again_flag is set, starts a
 * fresh task that repeats the comparison against it. Runs can also start PushServiceForIAM, either
 * from the constructor or after a successful login or logout.
 */
package com.galmebex.tools.pushmodule

import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

class PushServiceForFCM(private val mContext: Context, private val STATUS_TYPE : Int, private val firebase_project_id : String?, private val register_token : String?, private val instance_id : String?, user_id : String?, private val log_enable : Boolean) : AsyncTask<Void, Void, String>() {

    /**
     * ACTIVE_TYPE ends as 0 register, 1 login, 2 logout, 98 already logged in, or 99 null token,
     * and the value picks the log text, whether IAM starts immediately, and how onPostExecute
     * rewrites the record.
     */
    private var ACTIVE_TYPE = 99
    private var ACTIVE_Register = 0
    private val ACTIVE_LOGIN = 1
    private val ACTIVE_LOGOUT = 2

    private var STATUS_TEST = 0
    private val STATUS_PROD = 1

    /**
     * When true, a successful call is followed by a new task, so one change of state can take
     * several requests in a row.
     */
    private var again_flag = true

    private var domain_url: String? = null
    private var pushServiceForFCM_SP: SharedPreferences? = null
    private var pushServiceForFCM_SP_editor: SharedPreferences.Editor? = null
    private var json: String? = null
    private var user_id: String? = null
    private var device_id: String? = null
    private var jsonObject: JSONObject? = null
    private var api_url: String? = null

    init {
        try {
            this.device_id = instance_id
            this.user_id = user_id

            // Null ids become empty strings, so the later comparisons against the saved record
            // treat empty as "no user".
            when(this.user_id  == null){ true ->{ this.user_id = "" } else -> {} }
            when(this.device_id  == null){ true ->{ this.device_id  = "" } else -> {} }

            when(STATUS_TEST == STATUS_TYPE){ true ->{ showLog("FCM 測試 domain"); this.domain_url = "https://test-server.example/lambda/" } else -> {} }
            when(STATUS_PROD == STATUS_TYPE){ true ->{ showLog("FCM 正式 domain"); this.domain_url = "https://prod-server.example/lambda/" } else -> {} }
            // Any status other than 0 or 1 falls back to the test domain.
            when(this.domain_url == null){ true ->{ showLog("FCM 測試 domain"); this.domain_url = "https://test-server.example/lambda/" } else -> {} }

            this.pushServiceForFCM_SP = this.mContext?.getSharedPreferences("data", Context.MODE_PRIVATE)
            this.pushServiceForFCM_SP_editor = this.mContext?.getSharedPreferences("data", Context.MODE_PRIVATE)?.edit()

            // This default body carries the current user and is what the login branch sends.
            this.json = "{ \"register_token\":\"" + register_token + "\",\"instance_id\":\"" + instance_id + "\",\"firebase_project_id\":\"" + firebase_project_id + "\",\"apn_token\": \"\",\"device_id\": \"" + this.device_id + "\",\"user_id\":\"" + this.user_id + "\"}"

            // A missing token, or the literal text "null", cancels the task without any request.
            when(register_token != null && register_token != "null") {
                true -> {
                    when(pushServiceForFCM_SP?.getString("data", null) != null) {
                        true -> {
                            jsonObject = JSONObject(pushServiceForFCM_SP?.getString("data", null))

                            // A changed token is registered with an empty user id first. If a user
                            // is present, again_flag brings a second run that finds the same token
                            // with a different user and logs in.
                            when(register_token != jsonObject?.getString("register_token")){
                                true -> {
                                    ACTIVE_TYPE = ACTIVE_Register
                                    api_url = domain_url + "pushTokenRegister"
                                    json = "{ \"register_token\":\"" + register_token + "\",\"instance_id\":\"" + instance_id + "\",\"firebase_project_id\":\"" + firebase_project_id + "\",\"apn_token\": \"\",\"device_id\": \"" + this.device_id + "\",\"user_id\":\"" + "" + "\"}"
                                    when(this.user_id !=""){ true -> again_flag = true else -> {} }// 用此來做登入
                                    when(this.user_id =="") { true -> again_flag = false else -> {} }
                                }
                                false -> {
                                    // Same token and same user: a logged-in user needs nothing
                                    // (98), and an anonymous one is registered again.
                                    when(register_token == jsonObject?.getString("register_token") && this.user_id == jsonObject?.getString("user_id")) {
                                        true -> {
                                            again_flag = false
                                            when(this.user_id !=""){
                                                true -> {
                                                    ACTIVE_TYPE = 98
                                                    this.cancel(true)
                                                }
                                                false -> {
                                                    ACTIVE_TYPE = ACTIVE_Register
                                                    api_url = domain_url + "pushTokenRegister"
                                                }
                                            }
                                        }
                                        false -> {
                                            // The saved record has a different, non-empty user, so
                                            // that saved user is logged out. For example, with
                                            // saved u1 and current u2, this run logs out u1 and
                                            // the rerun logs in u2.
                                            when(jsonObject?.getString("user_id") != ""){
                                                true -> {
                                                    ACTIVE_TYPE = ACTIVE_LOGOUT
                                                    api_url = domain_url + "pushLogOut"
                                                    json ="{ \"register_token\":\"" + register_token + "\",\"instance_id\":\""+ instance_id +"\",\"firebase_project_id\":\"" + firebase_project_id + "\",\"apn_token\": \"\",\"device_id\": \"" + this.device_id + "\",\"user_id\":\""+ jsonObject?.getString("user_id") +"\"}"
                                                    when(this.user_id !=""){ true -> again_flag = true else -> {} }// 用此來做登入
                                                    when(this.user_id =="") { true -> again_flag = false else -> {} }
                                                }
                                                // The saved user is empty, so an empty current user
                                                // here would already have matched the same-token
                                                // case above, and this path logs a message and
                                                // cancels.
                                                false -> {
                                                    when(this.user_id =="") {
                                                        true -> {
                                                            showLog("看到這行表示異常")
                                                            this.cancel(true)
                                                        }
                                                        false -> {
                                                            ACTIVE_TYPE = ACTIVE_LOGIN
                                                            api_url = domain_url + "pushLogin"
                                                            again_flag = false
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // With no saved record, this is the first registration. It is always sent
                        // without a user, and a present user is logged in by the rerun.
                        false -> {
                            when(this.user_id !="") { true -> { again_flag = true
                                json = "{ \"register_token\":\"" + register_token + "\",\"instance_id\":\"" + instance_id + "\",\"firebase_project_id\":\"" + firebase_project_id + "\",\"apn_token\": \"\",\"device_id\": \"" + this.device_id + "\",\"user_id\":\"" + "" + "\"}" }
                                false -> { again_flag = false } // 先註冊正常流程在補登入流程
                            }
                            ACTIVE_TYPE = ACTIVE_Register
                            api_url = domain_url + "pushTokenRegister"

                            // 訂閱訊息設定
                            FirebaseMessaging.getInstance().subscribeToTopic("ALL").addOnCompleteListener(object: OnCompleteListener<Void>{
                                override fun onComplete(task: Task<Void>) {
                                    showLog("subscribeToTopic ALL")
                                }
                            })
                            FirebaseMessaging.getInstance().subscribeToTopic("ANDROID").addOnCompleteListener(object: OnCompleteListener<Void>{
                                override fun onComplete(task: Task<Void>) {
                                    showLog("subscribeToTopic ANDROID")
                                }
                            })
                        }
                    }
                }
                false -> {
                    again_flag = false
                    ACTIVE_TYPE = 99
                    this.cancel(true)
                }
            }

            showLog((when(ACTIVE_TYPE){ ACTIVE_Register -> "註冊" ; ACTIVE_LOGIN -> "登入" ; ACTIVE_LOGOUT -> "登出" ; 98 -> "沒有呼叫 API 現在是登入中，不用重複登入" ; 99 -> "沒有呼叫 API token 是 null 時不處理" ; else -> "未定義" }) + " json : "+ json)

            // Register, 98 and 99 start IAM right away, while login and logout start it only after
            // the request succeeds in onPostExecute.
            when(ACTIVE_TYPE == ACTIVE_Register || ACTIVE_TYPE == 98 || ACTIVE_TYPE == 99 ) { true -> { handle_IAM() } else -> {} }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Any failure while choosing the action cancels the task, so no request is sent and
            // onPostExecute is not called.
            this.cancel(true)
        }
    }

    fun handle_IAM(){

        // The IAM task is given the user id, which is the empty string when no user was passed.
        PushServiceForIAM(mContext, STATUS_TYPE, firebase_project_id, user_id, log_enable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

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
     * A fresh OkHttp client per run posts json to api_url. Only HTTP 200 yields the body, and any
     * other code or exception returns null.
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

        // A null result skips both saving the record and chaining, so the saved state stays as it
        // was before the request.
        when(data != null) {
            true -> {

                try {
                    when(ACTIVE_TYPE) {
                        ACTIVE_Register -> {  }
                        ACTIVE_LOGIN -> {  }
                        // After a logout, the record is saved with an empty user. The rerun then
                        // sees a saved empty user and takes the login branch.
                        ACTIVE_LOGOUT -> {
                            this.json = "{ \"register_token\":\"" + register_token + "\",\"instance_id\":\"" + instance_id + "\",\"firebase_project_id\":\"" + firebase_project_id + "\",\"apn_token\": \"\",\"device_id\": \"" + this.device_id + "\",\"user_id\":\"" + "" + "\"}"
                        }
                    }

                    // The saved JSON is the record that the next run compares against. It is
                    // committed synchronously so that the chained task below reads the new value.
                    this.pushServiceForFCM_SP_editor!!.putString("data", json).commit()

                    when(again_flag) {
                        true -> {
                            // The new task rebuilds its decision from the just-saved record, using
                            // the same token, ids and environment.
                            PushServiceForFCM(mContext, STATUS_TYPE, firebase_project_id, register_token, instance_id, user_id, log_enable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        }
                        false -> {
                            // Register without a rerun already started IAM in the constructor, so
                            // only login and logout start it here.
                            when(ACTIVE_TYPE == ACTIVE_LOGIN || ACTIVE_TYPE == ACTIVE_LOGOUT) {
                                true -> { handle_IAM() }
                                else -> {}
                            }
                        }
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
        /**
         * Media type for the JSON request bodies posted by doInBackground.
         */
        private val JSON = MediaType.parse("application/json; charset=utf-8")
    }
}
