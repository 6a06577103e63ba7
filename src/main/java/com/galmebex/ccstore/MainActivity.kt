package com.galmebex.ccstore

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import app.analytics.BaseActivity
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.installations.FirebaseInstallations
import com.galmebex.ccstore.app.App
import com.galmebex.tools.pushmodule.PushManager
import kotlin.jvm.internal.z_2
import app.model.PageType
import app.net.OkHttpTask
import org.json.JSONObject
import app.store.BookRecord
import ui.HomeFragment
import util.Logger2

open class MainActivity : BaseActivity() {

    class DynamicLinkFailureListener : OnFailureListener {
        override fun onFailure(e: Exception) {
            Log.w("MainActivity", "20200918 getDynamicLink:onFailure", e)
        }
    }

    class DynamicLinkCompleteListener : OnCompleteListener<PendingDynamicLinkData> {
        override fun onComplete(task: Task<PendingDynamicLinkData>) {
            Log.d("MainActivity", "20200918 getDynamicLinkadd addOnCompleteListener")
        }
    }

    class DynamicLinkCanceledListener : OnCanceledListener {
        override fun onCanceled() {
            Log.d("MainActivity", "20200918 getDynamicLinkadd OnCanceledListener")
        }
    }

    // Receives the push token, then fetches the Firebase installation id before registering.
    inner class PushTokenListener(private val pushManager: PushManager) : OnCompleteListener<String> {
        override fun onComplete(task: Task<String>) {
            try {
                if (task.isComplete || task.isSuccessful) {
                    // task.result throws when the task failed. The catch only logs, so
                    // registration is skipped for this attempt.
                    val result = task.result
                    // The push token is carried into InstallationIdListener, so the second
                    // callback has both values.
                    FirebaseInstallations.getInstance().id.addOnCompleteListener(InstallationIdListener(result))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("MainActivity", "// 20211215 Firebase 26.0.0 -> 28.1.0 service not ready")
            }
        }

        inner class InstallationIdListener(private val pushToken: String) : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
                try {
                    if (task.isComplete || task.isSuccessful) {
                        val result = task.result
                        // This call needs both values and the current memberId. It runs once per
                        // installation-id callback.
                        pushManager.PushServiceForFCM_log(
                            this@MainActivity,
                            "YOUR_FIREBASE_PROJECT_ID",
                            pushToken,
                            result,
                            app.memberId
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    class NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {
        }
    }

    class NoOpDialogClickListener1 : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i1: Int) {
        }
    }

    /**
     * The worker thread does no work itself. Everything is posted to the UI thread, because the
     * task changes the window, views and fragments.
     */
    inner class BackPressThread : Thread() {
        override fun run() {
            val task = BackPressTask()
            this@MainActivity.runOnUiThread(task)
        }

        inner class BackPressTask : Runnable {
            override fun run() {
                val activity = this@MainActivity
                try {
                    // A null or empty member token means the progress is saved under "GUEST"
                    // rather than a member id.
                    val memberToken = activity.app.memberToken
                    val userId = if (memberToken != null && memberToken != "") activity.app.memberId else "GUEST"
                    val timestamp = App.toTimestamp(App.getCurrentTime())
                    // Drop the last three digits of the timestamp
                    val updateTime = timestamp.substring(0, timestamp.length - 3)
                    val app = activity.app
                    // If this query returns no rows, list[0] throws. The catch then skips the
                    // progress save, and brightness and navigation still run.
                    val list = app.bookDb.queryBooks(app.bookId, userId)
                    Log.d("size", "" + list.size)
                    Log.d("MainActivity", "20180106 \u95b1\u8b80\u9032\u5ea6 : " + activity.app.readProgress)
                    (list[0] as BookRecord).readProgress = "" + activity.app.readProgress
                    (list[0] as BookRecord).updateTime = updateTime
                    Log.d(
                        "MainActivity",
                        "20180106 \u66f4\u65b0\u662f\u5426\u6210\u529f : " + activity.app.bookDb.updateBook(list[0] as BookRecord)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Apply the system screen brightness to this window
                try {
                    val brightness = Settings.System.getInt(activity.contentResolver, "screen_brightness")
                    Log.d("MainActivity", "\u7cfb\u7d71\u87a2\u5e55\u4eae\u5ea6\uff1a" + brightness)
                    val window = activity.window
                    val attributes = window.attributes
                    attributes.screenBrightness = brightness.toFloat()
                    window.attributes = attributes
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }
                // When ignoreBackStack is set, the else branch runs even if E() is above 0.
                if (activity.backStackManager.E() > 0 && !activity.app.ignoreBackStack) {
                    Logger2.debug("MainActivity.onBackPressed(): if() - 3-4-4-1")
                    // Both branches below read backStackCount, so it is set here from E() before
                    // they run.
                    activity.backStackCount = activity.backStackManager.E()
                    val app = activity.app
                    // 0 is View.VISIBLE. The bar stays as it is when the previous page was
                    // SearchFragment1.
                    if (app.previousPage != PageType.SearchFragment1) {
                        app.navigationBar.visibility = 0
                    }
                    if (PageType.valueOf(activity.backStackManager.D(activity.backStackCount - 1).name) == PageType.SecondBookCase) {
                        Logger2.debug("MainActivity.onBackPressed(): if() - 3-4-4-1-1")
                        activity.app.prepareSecondBookCase()
                        val page = activity.pageTypeAt(activity.backStackCount)
                        // previousPage must take App.currentPage before currentPage is
                        // overwritten. Swapping these two lines would make both hold the new page.
                        activity.app.previousPage = App.currentPage
                        App.currentPage = page
                        // O() runs 500 ms later on this thread's looper. That is after
                        // prepareSecondBookCase and the page bookkeeping above.
                        Handler().postDelayed(PopSecondBookCaseTask(), 500L)
                    } else {
                        Logger2.debug("MainActivity.onBackPressed(): if() - 3-4-4-1-2")
                        val page = activity.pageTypeAt(activity.backStackCount)
                        activity.app.previousPage = App.currentPage
                        App.currentPage = page
                        Handler().postDelayed(PopPageTask(), 500L)
                    }
                } else {
                    App.logMessage("MainActivity.onBackPressed(): if() - 3-4-4-2")
                    // This loop uses backStackCount as last assigned, not a fresh E(). Each
                    // entry's id is read with D(i) and then passed to P.
                    for (i in 0 until activity.backStackCount) {
                        val id = activity.backStackManager.D(i).id
                        activity.backStackManager.P(id)
                    }
                    z_2.f(activity, App.currentPage, HomeFragment(), HomeFragment.homePage)
                }
                // The flag is cleared after every run, so it affects only one back press.
                activity.app.ignoreBackStack = false
            }

            inner class PopSecondBookCaseTask : Runnable {
                override fun run() {
                    try {
                        this@MainActivity.backStackManager.O()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            inner class PopPageTask : Runnable {
                override fun run() {
                    try {
                        this@MainActivity.backStackManager.O()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    class IgnoredClickListener : View.OnClickListener {
        override fun onClick(view: View) {
        }
    }

    // Stores the fetched book info in the local book records, then loads the chapters.
    class BookInfoCallback(
        private val context: Context,
        private val activity: MainActivity,
        private val bookId: String
    ) : OkHttpTask.Callback {
        override fun onResult(result: String?) {
            val activity = activity
            // These lateinit locals are assigned in the first try. The second try is only reached
            // when that block finishes without returning, so they are always set there.
            lateinit var userId: String
            lateinit var updateTime: String
            var size = 0
            lateinit var list: ArrayList<*>
            try {
                if (result == null) {
                    // 0 is Toast.LENGTH_SHORT. A null result ends the callback before any JSON
                    // parsing.
                    Toast.makeText(activity, "\u8acb\u78ba\u8a8d\u7db2\u8def\u9023\u7dda\u72c0\u614b", 0).show()
                    activity.app.hideLoading()
                    return
                }
                val json = JSONObject(result)
                // JSONObject.get throws when "status" is absent, and the catch below returns.
                // toString makes a numeric 200 and the string "200" both match.
                if (json.get("status").toString() != "200") {
                    Toast.makeText(activity, "\u627e\u4e0d\u5230\u9019\u672c\u66f8", 0).show()
                    // 8 is View.GONE.
                    activity.app.loadingView.visibility = 8
                    activity.app.hideLoading()
                    return
                }
                Log.d("MainActivity", "content : " + result)
                val app = activity.app
                // bookInfo is stored on app first. Every field read below goes through
                // app.bookInfo.
                app.bookInfo = json
                val memberToken = app.memberToken
                userId = if (memberToken != null && memberToken != "") {
                    activity.app.memberId
                } else {
                    "GUEST"
                }
                val app2 = activity.app
                list = app2.bookDb.queryBooks(app2.bookId, userId)
                val timestamp = App.toTimestamp(App.getCurrentTime())
                // This keeps all but the last three characters. A 13-character timestamp keeps its
                // first 10. A value shorter than three characters throws and ends the callback.
                updateTime = timestamp.substring(0, timestamp.length - 3)
                size = list.size
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            try {
                // No stored row means a new record is inserted. Otherwise only the first matching
                // row is overwritten, and any further rows stay unchanged.
                if (size == 0) {
                    val app = activity.app
                    // Any missing key throws JSONException. The whole write is then abandoned and
                    // chapters are not loaded.
                    app.bookDb.insertBook(
                        app.bookId, userId, "true", app.bookInfo.get("title").toString(),
                        activity.app.bookInfo.get("imgcover").toString(),
                        userId + "/BookCover/", activity.app.bookInfo.get("author").toString(),
                        activity.app.bookInfo.get("status_status").toString(),
                        activity.app.bookInfo.get("publish_article").toString(),
                        activity.app.bookInfo.get("words").toString(), activity.app.bookInfo.get("view").toString(),
                        activity.app.bookInfo.get("collection").toString(), activity.app.bookInfo.get("share").toString(),
                        activity.app.bookInfo.get("main_category").toString(),
                        activity.app.bookInfo.get("sub_category").toString(),
                        activity.app.bookInfo.get("authorize").toString(),
                        activity.app.bookInfo.get("contenttype").toString(),
                        activity.app.bookInfo.get("contentrating").toString(),
                        activity.app.bookInfo.get("publishtime").toString(),
                        activity.app.bookInfo.get("summary").toString(),
                        activity.app.bookInfo.get("buy_point").toString(),
                        activity.app.bookInfo.get("promotag").toString(),
                        activity.app.bookInfo.get("is_charge").toString(),
                        activity.app.bookInfo.get("is_shelf").toString(), "N",
                        activity.app.bookInfo.get("read_prohibition").toString(),
                        updateTime, activity.app.bookInfo.toString()
                    )
                } else {
                    (list[0] as BookRecord).title = activity.app.bookInfo.get("title").toString()
                    (list[0] as BookRecord).imgCover = activity.app.bookInfo.get("imgcover").toString()
                    (list[0] as BookRecord).coverPath = userId + "/BookCover/"
                    (list[0] as BookRecord).author = activity.app.bookInfo.get("author").toString()
                    (list[0] as BookRecord).status = activity.app.bookInfo.get("status_status").toString()
                    (list[0] as BookRecord).publishArticle = activity.app.bookInfo.get("publish_article").toString()
                    (list[0] as BookRecord).words = activity.app.bookInfo.get("words").toString()
                    (list[0] as BookRecord).views = activity.app.bookInfo.get("view").toString()
                    (list[0] as BookRecord).collection = activity.app.bookInfo.get("collection").toString()
                    (list[0] as BookRecord).share = activity.app.bookInfo.get("share").toString()
                    (list[0] as BookRecord).mainCategory = activity.app.bookInfo.get("main_category").toString()
                    (list[0] as BookRecord).subCategory = activity.app.bookInfo.get("sub_category").toString()
                    (list[0] as BookRecord).authorize = activity.app.bookInfo.get("authorize").toString()
                    (list[0] as BookRecord).contentType = activity.app.bookInfo.get("contenttype").toString()
                    (list[0] as BookRecord).contentRating = activity.app.bookInfo.get("contentrating").toString()
                    (list[0] as BookRecord).publishTime = activity.app.bookInfo.get("publishtime").toString()
                    (list[0] as BookRecord).summary = activity.app.bookInfo.get("summary").toString()
                    (list[0] as BookRecord).buyPoint = activity.app.bookInfo.get("buy_point").toString()
                    (list[0] as BookRecord).promoTag = activity.app.bookInfo.get("promotag").toString()
                    (list[0] as BookRecord).isCharge = activity.app.bookInfo.get("is_charge").toString()
                    (list[0] as BookRecord).isShelf = activity.app.bookInfo.get("is_shelf").toString()
                    (list[0] as BookRecord).readProhibition = activity.app.bookInfo.get("read_prohibition").toString()
                    (list[0] as BookRecord).rawJson = activity.app.bookInfo.toString()
                    // Only list[0] is written back. Its fields were all changed in memory above.
                    activity.app.bookDb.updateBook(list[0] as BookRecord)
                }
                val app = activity.app
                Log.d("size", "" + app.bookDb.queryBooks(app.bookId, userId).size)
                val app2 = activity.app
                // The cover download uses the imgcover value, after the record has been written.
                app2.downloadBookCover(app2.bookId, userId, "" + activity.app.bookInfo.get("imgcover"))
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            try {
                // Chapters load only after the record step succeeded. This call has its own try,
                // so its failure does not undo the stored record.
                MainActivity.loadStoreProductChapters(context, activity, bookId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds it, so this task must run on the
     * main thread. The slide then starts 100 ms later.
     */
    inner class ShowMenuPanelTask : Runnable {
        override fun run() {
            Handler().postDelayed(MenuPanelAnimation(), 100L)
        }

        inner class MenuPanelAnimation : Runnable {
            override fun run() {
                // 0 is View.VISIBLE. It is set before the animation starts so the panel is visible
                // while it moves.
                this@MainActivity.menuPanel.visibility = 0
                // This moves the panel left by its own width over 150 ms. With menuPanelWidth 300,
                // translationX drops by 300 px from wherever it stands. Each run adds another
                // shift, so this offset is relative, not absolute.
                this@MainActivity.menuPanel.animate().translationXBy(-this@MainActivity.menuPanelWidth.toFloat()).setDuration(150L)
            }
        }
    }

    inner class ShowSidePanelTask(private val offset: Int) : Runnable {
        override fun run() {
            Handler().postDelayed(SidePanelAnimation(), 100L)
        }

        inner class SidePanelAnimation : Runnable {
            override fun run() {
                this@MainActivity.sidePanel.visibility = 0
                // The slide distance comes from the caller's offset, not from the panel's size. An
                // offset of 0 only makes the panel visible.
                this@MainActivity.sidePanel.animate().translationXBy(-offset.toFloat()).setDuration(150L)
            }
        }
    }

    class IgnoredDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
        }
    }

    class SilentDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
        }
    }

    class NoOpDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface) {
        }
    }

    class SilentClickListener : View.OnClickListener {
        override fun onClick(view: View) {
        }
    }

    class InertClickListener : View.OnClickListener {
        override fun onClick(view: View) {
        }
    }

    class NoActionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Log.d("MainActivity", "\u4e0d\u52d5\u4f5c")
        }
    }

    class RatingDialogClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Log.d("MainActivity", "\u55ae\u66f8\u9801\u8a55\u5206\u8996\u7a97 \u9ede\u64ca\u4e0d\u52d5\u4f5c")
        }
    }
}
