package com.galmebex.ccstore

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Handler
import android.os.StrictMode
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.u_2
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.BaseActivity
import com.android.billingclient.api.Purchase
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.EchartForce
import com.galmebex.tools.snslogin.PublicVariable
import com.galmebex.tools.snslogin.sqlite.MemberDBHelper
import control.MainController
import app.store.ChapterContentStore
import app.store.ChapterStore
import app.store.MemberAccountRecord
import app.store.MemberStore
import app.store.ProductStore
import kotlin.jvm.internal.z_2
import app.model.PageType
import model.ProductInfo
import app.net.OkHttpTask
import org.json.JSONArray
import org.json.JSONObject
import support.MainSupport
import app.ui.ActionClickListener
import app.ui.ActionClickListener2
import app.ui.ActivityClickListener
import app.ui.ActivityClickListener2
import app.ui.ActivityClickListener3
import app.ui.BackClickListener2
import app.ui.BackPressAfterKeyboardListener
import app.ui.CategoryResponseHandler
import app.ui.ChapterCacheCleaner
import app.ui.ClearSearchClickListener
import app.ui.ClearSearchListener
import app.ui.ClearTextListener
import ui.ConsumeClickListener
import app.ui.ConsumeTouchListener
import app.ui.EditorHomeClickListener2
import app.ui.EmptyTaskCallback
import ui.HomeFragment
import app.ui.KeyboardHideListener
import app.ui.LoggingClickListener
import app.ui.LoginCallback
import app.ui.MainActivityClickListener
import app.ui.MainActivityClickListener2
import app.ui.MainActivityClickListener3
import app.ui.MainActivityClickListener4
import app.ui.MainActivityClickListener5
import app.ui.MainActivityClickListener6
import app.ui.MainActivityProgressShower
import app.ui.MainClickListener
import app.ui.MainClickListener2
import app.ui.MainClickListener3
import app.ui.MainFragmentCallbacks
import app.ui.MainMenuClickListener
import app.ui.MainRefreshClickListener
import app.ui.MainScreenClickListener
import app.ui.NoOpCallback3
import app.ui.NoOpCheckedListener
import ui.NoOpClickListener4
import app.ui.NoOpClickListener6
import app.ui.RemoteConfigCompleteListener
import app.ui.SearchEditorActionListener
import app.ui.SearchEditorActionListener2
import app.ui.SecondBookCaseClickListener
import app.ui.SecondBookCaseFragment
import app.ui.ShowProgressRunnable
import app.ui.StoreFilterParams
import app.ui.TokenLoginListener
import app.ui.UserInfoClickListener
import app.ui.WelcomeSettingsClickListener

open class MainActivity : BaseActivity() {

    var currentTitle: String? = null
    var pendingText: String? = null

    lateinit var noBoughtText: TextView
    lateinit var filterTabG: TextView
    lateinit var countText: TextView
    lateinit var titleText2: TextView
    lateinit var subtitleText: TextView
    lateinit var balanceText: TextView
    lateinit var amountText: TextView
    lateinit var chapterSearchEmptyView: LinearLayout
    lateinit var chapterSearchLayout: RelativeLayout
    lateinit var chapterSearchText: TextView
    lateinit var backImage: ImageView
    lateinit var chapterSearchSwitch: Switch
    lateinit var chapterCountView: TextView
    lateinit var priceText: TextView
    lateinit var chapterSearchCount: TextView
    lateinit var recyclerView: RecyclerView
    var jsonArray: JSONArray? = null
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var scrollView: NestedScrollView
    var secondaryLayout: RelativeLayout? = null
    var headerImage: ImageView? = null
    var footerImage: ImageView? = null
    var logoImage: ImageView? = null
    var menuImage: ImageView? = null
    lateinit var dataStore: MemberStore
    lateinit var leftPanel: LinearLayout
    lateinit var rightPanel: LinearLayout
    lateinit var welcomeLayout: RelativeLayout
    lateinit var welcomeImage: ImageView
    lateinit var searchInput: EditText
    lateinit var copyrightText: TextView
    lateinit var callbackManager: CallbackManager
    lateinit var bookNameText: TextView
    lateinit var adapterHolder: LoginCallback
    lateinit var authorText: TextView
    lateinit var addTimeNewOldText: TextView
    lateinit var addTimeOldNewText: TextView
    lateinit var createTimeNewOldText: TextView
    lateinit var createTimeOldNewText: TextView
    lateinit var allText: TextView
    lateinit var errorText: TextView
    lateinit var preferences: SharedPreferences
    lateinit var boughtText: TextView
    /**
     * Computed once at startup from the display width and mirrored into app.drawerWidth.
     */
    var drawerWidth = 0
    val itemList = ArrayList<Any?>()
    val extraItemList = ArrayList<Any?>()
    var isLoading: Boolean? = false
    lateinit var mainFragmentManager: FragmentManager
    var isRefreshing: Boolean? = false
    lateinit var remoteConfig: FirebaseRemoteConfig
    lateinit var headerDivider: View
    lateinit var bannerDivider: View
    lateinit var categoryDivider: View
    lateinit var emptyView: View
    lateinit var instructionAlert5: View
    lateinit var instructionAlert6: View
    lateinit var actionButton: Button
    lateinit var drawerLayout: RelativeLayout
    lateinit var chartView: EchartForce

