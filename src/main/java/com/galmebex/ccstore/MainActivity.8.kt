package com.galmebex.ccstore

import analytics.Analytics2
import analytics.AnalyticsEvent
import analytics.AnalyticsParams
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.support.v4.media.d_2
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.BaseActivity
import com.facebook.CallbackManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.galmebex.ccstore.app.App
import com.galmebex.tools.snslogin.PublicVariable
import com.galmebex.tools.snslogin.page.Fragment_Member
import kotlin.jvm.internal.z_2
import logging.Logger2
import app.net.OkHttpTask
import org.json.JSONArray
import app.model.PageType
import permcheck.SelfPermission
import permrequest.PermissionRequest
import app.store.MemberStore
import app.ui.AppIdParams
import ui.BookInformationFragment
import app.ui.EditBookInfoFragment
import app.ui.EditorBookInformationFragment
import app.ui.EditorChapterFragment
import app.ui.HomeFragment2
import app.ui.IabInitCallback
import app.ui.PushRegisterListener
import app.ui.SecondBookCaseFragment
import app.ui.StatusBarHelper
import app.ui.StickyNoteEditFragment
import app.ui.UserInfoModifyFragment
import app.ui.WriterModifyFragment
import app.userinfo.ReserveValueFragment

open class MainActivity : BaseActivity() {
    lateinit var shelfIcon: ImageView
    lateinit var arrowImage: ImageView
    var backActionIcon: ImageView? = null //fragment_login 返回

    var ga4AppIdRetryCount: Int = 0

    lateinit var leftPanel: LinearLayout
    lateinit var welcomeLayout: RelativeLayout
    lateinit var welcomeImage: ImageView
    lateinit var mainFragmentManager: FragmentManager // 管理 fragment
    lateinit var tabLayout: LinearLayout // tab 的 layout

    lateinit var tabTextViews: Array<TextView>
    lateinit var bannerLayout: RelativeLayout
    lateinit var categoryText: TextView
    lateinit var avatarImage: ImageView
    lateinit var titleText: TextView
    lateinit var titleText2: TextView
    lateinit var chapterSearchSwitch: Switch
    lateinit var menuItems: ArrayList<Any>
    lateinit var recyclerView: RecyclerView
    lateinit var dataArray: JSONArray
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var callbackManager: CallbackManager? = null
    lateinit var preferences: SharedPreferences
    lateinit var dataStore: MemberStore
    var drawerWidth: Int = 0
    val addressList = ArrayList<Any>()
    val chapterItems = ArrayList<Any>()
    val eventList = ArrayList<Any>()
    val couponList = ArrayList<Any>()
    val dataKeys = ArrayList<Any>()
    val downloadQueue = ArrayList<Any>()
    val networkAbnormalTab = ArrayList<Any>()
    val favoriteList = ArrayList<Any>()
    lateinit var chapterSearchCount: TextView
    lateinit var priceText: TextView
    lateinit var chapterCountView: TextView
    lateinit var progressLayout: RelativeLayout
    lateinit var coverImage: ImageView
    lateinit var bannerImage: ImageView
    lateinit var favoriteImage: ImageView
    lateinit var backIcon: ImageView
    lateinit var backImage: ImageView
    lateinit var currentTitle: String
    lateinit var pendingText: String
    val handler = Handler()
    val tagName: String
    val notificationPermission: String
    val pageMap: HashMap<Any, Any>
    val viewMap: HashMap<Any, Any>
    val dataMap: HashMap<Any, Any>
    val stateMap: HashMap<Any, Any>

    companion object {
        @JvmField
        val DEFAULT_FLAG: Int
    }

