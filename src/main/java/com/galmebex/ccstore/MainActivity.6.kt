package com.galmebex.ccstore

import app.analytics.BaseActivity
import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.a_2
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.eric.util.InAppBrowserAct
import com.galmebex.tools.snslogin.page.Fragment_Member
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.z_2
import logging.Logger
import app.model.PageType
import app.net.OkHttpTask
import org.json.JSONArray
import panel.PanelListener
import params.AnalyticsParam
import app.store.MemberStore
import tracking.Analytics2
import app.ui.ActivityIdParams
import app.ui.BookInfoDirectoryFragment
import app.ui.BookInfoSaveCallback
import ui.BookInformationFragment
import app.ui.ChapterContentFragment
import ui.EditorHomeFragment
import app.ui.HomeFragment2
import app.ui.LoginCallback
import app.ui.MessageFragment
import app.ui.NovelChapterContentFragment
import app.ui.SecondBookCaseFragment
import app.ui.UserInformationFragment
import app.ui.WelcomeSettingsCallback

class MainActivity : BaseActivity() {
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    lateinit var mainFragmentManager: FragmentManager
    var jsonArray: JSONArray? = null
    lateinit var scrollView: NestedScrollView
    var progressLayout: RelativeLayout? = null
    var buttonBack: ImageView? = null
    var savedText: String? = null
    var pendingText: String? = null
    var mFirebaseAnalytics: FirebaseAnalytics? = null
    var deleteSubscriptionFragment: Boolean? = null
    lateinit var buttonActionBack: ImageView
    var memberStore: MemberStore? = null
    var lastPosition = 0
    var leftMenuLayout: LinearLayout? = null
    lateinit var rightMenuLayout: LinearLayout
    lateinit var welcomeLayout: RelativeLayout
    lateinit var searchEditText: EditText
    lateinit var mAdapter: LoginCallback
    lateinit var errorLayout: TextView
    var currentIndex = 0
    var firstLoad: Boolean? = true
    val itemList = ArrayList<Any?>()
    val entryList = ArrayList<Any?>()
    val recordList = ArrayList<Any?>()
    val elementList = ArrayList<Any?>()
    val resultList = ArrayList<Any?>()
    var dataLoaded: Boolean? = null
    lateinit var apiKey: String
    lateinit var apiBaseUrl: String
    var apiVersion: String? = null
    var analyticsTrackingId: String? = null
    var currentPageIndex = 0
    var identityPoolId: String? = null
    lateinit var downloadStateMap: HashMap<Int, HashMap<Int, Int>>
    lateinit var rowList: ArrayList<Any?>
    lateinit var productIds: ArrayList<Int>
    lateinit var chapterPositionMap: HashMap<Any?, Any?>
    lateinit var cacheMap: HashMap<Any?, Any?>