    val notificationPermission = "android.permission.READ_PHONE_STATE"

    lateinit var analytics2: FirebaseAnalytics

    val apiKey = " 會員登入"
    val accountPrefsName = "udnAccountData"
    val contentTypeKey = "currentAccount"

    val identityPoolId = "YOUR_IDENTITY_POOL_ID"
    val apiBaseUrl = "Android"
    val apiVersion = "DCStore"
    val analyticsTrackingId = "YOUR_ANALYTICS_TRACKING_ID"

    val currentPageIndex = -3355444
    val apiBaseUrl2 = "14"

    /**
     * Runs the startup sequence in order: preferences, the category request, session reset, local
     * stores, login restore, view wiring, the first page and the welcome screen. Later steps
     * depend on fields assigned by earlier ones.
     */
    val delayedStartTask = Runnable {
        // The policy is installed before detectFileUriExposure() is added, so file URIs are not checked
        val policy = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(policy.build())
        policy.detectFileUriExposure()

        initPreferences()

        val okHttpTask = OkHttpTask(this, StoreFilterParams())
        okHttpTask.resultHandler = CategoryResponseHandler(this@MainActivity)
        okHttpTask.timeoutHandler = NoOpCallback3()
        okHttpTask.emptyHandler = EmptyTaskCallback()
        okHttpTask.setStatusCode("")
        // The request captures app.cookie here, before the session fields are cleared further
        // down, so it carries whatever cookie the app already held rather than an empty one.
        okHttpTask.cookie = app.cookie
        // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/store/ShowCategory")

        loadCategory(this, "")
        loadCategoryPage(this, "")

        // Session fields are reset before the Member table is read, so the only logged-in state
        // after startup is what setLoginInfo restores or the sign-out branch below leaves behind.
        app.memberAccount = ""
        app.cookie = ""
        app.memberName = ""

        FacebookSdk.setApplicationId(getString(R.string.app_id))
        preferences = getSharedPreferences(accountPrefsName, Context.MODE_PRIVATE)
        callbackManager = CallbackManager.Factory.create()
        MemberDBHelper(this@MainActivity)
        PublicVariable.requestIdToken = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"

        val manager = supportFragmentManager
        mainFragmentManager = manager
        manager.m.a.add(u_2.a_2(MainFragmentCallbacks(this@MainActivity)))

        adapterHolder = LoginCallback(this@MainActivity)

        FirebaseInstallations.getInstance().id.addOnCompleteListener(TokenLoginListener(this@MainActivity))

        dataStore = MemberStore(applicationContext)
        val productStore = ProductStore(applicationContext)
        val chapterStore = ChapterStore(applicationContext)
        val chapterContentStore = ChapterContentStore(applicationContext)
        // The stores are published on app before the seeding and login lookup, so
        // app.memberStore.db used below refers to the same database as dataStore.db.
        app.memberStore = dataStore
        app.productStore = productStore
        app.chapterStore = chapterStore
        app.chapterContentStore = chapterContentStore

        // Each empty table gets a placeholder row whose values are the column names
        var cursor = dataStore.db.rawQuery("SELECT COUNT(*) FROM Member", null)
        // SELECT COUNT(*) always yields exactly one row; the fallback to 0 only applies if the
        // cursor cannot move, and the table is then seeded.
        var itemCount = if (cursor.moveToNext()) cursor.getInt(0) else 0
        if (itemCount == 0) {
            // The Member table is seeded through MemberAccountRecord(0) instead of a ContentValues
            // row built from column names.
            dataStore.insertMember(MemberAccountRecord(0))
        }

        cursor = productStore.db.rawQuery("SELECT COUNT(*) FROM Product", null)
        itemCount = if (cursor.moveToNext()) cursor.getInt(0) else 0
        if (itemCount == 0) {
            val values = ContentValues()
            values.put("Product_ID", "Product_ID")
            values.put("MemberAccount", "MemberAccount")
            values.put("LocalStatus", "LocalStatus")
            values.put("Chapter_ID", "Chapter_ID")
            values.put("Position", "Position")
            values.put("Reading_Progress", "Reading_Progress")
            values.put("Title", "Title")
            values.put("Imgcover", "Imgcover")
            values.put("Imgcover_Path", "Imgcover_Path")
            values.put("Author", "Author")
            values.put("Status_status", "Status_status")
            values.put("Publish_article", "Publish_article")
            values.put("Words", "Words")
            values.put("View", "View")
            values.put("Collection", "Collection")
            values.put("Share", "Share")
            values.put("Main_category", "Main_category")
            values.put("Sub_category", "Sub_category")
            values.put("Authorize", "Authorize")
            values.put("Contenttype", "Contenttype")
            values.put("Contentrating", "Contentrating")
            values.put("Publishtime", "Publishtime")
            values.put("Summary", "Summary")
            values.put("Buy_point", "Buy_point")
            values.put("Promotag", "Promotag")
            values.put("Is_charge", "Is_charge")
            values.put("Is_shelf", "Is_shelf")
            values.put("Is_purchase", "Is_purchase")
            values.put("Read_prohibition", "Read_prohibition")
            values.put("LastReadingTime", "LastReadingTime")
            values.put("LastTime", "LastTime")
            values.put("JSONObjectString", "JSONObjectString")
            productStore.db.insert("Product", null, values)
        }

        cursor = chapterStore.db.rawQuery("SELECT COUNT(*) FROM Chapter", null)
        itemCount = if (cursor.moveToNext()) cursor.getInt(0) else 0
        if (itemCount == 0) {
            val values2 = ContentValues()
            values2.put("Product_ID", "Product_ID")
            values2.put("Chapter_ID", "Chapter_ID")
            values2.put("MemberAccount", "MemberAccount")
            values2.put("Title", "Title")
            values2.put("Isfree", "Isfree")
            values2.put("Point", "Point")
            values2.put("Publishtime", "Publishtime")
            values2.put("Ordr", "Ordr")
            values2.put("Ver", "Ver")
            values2.put("Right", "Right")
            values2.put("JSONObjectString", "JSONObjectString")
            chapterStore.db.insert("Chapter", null, values2)
        }

        cursor = chapterContentStore.db.rawQuery("SELECT COUNT(*) FROM ChapterContent", null)
        itemCount = if (cursor.moveToNext()) cursor.getInt(0) else 0
        if (itemCount == 0) {
            val values3 = ContentValues()
            values3.put("Product_ID", "Product_ID")
            values3.put("Chapter_ID", "Chapter_ID")
            values3.put("MemberAccount", "MemberAccount")
            values3.put("Content", "Content")
            values3.put("Ver", "Ver")
            values3.put("Media", "Media")
            values3.put("Title", "Ordr")
            values3.put("Ordr", "Title")
            values3.put("Right", "Right")
            chapterContentStore.db.insert("ChapterContent", null, values3)
        }

        val accountList = ArrayList<MemberAccountRecord>()
        val selectionArgs = arrayOf("true")
        // LoginStatus is stored as the text 'true', so only rows holding exactly that string count
        // as logged in; when several match, only the first one read is used.
        val memberCursor = dataStore.db.rawQuery("select * from Member where LoginStatus=?", selectionArgs)
        while (memberCursor.moveToNext()) {
            accountList.add(MemberStore.fromCursor(memberCursor))
        }
        memberCursor.close()
        if (accountList.size > 0) {
            try {
                val googlePreferences = getSharedPreferences("GoogleAccountTransfer", Context.MODE_PRIVATE)
                // A Google login that has not been transferred yet is signed out
                if (accountList[0].account.startsWith("G_") && googlePreferences.getString(accountList[0].account, "false") == "false") {
                    val accountPrefs = getSharedPreferences(accountList[0].account, Context.MODE_PRIVATE)
                    accountPrefs.edit().run {
                        clear()
                        // commit writes synchronously, so the account's preferences are empty
                        // before the session fields are reset.
                        commit()
                    }
                    app.cookie = ""
                    app.memberAccount = ""
                    app.memberPoint = 0
                    // where 1=1 marks every Member row as logged out, not only the account read
                    // above.
                    app.memberStore.db.execSQL("update Member set LoginStatus='false'  where 1=1")
                } else {
                    setLoginInfo(accountList[0].account, accountList[0].token, accountList[0].loginType)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // When no account is logged in, all rows are marked logged out, both flags are set to
            // the string "false", and the push token is registered.
            try {
                app.memberStore.db.execSQL("update Member set LoginStatus='false'  where 1=1")
                app.loginFlag = "false"
                app.memberFlag = "false"
                registerPushToken()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            // Cache cleanup runs on its own thread so startup does not wait for it; only the
            // thread start is guarded, and failures inside the runnable are not caught here.
            Thread(ChapterCacheCleaner(this@MainActivity)).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // init() runs before app.mainController and app.mainSupport are assigned, so code reached
        // from init() cannot use them yet.
        init()

        app.mainController = MainController(this@MainActivity)
        app.mainSupport = MainSupport(this@MainActivity)

        findViewById<View>(R.id.llHome).setOnClickListener(MainScreenClickListener(this@MainActivity))
        findViewById<View>(R.id.llEvent).setOnClickListener(WelcomeSettingsClickListener(this@MainActivity))
        findViewById<View>(R.id.llShelf).setOnClickListener(SecondBookCaseClickListener(this@MainActivity))
        findViewById<View>(R.id.llCreate).setOnClickListener(EditorHomeClickListener2(this@MainActivity))
        findViewById<View>(R.id.llMine).setOnClickListener(UserInfoClickListener(this@MainActivity))

        val statusBarLayout = findViewById<FrameLayout>(R.id.SecondBookCaseCloud_SearchLayout_statusbar)
        // -1 is MATCH_PARENT. The height is the platform status bar dimension looked up by name;
        // getIdentifier returns 0 if the name is absent, and getDimensionPixelSize then throws.
        val layoutParams2 = LinearLayout.LayoutParams(-1, resources.getDimensionPixelSize(
            resources.getIdentifier("status_bar_height", "dimen", "android")))
        statusBarLayout.layoutParams = layoutParams2

        leftPanel = findViewById(R.id.SecondBookCaseCloud_SearchLayout)
        leftPanel.setOnClickListener(NoOpClickListener4())
        val displayWidth = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        // Integer division truncates before multiplying: a 1080 px display gives 1080 / 10 * 8 =
        // 864 on a phone and 1080 / 10 * 5 = 540 on a tablet, and a 1085 px display gives the same
        // values.
        drawerWidth = if (app.isTablet) {
            displayWidth / 10 * 5
        } else {
            displayWidth / 10 * 8
        }
        app.drawerWidth = drawerWidth

        val params2 = RelativeLayout.LayoutParams(drawerWidth, -1)
        leftPanel.layoutParams = params2
        // translationXBy adds the full display width to the current offset, so the panel starts
        // off screen to the right; the 10 ms duration makes the move effectively instant.
        leftPanel.animate().translationXBy(displayWidth.toFloat()).setDuration(10L)
        Handler().postDelayed(MainActivityProgressShower(this@MainActivity), 1000L)

        rightPanel = findViewById(R.id.SecondBookCaseCloud_empty)
        rightPanel.setOnClickListener(KeyboardHideListener(this@MainActivity))

        findViewById<ImageView>(R.id.SecondBookCaseCloud_SearchLayout_clean_image).setOnClickListener(ClearSearchListener(this@MainActivity))

        val searchText = findViewById<EditText>(R.id.SecondBookCaseCloud_SearchLayout_search_text)
        searchInput = searchText
        app.searchInput = searchText
        searchText.setOnEditorActionListener(SearchEditorActionListener2(this@MainActivity))

        findViewById<TextView>(R.id.secondbookcasecloud_search_reset).setOnClickListener(ClearSearchClickListener(this@MainActivity))

        var t: TextView = findViewById(R.id.secondbookcasecloud_search_bookName)
        bookNameText = t
        app.bookNameText = t
        t.setOnClickListener(ActivityClickListener(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_author)
        authorText = t
        app.authorText = t
        t.setOnClickListener(ActivityClickListener2(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_addtime_new_old)
        addTimeNewOldText = t
        app.addTimeNewOldText = t
        t.setOnClickListener(MainActivityClickListener3(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_addtime_old_new)
        addTimeOldNewText = t
        app.addTimeOldNewText = t
        t.setOnClickListener(MainActivityClickListener4(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_createtime_new_old)
        createTimeNewOldText = t
        app.createTimeNewOldText = t
        t.setOnClickListener(ActionClickListener2(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_createtime_old_new)
        createTimeOldNewText = t
        app.createTimeOldNewText = t
        t.setOnClickListener(MainMenuClickListener(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_all)
        allText = t
        app.allText = t
        t.setOnClickListener(BackClickListener2(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_free)
        errorText = t
        app.errorText = t
        t.setOnClickListener(MainClickListener2(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_bought)
        boughtText = t
        app.boughtText = t
        t.setOnClickListener(MainActivityClickListener5(this@MainActivity))

        noBoughtText = findViewById(R.id.secondbookcasecloud_search_nobought)
        noBoughtText.setOnClickListener(MainActivityClickListener6(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_loading)
        filterTabG = t
        app.filterTabG = t
        t.setOnClickListener(ActivityClickListener3(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_finished)
        countText = t
        app.countText = t
        t.setOnClickListener(MainClickListener3(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_Novel)
        titleText2 = t
        app.titleText2 = t
        t.setOnClickListener(MainActivityClickListener(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_Book)
        subtitleText = t
        app.subtitleText = t
        t.setOnClickListener(MainActivityClickListener2(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_EBook)
        balanceText = t
        app.balanceText = t
        t.setOnClickListener(ActionClickListener(this@MainActivity))

        t = findViewById(R.id.secondbookcasecloud_search_Topic)
        amountText = t
        app.amountText = t
        t.setOnClickListener(MainClickListener(this@MainActivity))
        // The add-time old-to-new option is the sort selected by default.
        app.selectedSortText = addTimeOldNewText

        val statusBarLayout2 = findViewById<FrameLayout>(R.id.NovelChapterContentSearch_statusbar)
        val layoutParams3 = RelativeLayout.LayoutParams(-1, resources.getDimensionPixelSize(
            resources.getIdentifier("status_bar_height", "dimen", "android")))
        statusBarLayout2.layoutParams = layoutParams3

        chapterSearchLayout = findViewById(R.id.NovelChapterContentSearch_mainLayout)
        chapterSearchLayout.setOnClickListener(ConsumeClickListener())
        val displayWidth2 = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        // The chapter search layout starts off screen the same way as the drawer, by one display
        // width, using an additive translation.
        chapterSearchLayout.animate().translationXBy(displayWidth2.toFloat()).setDuration(10L)
        Handler().postDelayed(ShowProgressRunnable(this@MainActivity), 1000L)

        chapterSearchEmptyView = findViewById(R.id.NovelChapterContentSearch_empty)
        chapterSearchEmptyView.setOnClickListener(LoggingClickListener())

        findViewById<ImageView>(R.id.NovelChapterContentSearch_x_btn).run {
            App.setTouchFeedback(this)
            setOnClickListener(BackPressAfterKeyboardListener(this@MainActivity))
        }

        backImage = findViewById(R.id.NovelChapterContentSearch_clean_image)
        backImage.setOnClickListener(ClearTextListener(this@MainActivity))

        chapterSearchText = findViewById<TextView>(R.id.NovelChapterContentSearch_search_text).also {
            app.chapterSearchText = it
        }
        chapterSearchText.setOnEditorActionListener(SearchEditorActionListener(this@MainActivity))

        findViewById<RelativeLayout>(R.id.NovelChapterContentSearch_sw_layout).apply {
            // The switch is built in code and added to the layout here; the layout params set
            // below replace the ones addView assigned.
            addView(Switch(this@MainActivity).also { chapterSearchSwitch = it })
        }

        // -2 is WRAP_CONTENT. Rule 11 is ALIGN_PARENT_RIGHT and rule 15 is CENTER_VERTICAL, and
        // the switch keeps a 5 dp right margin converted to pixels.
        val switchParams = RelativeLayout.LayoutParams(-2, -2)
        switchParams.addRule(11)
        switchParams.addRule(15)
        switchParams.setMargins(0, 0, App.dpToPx(this@MainActivity, 5f).toInt(), 0)
        chapterSearchSwitch.layoutParams = switchParams
        chapterSearchSwitch.setTrackDrawable(resources.getDrawable(R.drawable.selector_switch_track))
        chapterSearchSwitch.setThumbDrawable(resources.getDrawable(R.drawable.selector_switch_thumb))
        app.chapterSearchSwitch = chapterSearchSwitch
        chapterSearchSwitch.setOnTouchListener(ConsumeTouchListener())
        chapterSearchSwitch.setOnCheckedChangeListener(NoOpCheckedListener())

        app.chapterSearchDataLayout = findViewById<LinearLayout>(R.id.NovelChapterContentSearch_DataLayout)
        chapterCountView = findViewById<TextView>(R.id.NovelChapterContentSearch_s1)
        priceText = findViewById<TextView>(R.id.NovelChapterContentSearch_s2)
        chapterSearchCount = findViewById<TextView>(R.id.NovelChapterContentSearch_count)
        recyclerView = findViewById<RecyclerView>(R.id.NovelChapterContentSearch_recycler)
        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.NovelChapterContentSearch_refresh)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.orange))
        scrollView = findViewById<NestedScrollView>(R.id.NovelChapterContentSearch_NestedScrollView)

        try {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            // With a 3600 s minimum interval, fetchAndActivate calls made within an hour of a
            // successful fetch are served from cached values instead of the network.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            // The inner try keeps a synchronous failure of fetchAndActivate from skipping the
            // outer steps. If getInstance itself throws, remoteConfig stays uninitialized, and
            // reading it later throws UninitializedPropertyAccessException.
            try {
                remoteConfig.fetchAndActivate().addOnCompleteListener(this@MainActivity, RemoteConfigCompleteListener(this@MainActivity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        headerDivider = findViewById<View>(R.id.instruction_alert1)
        bannerDivider = findViewById<View>(R.id.instruction_alert2)
        categoryDivider = findViewById<View>(R.id.instruction_alert3)
        emptyView = findViewById<View>(R.id.instruction_alert4)
        instructionAlert5 = findViewById<View>(R.id.instruction_alert5)
        instructionAlert6 = findViewById<View>(R.id.instruction_alert6)
        drawerLayout = findViewById<RelativeLayout>(R.id.instruction_alert_layout)
        actionButton = findViewById<Button>(R.id.instruction_alert_button)

        app.startPage = "default"
        // Online, startup opens the home page and picks up push extras. Offline, it opens the
        // bookshelf, and only that branch sets App.currentPageType.
        if (app.isOnline(this@MainActivity)) {
            val extras = intent.extras
            if (extras != null) {
                try {
                    for (key in extras.keySet()) {
                        try {
                            // A "newsid" extra is copied under "pushId", so both spellings of the
                            // push id are handled by the single check below.
                            if (key == "newsid") {
                                extras.putString("pushId", extras.getString(key))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Only a non-null pushId marks the launch as coming from a push; the whole
                    // Bundle is kept for later use.
                    if (extras.getString("pushId") != null) {
                        app.hasPush = true
                        app.pushExtras = extras
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            z_2.f(this@MainActivity, PageType.HomeFragment, HomeFragment(), HomeFragment.homePage)
        } else {
            val pageType = PageType.SecondBookCase
            App.currentPageType = pageType
            z_2.f(this@MainActivity, pageType, SecondBookCaseFragment(), SecondBookCaseFragment.PAGE_TYPE)
        }

        val statusBarLayout3 = findViewById<FrameLayout>(R.id.EchartForce_statusbar)
        val layoutParams4 = LinearLayout.LayoutParams(-1, resources.getDimensionPixelSize(
            resources.getIdentifier("status_bar_height", "dimen", "android")))
        statusBarLayout3.layoutParams = layoutParams4

        findViewById<View>(R.id.EchartForce_TopLayout_title_layout).setOnClickListener(NoOpClickListener6())
        app.chartLayout = findViewById<LinearLayout>(R.id.EchartForce_layout)
        chartView = findViewById<EchartForce>(R.id.EchartForceWebView)
        app.chartView = chartView
        app.showChart(false)
        // Scripts in the chart page reach ChartJsInterface through the global name AAAAA, and only
        // its @JavascriptInterface methods are callable from there.
        chartView.addJavascriptInterface(ChartJsInterface(), "AAAAA")
        chartView.setWebViewClient(JsInterfaceWebViewClient(this@MainActivity))

        findViewById<ImageView>(R.id.EchartForce_TopLayout_back).run {
            App.setTouchFeedback(this)
            setOnClickListener(MainRefreshClickListener(this@MainActivity))
        }

        requestPushPermission()

        try {
            welcomeLayout = findViewById(R.id.welcom_screen_layout)
            welcomeImage = findViewById(R.id.welcom_screen_image)
            copyrightText = findViewById(R.id.welcom_screen_textview)
            // A stored value of "0" means no welcome settings are cached yet; anything else is
            // parsed as a JSON object.
            val welcomePrefs = getSharedPreferences("welcome_settings_json", Context.MODE_PRIVATE)
            val welcomeEditor = welcomePrefs.edit()
            if (welcomePrefs.getString("welcome_settings_json", "0") == "0") {
                welcomeEditor.putString("welcome_settings_json", "0").commit()
            }
            // With nothing cached, the welcome layout is shown only when online, where
            // loadWelcomeSettings is called with true; offline it is hidden.
            if (welcomePrefs.getString("welcome_settings_json", "0") == "0") {
                if (app.isOnline(this@MainActivity)) {
                    loadWelcomeSettings(this@MainActivity, true)
                    welcomeLayout.visibility = View.VISIBLE
                } else {
                    welcomeLayout.visibility = View.GONE
                }
            } else {
                // With a cached value, settings are requested again when online with false, while
                // the cached JSON is applied right away whether or not the device is online.
                if (app.isOnline(this@MainActivity)) {
                    loadWelcomeSettings(this@MainActivity, false)
                }
                welcomeLayout.visibility = View.VISIBLE
                val jsonString = welcomePrefs.getString("welcome_settings_json", "0")
                // If the stored string is not valid JSON, JSONObject throws and the catch below
                // hides the welcome layout.
                applyWelcomeSettings(JSONObject(jsonString!!))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            welcomeLayout.visibility = View.GONE
        }

        trackLoginStatus()
    }

    val productItems = ArrayList<ProductInfo.Item>()
    val purchases = ArrayList<Purchase>()
    val isTestMode: Boolean? = false
    var currentIndex = 0
    val lookupMap = HashMap<Any?, Any?>()
    val valueMap = HashMap<Any?, Any?>()
    val keyMap = HashMap<Any?, Any?>()
    val entryMap = HashMap<Any?, Any?>()
    val recordMap = HashMap<Any?, Any?>()
    val entryList = ArrayList<Any?>()
    val recordList = ArrayList<Any?>()
    val resultMap = HashMap<Any?, Any?>()
    val statusMap = HashMap<Any?, Any?>()
    val detailMap = HashMap<Any?, Any?>()
    val extraMap = HashMap<Any?, Any?>()
    /**
     * Launchers are registered in property initializers, which run while the activity is
     * constructed; registerForActivityResult must be called before the activity reaches STARTED,
     * so moving these into a click handler or a later callback would throw.
     */
    val clearCookiesLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CookieClearCallback())
    val clearCookiesAndReloadLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CookieClearReloadCallback())

    /**
     * The result code is ignored, so cookies are cleared whether the launched activity finished
     * with OK or was cancelled. Passing null to removeAllCookies means no completion callback is
     * received.
     */
    open class CookieClearCallback : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            CookieManager.getInstance().removeAllCookies(null)
        }
    }

    inner class CookieClearReloadCallback : CookieClearCallback() {
        override fun onActivityResult(result: ActivityResult) {
            // The cookie removal is requested first, and only after that does refreshLogin run.
            super.onActivityResult(result)
            app.refreshLogin()
        }
    }

    class ChartJsInterface {
        @JavascriptInterface
        fun showToast1(toast: String?) {
        }

        @JavascriptInterface
        fun markLineChartOptions(): String {
            return ""
        }

        @JavascriptInterface
        fun getLineChartOptions(): String {
            // getLineChartOptions returns whatever markLineChartOptions returns, so both
            // JS-visible names always give the same string.
            return markLineChartOptions()
        }
    }
}
