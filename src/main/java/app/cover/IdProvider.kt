/*
 * Holds three identifier strings that Google Play services tasks fill in asynchronously. Each
 * inner listener reads its task's result and writes it to a field of the enclosing IdProvider, and
 * one also stores its id in shared preferences. The nested base classes turn a failed, null or
 * empty result into null and log it. They also log when a result arrives off the main thread. Each
 * field stays null until its task completes.
 */
package app.cover

import android.content.Context
import android.os.Looper
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.galmebex.ccstore.app.App
import app.log.Logger2
import app.log.ErrorLogger

class IdProvider(val app: App) {
    var instanceId : String? = null
    var appSetId: String? = null
    var savedFirebaseId: String? = null

    inner class InstanceIdListener : StringTaskListener() {
        override fun onComplete(task: Task<String>) {
            val s = getStringResult(task)
            instanceId = s
        }
    }

    inner class AppSetIdListener : TaskCompleteListener<AppSetIdInfo>() {
        override fun onComplete(task: Task<AppSetIdInfo>) {
            val info = getTaskResult(task)
            if (info == null) {
                // A failed or null AppSetIdInfo leaves appSetId unchanged.
                ErrorLogger.log("PrvGetAppSetIdListener.onComplete(): info == null")
                return
            }
            val id = info.id
            appSetId = id
        }

    }  // end AppSetIdListener

    inner class FirebaseIdPrefListener : StringTaskListener() {
        override fun onComplete(task: Task<String>) {
            val id = getStringResult(task)
            // Preferences are opened under "ccStore" in private mode when App has none yet, and
            // stored back on App.
            if (app.sharePref == null) {
                Logger2.log("getSharePref(): mSharePref == null")
                app.sharePref = app.getSharedPreferences("ccStore", Context.MODE_PRIVATE)
            }
            val sharePref = app.sharePref
            val editor = sharePref!!.edit()
            // A null id is still written; putString with null removes the "firebaseId" key, and
            // commit writes synchronously on the calling thread.
            editor.putString("firebaseId", id)
            editor.commit()
            savedFirebaseId = id
        }
    }

    abstract class TaskCompleteListener<R> : OnCompleteListener<R> {
        /**
         * simpleName of the runtime class, so logs carry the concrete listener's name, such as
         * AppSetIdListener.
         */
        val tag: String = javaClass.simpleName
        fun getTaskResult(task: Task<R>): R? {
            var r: R? = null
            // Checked before task.result is read, since Task.getResult throws on a failed task.
            if (!task.isSuccessful) {
                ErrorLogger.log("$tag.prtOnComplete(): !task.isSuccessful()")
                return null
            }
            @Suppress("LocalVariableName") val method_name = tag + ".prtOnComplete" + "()"
            // Warn when the result is not delivered on the main thread
            val isMainThread = try {
                Looper.myLooper() == Looper.getMainLooper()
            } catch (e: Exception) {
                ErrorLogger.log("isMainThread(): e = $e")
                ErrorLogger.log("isMainThread(): Thread.currentThread().name = " + Thread.currentThread().name)
                "main" == Thread.currentThread().name
            }
            if (!isMainThread) {
                ErrorLogger.log("checkMainThread(): !UtilityKt.isMainThread(): $method_name")
                ErrorLogger.log("checkMainThread(): Thread.currentThread().name = " + Thread.currentThread().name)
            }
            r = task.result
            if (r == null) {
                ErrorLogger.log("$tag.prtOnComplete(): r == null")
            }
            return r
        }
    }

    abstract class StringTaskListener : TaskCompleteListener<String>() {
        fun getStringResult(task: Task<String>): String? {
            var result: String? = getTaskResult(task)
            // An empty string is reported as null, the same as a failed task.
            if (result.isNullOrEmpty()) {
                ErrorLogger.log("$tag.prtOnComplete(): s = <$result>")
                return null
            }
            return result
        }
    }
}