    fun showMemberLoginPage() {
        // Message 1001 shows the login page again later. Network is checked at delivery time. When
        // offline, the notice is hidden after 300 ms and nothing is pushed.
        app.loginHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1001 -> {
                        if (app.isNetworkAvailable(this@MainActivity)) {
                            app.loadingView.setVisibility(View.GONE)
                            app.loginStateChanged = true
                            app.loginPageShown = true
                            logLoginEvent()
                            trackEvent("view_screen", "screen_name", "/會員登入")

                            val fragmentLogin = Fragment_Member.newInstance(apiKey, apiBaseUrl, currentPageIndex, identityPoolId, apiVersion, analyticsTrackingId)
                            val transaction = a_2(mainFragmentManager)
                            transaction.e(
                                com.galmebex.ccstore.R.id.fragment_layout,
                                fragmentLogin, fragmentLogin.javaClass.name, 1
                            )
                            transaction.c(App.backStackName.toString())
                            transaction.i()
                        } else {
                            app.offlineNoticeView.setVisibility(View.VISIBLE)
                            Handler().postDelayed({ app.offlineNoticeView.setVisibility(View.GONE) }, 300)
                        }
                    }
                }
            }
        }
        // The page is also shown right away, independently of the handler installed above.
        app.loadingView.setVisibility(View.GONE)
        app.loginPageShown = true
        logLoginEvent()
        try {
            val fragmentLogin = Fragment_Member.newInstance(apiKey, apiBaseUrl, currentPageIndex, identityPoolId, apiVersion, analyticsTrackingId)
            val transaction = a_2(mainFragmentManager)
            transaction.e(
                com.galmebex.ccstore.R.id.fragment_layout,
                fragmentLogin, fragmentLogin.javaClass.name, 1
            )
            transaction.c(App.backStackName.toString())
            transaction.i()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                // On failure the manager is rebound to supportFragmentManager, both here and in
                // app, and the page is retried only when its C flag is false.
                mainFragmentManager = supportFragmentManager
                app.fragmentManager = supportFragmentManager
                if (!supportFragmentManager.C) {
                    val fragmentLogin = Fragment_Member.newInstance(apiKey, apiBaseUrl, currentPageIndex, identityPoolId, apiVersion, analyticsTrackingId)
                    val transaction = a_2(mainFragmentManager)
                    transaction.e(
                        com.galmebex.ccstore.R.id.fragment_layout,
                        fragmentLogin, fragmentLogin.javaClass.name, 1
                    )
                    transaction.c(App.backStackName.toString())
                    transaction.i()
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        // The login check starts from a zero count after app.loginCheckDelay, once the page
        // transaction has been issued.
        Handler().postDelayed({
            app.loginStateChanged = true
            app.loginCheckCount = 0
            app.checkLoginState()
        }, app.loginCheckDelay)
    }

    @SuppressLint("ApplySharedPref")
    fun resetOfflineReminder() {
        if (app.isNetworkAvailable(this)) {
            val reminderPrefs = getSharedPreferences("OfflineReminder", MODE_PRIVATE)
            val editor = reminderPrefs.edit()
            // "0" marks that no offline date is recorded.
            val offlineDate = reminderPrefs.getString("OfflineDate", "0")
            if (!offlineDate.equals("0")) {
                editor.putString("OfflineDate", "0").commit()
                editor.apply { commit() }
                // Coming back online clears the offline date and resets ReminderDate to a fixed
                // past value.
                editor.putString("ReminderDate", "2020-02-01").commit()
                editor.apply { commit() }
            }
        } else {
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
            val reminderPrefs = getSharedPreferences("OfflineReminder", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = reminderPrefs.edit()
            val offlineDate = reminderPrefs.getString("OfflineDate", "0")
            // Only the first offline day is stored. Later offline calls keep the earlier date
            // until a call made while online clears it.
            if (offlineDate.equals("0")) {
                val currentDate: String = dateFormat.format(Date())
                editor.putString("OfflineDate", currentDate).commit()
                editor.apply { commit() }
            }
        }
    }

    fun updateAnalyticsUser(event: String?, login: String?) {
        // The user id is set only for a non-empty memberId. The "login" property is written only
        // on user_status_login. Events other than these three are ignored. mFirebaseAnalytics must
        // be set before any of them arrives.
        if (event.equals("user_status_login") || event.equals("login")) {
            if (app.memberId != null && app.memberId != "") {
                Log.d("MainActivity", "FirebaseAnalytics setUserId 設定成 getMemberAccount() ")
                mFirebaseAnalytics!!.setUserId(app.memberAccount)
                if (event.equals("user_status_login")) {
                    mFirebaseAnalytics!!.setUserProperty("login", login)
                }
            }
        } else if (event.equals("logout")) {
            Log.d("MainActivity", "FirebaseAnalytics setUserId 設定成空的 2")
            mFirebaseAnalytics!!.setUserId(null)
            mFirebaseAnalytics!!.setUserProperty("login", "notlogin")
        }
    }

    fun reportPurchaseTransaction(purchase: Purchase?, transId: String?) {
        // Debug params wrap this single event, and the defaults are restored right after it.
        // purchase must not be null.
        setPurchaseDebugParams()
        logEvent(
            "transation_return_server", AnalyticsParam("transaction_id", purchase!!.a()),
            AnalyticsParam("response", transId)
        )
        applyDefaultParams(Analytics2.DEFAULT)
    }

    fun navigateAfterLogin() {
        buttonActionBack.setVisibility(View.GONE)
        app.loginStateChanged = true
        app.loginCheckCount = 0

        // Assumes a stored member exists for memberAccount. An empty result throws here, outside
        // the try below.
        if (app.memberId != null && !app.memberId.equals("")) {
            val memberAccounts = memberStore!!.findMembers("" + app.memberAccount)
            memberAccounts[0].loginState = "true"
            memberStore!!.updateMember(memberAccounts[0])
        }

        try {
            val memberAccounts = memberStore!!.findMembers("" + app.memberAccount)
            if (memberAccounts.size > 0) {
                // For "G_" accounts, memberId from index 4 on becomes the um2 property. For
                // example, "ABCD1234" gives "1234". A memberId shorter than 4 throws and is caught
                // below.
                if (memberAccounts[0].accountName.startsWith("G_")) {
                    val groupParams = ArrayList<String>()
                    val attributes = ArrayList<String>()
                    groupParams.add("um2")
                    val memberId = app.memberId
                    attributes.add("" + memberId!!.substring(4, memberId.length))
                    App.setUserProperties(groupParams, attributes)

                    "https://shop.example/store/announce_google_app.html".let {
                        InAppBrowserAct.UrlHelper.showInBrowser(this, it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Branches are tried in order. The message page needs a logged-in member, otherwise it
        // falls through to the memberId check at the end.
        if (app.currentPage == PageType.BookInformationDirectory) { // 書籍資訊目錄
            app.loginPageShown = false
            z_2.f(
                this,
                PageType.LoginTermsOfService,
                BookInfoDirectoryFragment(),
                BookInfoDirectoryFragment.PAGE_TYPE
            )
        } else if (app.currentPage == PageType.EditorHomeFragment) {
            app.loginPageShown = false
            z_2.f(
                this,
                PageType.LoginTermsOfService,
                EditorHomeFragment(),
                EditorHomeFragment.pageType
            )
        } else if (app.currentPage == PageType.NovelChapterContent || app.currentPage == PageType.NovelChapterContentMore) { // 小說內頁
            app.loginPageShown = false
            // With a logged-in member the product is reloaded with memberId as the cookie. Without
            // one, O() is called. When E() is zero, the home page is put in fragment_layout
            // instead.
            if (mainFragmentManager.E() > 0) {
                if (app.memberId != null && !app.memberId.equals("")) {
                    val okhttpTask = OkHttpTask(
                        this,
                        ActivityIdParams(this)
                    )
                    okhttpTask.resultCallback = BookInfoSaveCallback(this)
                    okhttpTask.setStatusCode("1")
                    okhttpTask.cookie = app.memberId
                    okhttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowStoreProduct")
                } else {
                    mainFragmentManager.O()
                }
            } else { // 設置首頁
                app.loginPageShown = false
                val fragmentHome = HomeFragment2()
                val transaction = a_2(mainFragmentManager)
                transaction.f(com.galmebex.ccstore.R.id.fragment_layout, fragmentHome, null)
                transaction.i()
            }
        } else if (app.currentPage == PageType.BookInformation) { // 書籍資訊
            app.loginPageShown = false
            if (mainFragmentManager.E() > 0) {
                if (app.memberId != null && !app.memberId.equals("")) {
                    fetchStoreProduct(this, "BookInformation")
                } else {
                    // Without a member the main view is also made visible and reset, unlike the
                    // chapter branch.
                    mainFragmentManager.O()
                    app.mainView.setVisibility(View.VISIBLE)
                    app.resetMainView()
                }
            } else { // 首頁
                app.loginPageShown = false
                val fragmentHome = HomeFragment2()
                val transaction = a_2(mainFragmentManager)
                transaction.f(com.galmebex.ccstore.R.id.fragment_layout, fragmentHome, null)
                transaction.i()
            }
        } else if (app.currentPage == PageType.BookInformationComment) { // 書籍資訊留言
            app.loginPageShown = false
            try {
                if (mainFragmentManager.E() > 0) {
                    if (app.memberId != null && !app.memberId.equals("")) {
                        fetchStoreProduct(this, "BookInformationComment")
                    } else {
                        mainFragmentManager.O()
                    }
                } else { // 首頁
                    app.loginPageShown = false
                    val fragmentHome = HomeFragment2()
                    val transaction = a_2(mainFragmentManager)
                    transaction.f(com.galmebex.ccstore.R.id.fragment_layout, fragmentHome, null)
                    transaction.i()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (app.currentPage == PageType.SecondBookCase) { // 我的書櫃
            app.loginPageShown = false
            z_2.f(
                this,
                PageType.LoginTermsOfService,
                SecondBookCaseFragment(),
                SecondBookCaseFragment.PAGE_TYPE
            )
        } else if (app.currentPage == PageType.MessageFragment && (app.memberId != null && app.memberId != "")) { // 我的訊息
            app.loginPageShown = false
            z_2.f(
                this,
                PageType.LoginTermsOfService,
                MessageFragment(),
                MessageFragment.pageId
            )
        } else { // 根據 memberId 判斷是否登入
            val memberId = app.memberId
            if (memberId != null && !memberId.isEmpty()) { // 個人資訊
                app.loginPageShown = false
                z_2.f(
                    this,
                    PageType.LoginTermsOfService,
                    UserInformationFragment(),
                    UserInformationFragment.userInfoType
                )
            } else { // 首頁
                app.loginPageShown = false
                val fragmentHome = HomeFragment2()
                val transaction = a_2(mainFragmentManager)
                transaction.f(com.galmebex.ccstore.R.id.fragment_layout, fragmentHome, null)
                transaction.i()
            }
        }
    }

    fun loadWelcomeSettings(activity: MainActivity, reload: Boolean) {
        val okhttpTask = OkHttpTask(this)
        okhttpTask.resultCallback = WelcomeSettingsCallback(this, reload, activity)
        // An empty status code here, versus "1" for the product request. reload is handed to the
        // callback unchanged.
        okhttpTask.setStatusCode("")
        okhttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/welcome_settings.json")
    }

    fun clearFragmentStack() {
        // listMode returns to "sort" on every call, even when no fragment is found.
        app.listMode = "sort"

        // Fragments are found by fully qualified class name, so each is removed only if it was
        // added under that tag.
        val fragmInfo: Fragment? = mainFragmentManager.C(BookInformationFragment::class.java.name)
        if (fragmInfo is BookInformationFragment) {
            val transaction = a_2(mainFragmentManager)
            transaction.l(fragmInfo)
            transaction.d(fragmInfo)
            transaction.i()
        }

        val fragmInfoDir: Fragment? = mainFragmentManager.C(BookInfoDirectoryFragment::class.java.name)
        if (fragmInfoDir is BookInfoDirectoryFragment) {
            val transaction = a_2(mainFragmentManager)
            transaction.l(fragmInfoDir)
            transaction.d(fragmInfoDir)
            transaction.i()
        }
        // O() runs only when the matching fragment was found. On the "More" page it follows
        // removal of the NovelChapterContentFragment, not the ChapterContentFragment.
        if (app.currentPage == PageType.NovelChapterContent) {
            val fragmCharCon: Fragment? = mainFragmentManager.C(ChapterContentFragment::class.java.name)
            if (fragmCharCon is ChapterContentFragment) {
                val transaction = a_2(mainFragmentManager)
                transaction.l(fragmCharCon)
                transaction.d(fragmCharCon)
                transaction.i()
                app.chapterContentOpen = false
                mainFragmentManager.O()
            }
        } else if (app.currentPage == PageType.NovelChapterContentMore) {
            val fragmCharCon: Fragment? = mainFragmentManager.C(ChapterContentFragment::class.java.name)
            if (fragmCharCon is ChapterContentFragment) {
                val transaction = a_2(mainFragmentManager)
                transaction.l(fragmCharCon)
                transaction.d(fragmCharCon)
                transaction.i()
            }
            val fragmCharCon2: Fragment? = mainFragmentManager.C(NovelChapterContentFragment::class.java.name)
            if (fragmCharCon2 is NovelChapterContentFragment) {
                val transaction = a_2(mainFragmentManager)
                transaction.l(fragmCharCon2)
                transaction.d(fragmCharCon2)
                transaction.i()
                mainFragmentManager.O()
            }
        }
    }

    fun handlePanelAction(params: HashMap<String, String>) {
        try {
            if (params["actiontype"].equals("panel")) {
                // S, T and M are handled the same way. Page and position return to 0 before load
                // so the list restarts from the top. Any other div_type loads nothing.
                when (params["div_type"]) {
                    "S" -> {
                        val panel = app.panelManager
                        val contentType = params["contenttype"]
                        val divType = params["div_type"]
                        val divId = params["div_id"]
                        panel.refreshing = true
                        panel.page = 0
                        panel.position = 0
                        panel.query.set(contentType, divType, divId)
                        panel.load()
                    }
                    "T" -> {
                        val panel = app.panelManager
                        val contentType = params["contenttype"]
                        val divType = params["div_type"]
                        val divId = params["div_id"]
                        panel.refreshing = true
                        panel.page = 0
                        panel.position = 0
                        panel.query.set(contentType, divType, divId)
                        panel.load()
                    }
                    "M" -> {
                        val panel = app.panelManager
                        val contentType = params["contenttype"]
                        val divType = params["div_type"]
                        val divId = params["div_id"]
                        panel.refreshing = true
                        panel.page = 0
                        panel.position = 0
                        panel.query.set(contentType, divType, divId)
                        panel.load()
                    }
                }
            } else {
                if (params["actiontype"].equals("panel_topic")) {
                    // This writes into the caller's map, so the caller sees contenttype "4"
                    // afterwards.
                    params["contenttype"] = "4"
                    app.panelManager.loadTopic(params["topic_id"])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The listener is replaced with an empty one after every call, including when loading
        // threw.
        app.panelManager.listener = object : PanelListener {}
    }

    fun deleteNovelChapterContent(productId: String, token: String?, title: String?) {
        // This is set before any check, and it is the id used for the row delete, the image folder
        // and the chapter callback below.
        pendingText = productId
        deleteSubscriptionFragment = true
        try {
            val items: ArrayList<String> = ArrayList()
            val values: ArrayList<String> = ArrayList()

            items.add(FirebaseAnalytics.Param.ITEM_NAME)
            values.add(app.productInfo.getString("title"))
            logFirebaseEvent("article_delete_entire_works", items, values)

            // When downloadStates is null it is pointed at this activity's map, so later writes
            // through app go into downloadStateMap.
            if (app.downloadStates == null) {
                app.downloadStates = downloadStateMap
            }

            // 以「商品ID＋已記錄數量」組成的鍵查詢下載狀態
            val deletable: Boolean
            // The lookup key is the product id with the count of recorded entries appended as
            // text, then parsed. For example, product "12" with 3 recorded entries gives key
            // "123", or 123. A non-numeric id, or a joined string beyond Int range, throws
            // NumberFormatException, which the outer catch logs.
            if (app.downloadStates!![productId.toInt()] == null) {
                // A product with no download record is remembered in productIds and treated as
                // deletable.
                productIds.add(productId.toInt())
                deletable = true
            } else if (app.downloadStates!![productId.toInt()]!![(productId + app.downloadStates!![productId.toInt()]!!.size).toInt()] != null) {
                deletable = false
            } else {
                deletable = true
            }

            // 已開始下載，即不可刪除
            if (!deletable) {
                app.showToast("$title 下載中不可刪除")
                return
            }

            try {
                // Only rows matching both this product and the account passed as token are
                // removed. Other members' copies of the same product stay.
                app.chapterContentStore.db.delete(
                    "ChapterContent",
                    "Product_ID=? and MemberAccount=?", arrayOf("$pendingText", "$token")
                )
                val externalFilesDir: File = getExternalFilesDir(token + "/NovelContentImage/" + pendingText + "/")

                // The toast reflects only the folder removal. The database rows are already
                // deleted even when this fails.
                var delCheck = true
                try {
                    z_2.g(externalFilesDir)
                } catch (e: Exception) {
                    Logger.log("delFile(): e = $e")
                    delCheck = false
                }

                if (delCheck) app.showToast("刪除完成")

                // The open chapter fragment is told about the deletion only when it is the one
                // currently shown in fragment_layout.
                if (mainFragmentManager.B(com.galmebex.ccstore.R.id.fragment_layout) is ChapterContentFragment) {
                    (supportFragmentManager.B(com.galmebex.ccstore.R.id.fragment_layout) as ChapterContentFragment).handleChapterAction(
                        pendingText,
                        null,
                        "delete"
                    )
                }
            } catch (e: Exception) {
                Logger.log("MainActivity.handle_NovelChapterContent_AllChapterContnetDelete(): e = $e")
            }
        } catch (e2: Exception) {
            android.support.v4.media.b_2.s("MainActivity.handle_NovelChapterContent_AllChapterContnetDelete(): e2 = ", e2)
        }
    }

}