    /**
     * Binds the tab, status-bar, progress, star-score and network-error views into app, so app's
     * view fields are only valid after this runs. It ends by handing app this activity's list
     * instances.
     */
    fun init() {
        // 管理 fragment
        mainFragmentManager = supportFragmentManager
        app!!.fragmentManager = mainFragmentManager
        // 取得 tab 圖示、和文字
        shelfIcon = findViewById<View>(R.id.ivShelf) as ImageView
        arrowImage = findViewById<View>(R.id.ivCreate) as ImageView
        app!!.homeIcon = findViewById<View>(R.id.ivHome) as ImageView
        app!!.eventIcon = findViewById<View>(R.id.ivEvent) as ImageView
        app!!.shelfIcon = shelfIcon
        app!!.createIcon = arrowImage
        app!!.mineIcon = findViewById<View>(R.id.ivMine) as ImageView
        app!!.homeText = findViewById<View>(R.id.tvHome) as TextView
        app!!.eventText = findViewById<View>(R.id.tvEvent) as TextView
        app!!.shelfText = findViewById<View>(R.id.tvShelf) as TextView
        app!!.createText = findViewById<View>(R.id.tvCreate) as TextView
        app!!.mineText = findViewById<View>(R.id.tvMine) as TextView

        // 依狀態列高度設定頂部 view 的高度
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // This depends on the platform's status_bar_height dimen. A 0 identifier makes
        // getDimensionPixelSize throw.
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)
        val layoutTop = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight)
        val fragmentTop = findViewById<View>(R.id.fragment_layout_top)
        fragmentTop.layoutParams = layoutTop
        App.setupStatusBar(this)
        app!!.topStatusView = fragmentTop

        backActionIcon = findViewById<View>(R.id.fragment_login_backAction) as ImageView
        backActionIcon!!.setOnClickListener { v ->
            // 收起鍵盤後延遲返回上一頁
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            d_2.b(v, imm, 0).postDelayed({
                onBackPressed()
            }, 300L)
        }

        // 進度動畫
        progressLayout = findViewById<View>(R.id.API_custom_progress_layout) as RelativeLayout
        progressLayout.setOnClickListener(ToastClickListener())
        app!!.progressLayout = progressLayout

        // 取得螢幕寬高，較小的值當寬、較大的值當高
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val deviceWidth = wm.defaultDisplay.width
        val deviceHeight = wm.defaultDisplay.height
        // Width and height are stored as the shorter and the longer side, whatever the
        // orientation. For example, a 2340x1080 landscape display gives screenWidth 1080 and
        // screenHeight 2340. Equal sides take the else branch with the same result.
        if (deviceWidth < deviceHeight) {
            app!!.screenWidth = deviceWidth
            app!!.screenHeight = deviceHeight
        } else {
            app!!.screenWidth = deviceHeight
            app!!.screenHeight = deviceWidth
        }

        // !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
        // 打星星特別程式碼
        // !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!

        currentTitle = "0"
        val scoreBackground = findViewById<View>(R.id.bookinformation_score) as RelativeLayout
        app!!.scoreLayout = scoreBackground
        coverImage = findViewById<View>(R.id.bookinformation_score_star1) as ImageView
        bannerImage = findViewById<View>(R.id.bookinformation_score_star2) as ImageView
        favoriteImage = findViewById<View>(R.id.bookinformation_score_star3) as ImageView
        backIcon = findViewById<View>(R.id.bookinformation_score_star4) as ImageView
        backImage = findViewById<View>(R.id.bookinformation_score_star5) as ImageView
        app!!.scoreStars[0] = coverImage
        app!!.scoreStars[1] = bannerImage
        app!!.scoreStars[2] = favoriteImage
        app!!.scoreStars[3] = backIcon
        app!!.scoreStars[4] = backImage

        scoreBackground.setOnClickListener(ReviewDialogClickListener())
        // Tapping star N sets the score to N. It gives stars 1 through N image 2131231244 and the
        // rest 2131231241, so a lower tap undoes a higher one.
        coverImage.setOnClickListener {
            currentTitle = "1"
            coverImage.setImageResource(2131231244)
            bannerImage.setImageResource(2131231241)
            favoriteImage.setImageResource(2131231241)
            backIcon.setImageResource(2131231241)
            backImage.setImageResource(2131231241)
        }

        bannerImage.setOnClickListener {
            currentTitle = "2"
            coverImage.setImageResource(2131231244)
            bannerImage.setImageResource(2131231244)
            favoriteImage.setImageResource(2131231241)
            backIcon.setImageResource(2131231241)
            backImage.setImageResource(2131231241)
        }

        favoriteImage.setOnClickListener {
            currentTitle = "3"
            coverImage.setImageResource(2131231244)
            bannerImage.setImageResource(2131231244)
            favoriteImage.setImageResource(2131231244)
            backIcon.setImageResource(2131231241)
            backImage.setImageResource(2131231241)
        }

        backIcon.setOnClickListener {
            currentTitle = "4"
            coverImage.setImageResource(2131231244)
            bannerImage.setImageResource(2131231244)
            favoriteImage.setImageResource(2131231244)
            backIcon.setImageResource(2131231244)
            backImage.setImageResource(2131231241)
        }

        backImage.setOnClickListener {
            currentTitle = "5"
            coverImage.setImageResource(2131231244)
            bannerImage.setImageResource(2131231244)
            favoriteImage.setImageResource(2131231244)
            backIcon.setImageResource(2131231244)
            backImage.setImageResource(2131231244)
        }

        val scoreSend = findViewById<View>(R.id.bookinformation_score_send)
        scoreSend.setOnClickListener {
            // A score of "0" only shows a toast. Either way the score is reset to "0" afterwards,
            // so each send needs a fresh star tap.
            if (currentTitle == "0") {
                app!!.showToast("你尚未評星星喔")
            } else {
                // The cast assumes a BookInformationFragment is showing in fragment_layout. It
                // throws if any other fragment is there.
                val bookInfo = supportFragmentManager.findFragmentById(R.id.fragment_layout) as BookInformationFragment
                bookInfo.updateScore(currentTitle)
            }
            currentTitle = "0"
        }

        // !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
        // 打星星特別程式碼
        // !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
        //來照網路狀態，蓋過去..
        //get status_bar_height大小，動態縮放蓋上去..
        val networkSetLayoutTitle = findViewById<View>(R.id.NetworkAbnormal_layout_statusbar) as FrameLayout
        val networkSetLayoutLp = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight)
        networkSetLayoutTitle.layoutParams = networkSetLayoutLp
        App.setupStatusBar(this)
        val abNormalLayout = findViewById<View>(R.id.NetworkAbnormal_layout) as RelativeLayout
        app!!.networkAbnormalLayout = abNormalLayout
        abNormalLayout.setOnClickListener(NoOpClickListener())
        val relaodText = findViewById<View>(R.id.NetworkAbnormal_layout_button_reload)
        relaodText.setOnClickListener {
            try {
                // Reload is only a message to app.mainHandler. Any exception from sending it is
                // printed and ignored.
                app!!.mainHandler.sendEmptyMessage(1001)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val intoBookCase = findViewById<View>(R.id.NetworkAbnormal_layout_button_BookCase)
        intoBookCase.setOnClickListener {
            // Both flags are set before the overlay is hidden and the page switches to the book
            // case.
            app!!.fromNetworkAbnormal = true
            app!!.networkAbnormal = true
            app!!.hideNetworkAbnormal()
            App.currentPage = PageType.SecondBookCase
            z_2.f(this@MainActivity, App.currentPage, SecondBookCaseFragment(), SecondBookCaseFragment.PAGE_TYPE)
        }

        StatusBarHelper(this)

        app!!.addressList = addressList
        app!!.chapterItems = chapterItems
        app!!.eventList = eventList
        app!!.couponList = couponList
        app!!.dataKeys = dataKeys
        app!!.downloadQueue = downloadQueue
        app!!.networkAbnormalTab = networkAbnormalTab
        app!!.favoriteList = favoriteList

        // These lists are the same instances just handed to app, so clearing through app also
        // empties the activity's fields.
        app!!.addressList.clear()
        app!!.chapterItems.clear()
        app!!.eventList.clear()
        app!!.couponList.clear()
        app!!.dataKeys.clear()
        app!!.downloadQueue.clear()
        app!!.networkAbnormalTab.clear()
        app!!.favoriteList.clear()
    }

    // 取得 IAP 點數商品
    fun loadUPointProducts() {
        val type = ""
        val task = OkHttpTask(this, AppIdParams(this))
        task.resultCallback = IabInitCallback(this)
        task.setStatusCode(type)
        task.cookie = app!!.memberToken
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/upt/GetIAPUPointProduct.jsp")

        // This check runs after the request has been started, so the request is sent even without
        // a token. The check only marks iapStatus.
        if (app!!.memberToken == null || app!!.memberToken == "") {
            app!!.iapStatus = "false"
        }
    }

    @SuppressLint("ApplySharedPref")
    fun requestPushPermission() {
        val deviceVersion: Int

        try {
            //先創建SharedPreferences暫放變數傳來的資料
            val sp = getSharedPreferences("pushManagerStatus", 0)
            val edit = sp!!.edit()

            //如果沒資料的情況下 先給他false
            val readData = sp.getString("data", "0")
            // "0" is only the default for an absent key, so a stored "0" would be seeded the same
            // way.
            if (readData == "0") {
                //在進行寫入
                edit.putString("data", "false").commit()
                edit.commit()
            }
            deviceVersion = Build.VERSION.SDK_INT
        } catch (e: Exception) {
            e.printStackTrace()
            app!!.pushStatus = "false"
            return  //出錯離開這吧
        }

        /// android 6.0 以上權限驗證
        val flag_push_permission = notificationPermission

        try {
            if (deviceVersion >= 23) { //驗證權限
                val grant_result = SelfPermission.check(this, flag_push_permission)

                if (grant_result != PackageManager.PERMISSION_GRANTED) {
                    // This is true after the user has denied the permission before, so no prompt
                    // is shown and registration stops.
                    if (PermissionRequest.shouldShowRationale(this, flag_push_permission)) {

                        //權限被拒絕過
                        Log.d("MainActivity", "20180730 執行 無 權限時要做的事情")
                        app!!.pushStatus = "false"

                        //不在進行推播註冊
                        loadUPointProducts()
                        return
                    } else {
                        PermissionRequest.request(this,
                                arrayOf(flag_push_permission),
                                1001)
                        return
                    }
                }
            } //註冊推播 token
            // A failure to get the token is printed and does not stop the IAP step below.
            try {
                val task = FirebaseMessaging.getInstance().token
                task.addOnCompleteListener(PushRegisterListener(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //如果已登入，則呼叫IAP
            if (app!!.memberToken == null || app!!.memberToken == "") {    //如果沒登入，不呼叫IAP
                app!!.pushStatus = "false"
                return
            } else {
                if (app!!.isNetworkAvailable(this)) {
                    loadUPointProducts()
                } else {
                    app!!.iapStatus = "false"
                }
                app!!.pushStatus = "false"
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            app!!.pushStatus = "false"
        }
    }

    @SuppressLint("ApplySharedPref")
    fun logout() {
        val e_addressBookList = ArrayList<Any>()
        val e_favoriteList = ArrayList<Any>()

        PublicVariable.facebook_logout() // 登出 facebook

        // The per-member settings file is named by the member id, and it is emptied, not deleted.
        val p1 = getSharedPreferences(app!!.memberId, 0)
        val UserSetting_editor = p1.edit()
        UserSetting_editor.clear()
        UserSetting_editor.commit()

        //清除評論資訊
        val p2 = getSharedPreferences("sharedPreferences_BookinformationContentrating", 0)
        val BookinformationContentrating_editor = p2.edit()
        // The rating flag is kept per member id in a shared file and set to "false" rather than
        // removed.
        BookinformationContentrating_editor.putString(app!!.memberId, "false").commit()

        app!!.memberToken = ""
        app!!.memberId = ""
        app!!.memberInfo = null
        app!!.memberCount = 0

        // "where 1=1" marks every Member row as logged out, not just the current one.
        app!!.dbHelper.db.execSQL("update Member set LoginStatus='false'  where 1=1")
        trackLoginStatus()
        app!!.homeReload = true

        app!!.returnPage = PageType.HomeFragment
        registerPushToken()

        setFragmentLoading()
        //檢查是否有網路
        if(app!!.isNetworkAvailable(this)) {
            z_2.f(this, PageType.UserInformation_v1, HomeFragment2(), HomeFragment2.homePage)
        } else {
            z_2.f(this, PageType.UserInformation_v1, SecondBookCaseFragment(), SecondBookCaseFragment.PAGE_TYPE)
        }
    }

    fun logLoginEvent() {
        val event = AnalyticsEvent(
            "會員登入",
            "member_event",
            Analytics2.Action.LOGIN,
            "SampleApp_channel_Android",
            AnalyticsParams("app_other",
                "0,會員"))
        applyDefaultParams(event)
        trackScreen(event)

        PageType.logEvent(app!!, App.currentPage, event)
    }

    /**
     * While the app instance id is null, this retries every 500 ms. The 11th null makes the
     * counter exceed 10, so it logs and stops after about 5 seconds. The counter is never reset,
     * so later calls share the same budget.
     */
    fun sendAppInstanceIdProperty() {
        val appInstanceId = app!!.ga4Info.appInstanceId
        if (appInstanceId != null) {
            setUserProperty("custom_app_instance_id", appInstanceId)
        } else {
            ++ga4AppIdRetryCount
            if (ga4AppIdRetryCount > 10) {
                Logger2.log("MainActivity.prvGa4UserPropAppId(): mGa4AppIdCnt = $ga4AppIdRetryCount")
            } else {
                // 0.5 秒後重試
                Handler().postDelayed({ sendAppInstanceIdProperty() }, 500)
            }
        }
    }

    /**
     * The Facebook callback manager always sees the result first, and it must be non-null. On API
     * 26+, a non-OK result while ReserveValueFragment is showing stops here. Every other non-OK
     * result is dropped too, including the super call.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                val currentFragment = mainFragmentManager.findFragmentById(R.id.fragment_layout)
                if (currentFragment is ReserveValueFragment && resultCode != RESULT_OK) {
                    return
                }
            }
            if (resultCode == RESULT_OK) {
                // RC_SIGN_IN is handled on its own and then also goes through the request-code
                // dispatch below.
                if (requestCode == PublicVariable.RC_SIGN_IN) {
                    if (mainFragmentManager.findFragmentById(R.id.fragment_layout) is Fragment_Member) {
                        val mFragmentMember = supportFragmentManager.findFragmentById(R.id.fragment_layout) as Fragment_Member
                        mFragmentMember.sendGPlus_SignResult(applicationContext, data)
                    }
                }
                // Codes 100 and 101 go only to EditorChapterFragment. Each target fragment is
                // looked up again in fragment_layout, so a result arriving after navigation is
                // skipped.
                if (requestCode == 100 || requestCode == 101) {
                    if (mainFragmentManager.findFragmentById(R.id.fragment_layout) is EditorChapterFragment) {
                        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_layout) as EditorChapterFragment
                        fragment.onActivityResult(requestCode, resultCode, data)
                    }
                } else {
                    when (requestCode) {
                        1 -> if (resultCode == RESULT_OK && mainFragmentManager.findFragmentById(R.id.fragment_layout) is UserInfoModifyFragment) {
                            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_layout) as UserInfoModifyFragment
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                        2 -> if (resultCode == RESULT_OK && mainFragmentManager.findFragmentById(R.id.fragment_layout) is WriterModifyFragment) {
                            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_layout) as WriterModifyFragment
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                        3 -> if (resultCode == RESULT_OK) {
                            Logger2.log("VerificationPersonal")
                        }
                        4 -> if (resultCode == RESULT_OK) {
                            Logger2.log("VerificationCompany")
                        }
                        5 -> if (resultCode == RESULT_OK && mainFragmentManager.findFragmentById(R.id.fragment_layout) is EditorBookInformationFragment) {
                            val f = supportFragmentManager.findFragmentById(R.id.fragment_layout) as EditBookInfoFragment
                            f.onActivityResult(requestCode, resultCode, data)
                        }
                        // Codes 6 and 7 are forwarded without a RESULT_OK check of their own. That
                        // check already passed above.
                        6, 7 -> if (mainFragmentManager.findFragmentById(R.id.fragment_layout) is StickyNoteEditFragment) {
                            val f = supportFragmentManager.findFragmentById(R.id.fragment_layout) as StickyNoteEditFragment
                            f.onActivityResult(requestCode, resultCode, data)
                        }
                        8 -> if (resultCode == RESULT_OK && mainFragmentManager.findFragmentById(R.id.fragment_layout) is EditorBookInformationFragment) {
                            val f = supportFragmentManager.findFragmentById(R.id.fragment_layout) as EditorBookInformationFragment
                            f.onActivityResult(requestCode, resultCode, data)
                        }
                        9 -> if (resultCode == RESULT_OK && mainFragmentManager.findFragmentById(R.id.fragment_layout) is EditorBookInformationFragment) {
                            val f = supportFragmentManager.findFragmentById(R.id.fragment_layout) as EditorBookInformationFragment
                            f.onActivityResult(requestCode, resultCode, data)
                        }
                        10 -> if (resultCode == RESULT_OK) {
                            // This starts a new MainActivity on top of the current one. It does
                            // not finish this one.
                            startActivity(Intent(this@MainActivity, MainActivity::class.java))
                        }
                    }
                }
                super.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }


}
