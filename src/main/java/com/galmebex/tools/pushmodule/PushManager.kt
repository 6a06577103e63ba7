/*
 * Starts one PushServiceForFCM background task per call on the shared AsyncTask thread pool. Which
 * of the four methods is called sets the server environment (status 1 production, 0 test) and
 * whether each step is written to the debug log. Each method is given its own context and never
 * reads the stored one.
 */
package com.galmebex.tools.pushmodule

import android.content.Context
import android.os.AsyncTask

class PushManager(mContext: Context) {

    private var mContext: Context? = mContext

    /**
     * This is an ordinary member function that happens to share the class name, not a constructor,
     * and calling it only replaces the stored context.
     */
    public fun PushManager(mContext : Context?){ this.mContext = mContext }

    /**
     * FCM用
     * STATUS_TYPE == 0 表示測試 domain
     * STATUS_TYPE == 1 表示正式 domain
     */
    fun PushServiceForFCM(mContext : Context, firebase_project_id : String?, register_token : String?, instance_id : String?, user_id : String?){ PushServiceForFCM(mContext, 1, firebase_project_id, register_token, instance_id, user_id, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }

    /**
     * Production domain with log_enable true, so the task logs its chosen action, JSON and
     * response code.
     */
    fun PushServiceForFCM_log(mContext : Context, firebase_project_id : String?, register_token : String?, instance_id : String?, user_id : String?){ PushServiceForFCM(mContext, 1, firebase_project_id, register_token, instance_id, user_id, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }

    /**
     * Status 0 makes the task post to the test domain, with logging off.
     */
    fun PushServiceForFCM_test(mContext : Context, firebase_project_id : String?, register_token : String?, instance_id : String?, user_id : String?){ PushServiceForFCM(mContext, 0, firebase_project_id, register_token, instance_id, user_id, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }

    /**
     * Test domain with logging on.
     */
    fun PushServiceForFCM_test_log(mContext : Context, firebase_project_id : String?, register_token : String?, instance_id : String?, user_id : String?){ PushServiceForFCM(mContext, 0, firebase_project_id, register_token, instance_id, user_id, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR) }


}
