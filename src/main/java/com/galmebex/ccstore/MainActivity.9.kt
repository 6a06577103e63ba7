package com.galmebex.ccstore

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.BookInformationFragment
import app.ui.ChapterMediaLibraryAdapter
import app.ui.EditorBookInformationFragment
import app.ui.EditorChapterFragment
import app.ui.EditorRolesFragment
import app.ui.HomeFragment2
import app.ui.LayoutAdjustThread
import app.ui.PushRegisterListener
import app.ui.SecondBookCaseFragment
import app.ui.StatusBarHelper
import app.ui.StickyNoteEditFragment
import app.ui.UserInformationFragment
import com.comscore.PublisherConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.EchartForce
import app.analytics.BaseActivity
import k2.Logger2
import kotlin.jvm.internal.z_2
import app.navigation.q_2
import app.model.PageType
import app.model.UpdateReminderDialogFragment

// This file holds one section of the MainActivity class: the configuration, creation, key, intent,
// permission and start/stop callbacks, plus the helpers that restore the previous screen
// on back press. The other sections of the class hold the rest of its members.
// Members used here, declared in other sections:
//   fun initPreferences()
//   fun handleDynamicLink(intent: Intent)
//   fun requestPushPermission()
//   fun sendAppInstanceIdProperty()
//   fun setSideMenuState(state: String)
//   fun setFilterPanelState(state: String)
//   inner class LaunchRunnable, ProgressLayoutClickListener, MaskClickListener
class MainActivity : BaseActivity() {
    @JvmField
    var fragmentManager: FragmentManager? = null
    lateinit var tabLayout: LinearLayout
    var chartView: EchartForce? = null
    lateinit var progressLayout: RelativeLayout
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var ga4AppInstIdCnt: Int = 0
    var leftPanel: LinearLayout? = null
    var margin10Px: Int = 0
    var margin25Px: Int = 0
    val handler = Handler()
    val launchRunnable = LaunchRunnable()

    val cartItems = mutableListOf<Any>() // 下載小說的章節ID
    val postList = ArrayList<Any>()

    var isDeleteRequested: Boolean? = null
    val chapterPostList = ArrayList<Any>()
    val downloadChapterIdList = mutableListOf<Any>() // 下載小說的ＩＤ

    val dataKeys = ArrayList<Any>()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets re-lay out on rotation. Phones are pinned to portrait in the else branch.
        if (app.isTablet) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                StatusBarHelper.adjustLayout(true)
            } else {
                StatusBarHelper.adjustLayout(false)
            }


            if (App.currentPage == PageType.HomeFragment) {
                if (app.bannerViews != null) {
                    for (i in app.bannerViews!!.indices) {
                        if (app.isTablet) {
                            val view: View? = app.bannerViews!!.get(i)
                            if (view != null) {
                                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    // Banner height is half the long edge in landscape and half
                                    // the short edge in portrait. For example, a 1920×1200 screen
                                    // gives 960 px and 600 px.
                                    val h: Int = app.screenLong / 2
                                    val lp: LinearLayout.LayoutParams =
                                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)
                                    view.layoutParams = lp
                                } else {
                                    val h: Int = app.screenShort / 2
                                    val lp: LinearLayout.LayoutParams =
                                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)
                                    view.layoutParams = lp
                                }
                            }
                        } else {
                            val h: Int = app.screenShort / 2
                            app.bannerViews!!.get(i)!!.layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                h
                            )
                        }
                    }
                }
            }
            run {
                if (leftPanel != null) {
                    setSideMenuState("reset")
                }
            }
            run {
                if (App.currentPage == PageType.NovelChapterContent) {
                    // On the chapter content page the filter panel is reset only while the tab bar
                    // is hidden. On every other page it is reset whenever leftPanel exists.
                    if (tabLayout.visibility == View.GONE) {
                        if (leftPanel != null) {
                            setFilterPanelState("reset")
                        }
                    }
                } else {
                    if (leftPanel != null) {
                        setFilterPanelState("reset")
                    }
                }
            }
            run {
                if (App.currentPage == PageType.NovelChapterContent) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // The side panel width follows the same halving rule as the banners and is
                        // stored in app.sideWidth for later use.
                        app.sideWidth = app.screenLong / 2
                        val lp: RelativeLayout.LayoutParams =
                            RelativeLayout.LayoutParams(app.sideWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                        app.sideLayout.layoutParams = lp
                    } else {
                        app.sideWidth = app.screenShort / 2
                        val lp: RelativeLayout.LayoutParams =
                            RelativeLayout.LayoutParams(app.sideWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                        app.sideLayout.layoutParams = lp
                    }
                    // After resizing, the side menu is closed again, using closeSideMenu when its
                    // content is visible and closeSideMenuAlt otherwise.
                    if (app.sideMenu != null) {
                        if (app.sideMenuContent.visibility == View.VISIBLE) app.closeSideMenu(
                            "hide",
                            false
                        ) else app.closeSideMenuAlt("hide", false)
                    }
                }
            }
            run {
                if (App.currentPage == PageType.BookInformation) {
                    val fragment: Fragment? =
                        fragmentManager!!.findFragmentById(R.id.fragment_layout)
                    if (fragment is BookInformationFragment) {
                        if (fragment.app.isTablet) {
                            LayoutAdjustThread(fragment).start()
                        } else {
                            Log.d("BookInformation", "單書頁手機 ")
                        }
                    }
                }
            }
            run {
                if (App.currentPage == PageType.EditorChapter) {
                    if (app.editorPanel.visibility == View.VISIBLE) {
                        val fragment: Fragment? =
                            fragmentManager!!.findFragmentById(R.id.fragment_layout)
                        if (fragment is EditorChapterFragment) {
                            // The media grid is rebuilt with 4 columns and a fresh adapter on each
                            // rotation, but only while the editor panel is showing.
                            fragment.mediaRecycler
                                .setLayoutManager(
                                    GridLayoutManager(
                                        fragment.context,
                                        4
                                    )
                                )
                            fragment.app.mediaLibraryAdapter =
                                ChapterMediaLibraryAdapter(
                                    fragment.context,
                                    fragment.activity
                                )
                            fragment.mediaRecycler
                                .setAdapter(fragment.app.mediaLibraryAdapter)

                            val spacing: Int =
                                Math.round(App.Companion.dpToPx(fragment.context, 0F))
                            fragment.mediaRecycler
                                .addItemDecoration(EditorChapterFragment.SpacingDecoration(spacing))
                        }
                    }
                }
            }
            run {
                // A grid-mode bookcase leaves delete mode on rotation.
                if (App.currentPage == PageType.SecondBookCase && app.viewMode == "grid") {
                    if (fragmentManager!!.findFragmentById(R.id.fragment_layout) is SecondBookCaseFragment) {
                        val fragment: SecondBookCaseFragment? =
                            fragmentManager!!.findFragmentById(R.id.fragment_layout) as SecondBookCaseFragment?
                        fragment!!.finishDeleteMode()
                    }
                }
            }
            run {
                if (App.currentPage == PageType.EditorBookInformation) {
                    // The cover grid is rebuilt only while the buy panel is visible.
                    if (app.buyPanel.visibility == View.VISIBLE) {
                        val fragment: Fragment? =
                            fragmentManager!!.findFragmentById(R.id.fragment_layout)
                        if (fragment is EditorBookInformationFragment) {
                            fragment.setupCoverGrid()
                        }
                    }
                }
            }
        } else {
            Log.d("MainActivity", "20180611 手機固定為豎屏")
            // Setting the orientation here keeps phones in portrait even if they reached
            // landscape.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The static activity reference and the shared fragment manager are set first, so code run
        // later in this method can reach them through App.
        App.mainActivity = this
        val manager: FragmentManager = supportFragmentManager
        fragmentManager = manager
        app.fragmentManager = manager
        margin10Px = resources.getDimensionPixelSize(R.dimen.margin_10)
        margin25Px = resources.getDimensionPixelSize(R.dimen.margin_25)
        AppCenter.start(application, Analytics::class.java, Crashes::class.java)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val publisherConfiguration: PublisherConfiguration =
            PublisherConfiguration.Builder().publisherId("YOUR_PUBLISHER_ID").build()
        com.comscore.Analytics.getConfiguration().setApplicationName("Life14a_6.9.2")
        com.comscore.Analytics.getConfiguration().setApplicationVersion("2.0.2")
        com.comscore.Analytics.getConfiguration().addClient(publisherConfiguration)
        com.comscore.Analytics.start(applicationContext)
        // The layout must be set before the findViewById calls below. initPreferences runs after
        // it.
        setContentView(R.layout.activity_main)
        initPreferences()
        progressLayout = findViewById(R.id.API_custom_progress_layout)
        progressLayout.setOnClickListener(ProgressLayoutClickListener())
        app.progressLayout = progressLayout
        app.networkAbnormalLayout = findViewById(R.id.NetworkAbnormal_layout)
        val bottomView: View = findViewById(R.id.rlBtm)
        app.bottomView = bottomView
        val maskLayout: RelativeLayout = findViewById(R.id.b_layout_Mask)
        app.maskLayout = maskLayout
        maskLayout.setOnClickListener(MaskClickListener())
        app.maskShown = false
        // When online, the update reminder dialog is shown. When offline, launchRunnable is posted
        // after 100 ms. The runnable is posted only in the offline branch.
        if (app.isNetworkAvailable(this)) {
            // 版本更新提醒
            val updateDialog = UpdateReminderDialogFragment()
            val args = Bundle()
            args.putInt("versionCode", 76)
            args.putString("configUrl", "https://config.example/app/version/config_Android.json")
            updateDialog.arguments = args
            updateDialog.buttonColor = ContextCompat.getColor(this, R.color.orange)
            updateDialog.hostActivity = this
            updateDialog.storeLink = getString(R.string.about_store_link)
            updateDialog.updateText = "立即更新"
            updateDialog.laterText = "下次再說"
            updateDialog.neverRemindText = "不再提醒"
            updateDialog.sdkVersion = Build.VERSION.SDK_INT
            updateDialog.listener = object : UpdateReminderDialogFragment.Listener {}
            updateDialog.show(supportFragmentManager, "update_dialog")
        } else {
            handler.postDelayed(launchRunnable, 100L)
        }
        // These two calls run on both branches. The second one starts the GA4 retry loop.
        sendAppInstanceIdProperty()
        setGa4UserProperty()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        try {
            if (chartView != null) //是否有內嵌網頁??
            {
                // While the embedded chart view has history, Back steps back inside it and the key
                // is consumed. In every other case, including an exception from the view, default
                // handling applies.
                if (keyCode == KeyEvent.KEYCODE_BACK && chartView!!.canGoBack() == true) {
                    chartView!!.goBack()
                    return true
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERM_REQ_CODE_POST_NOTIF -> {
                Logger2.info("20180521 onRequestPermissionsResult(): case PERM_REQ_CODE_POST_NOTIF")
                // An empty result array, as happens when the request is interrupted, counts as
                // denied. This result is only logged.
                val isGranted: Boolean = (
                        grantResults.size > 0 && grantResults.get(0) == PackageManager.PERMISSION_GRANTED)
                Logger2.info("20180521 onRequestPermissionsResult(): isGranted = $isGranted")
            }

            PUSH_REQUEST_ID -> {
                Log.d("MainActivity", "20180521 4 : PUSH_REQUEST_ID")
                // The FCM token is fetched only when the first permission was granted.
                // PushRegisterListener receives the completed task.
                if (grantResults.size > 0 && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                    Log.d("MainActivity", "20180913 Push 授權成功 1")
                    // 取得裝置的 FCM token
                    try {
                        FirebaseMessaging.getInstance().token.addOnCompleteListener(
                            PushRegisterListener(this@MainActivity)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // BOOK INDEX FRAGMENT
                if (fragmentManager!!.findFragmentById(R.id.fragment_layout) is HomeFragment2) {
                    // This runs whatever the grant result was, as long as HomeFragment2 is on top.
                    // On API 33 and above it also asks for POST_NOTIFICATIONS if not yet granted,
                    // and that answer returns under PERM_REQ_CODE_POST_NOTIF.
                    requestPushPermission()
                    Log.d("MainActivity", "20180521 prvChkPermPostNotif 1")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Log.d("MainActivity", "20180521 prvChkPermPostNotif 2")
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.POST_NOTIFICATIONS
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            Log.d("MainActivity", "20180521 prvChkPermPostNotif 3")
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf<String>(Manifest.permission.POST_NOTIFICATIONS),
                                MainActivity.PERM_REQ_CODE_POST_NOTIF
                            )
                        }
                    }
                }
            }

            // For this request code, the action depends only on which fragment currently fills
            // fragment_layout. If none of the four matches, nothing happens.
            10001 -> if (fragmentManager!!.findFragmentById(
                    R.id.fragment_layout
                ) is StickyNoteEditFragment
            ) {
                val fragment: StickyNoteEditFragment? =
                    fragmentManager!!.findFragmentById(R.id.fragment_layout) as StickyNoteEditFragment?
                fragment!!.showKeyboard()
            } else if (fragmentManager!!.findFragmentById(R.id.fragment_layout) is EditorChapterFragment) {
                val fragment: EditorChapterFragment? =
                    fragmentManager!!.findFragmentById(R.id.fragment_layout) as EditorChapterFragment?
                fragment!!.hideKeyboardAndEnable()
            } else if (fragmentManager!!.findFragmentById(R.id.fragment_layout) is EditorBookInformationFragment) {
                // 編輯書資
                var c: Fragment? =
                    fragmentManager!!.findFragmentById(R.id.fragment_layout)
                // The permission result is passed to the fragment's onActivityResult as RESULT_OK
                // with a null Intent, so that path must accept null data.
                if (c is EditorBookInformationFragment) {
                    val ft: EditorBookInformationFragment? =
                        c as EditorBookInformationFragment?
                    ft!!.onActivityResult(
                        20180717,
                        Activity.RESULT_OK,
                        null
                    )
                }
            } else if (fragmentManager!!.findFragmentById(R.id.fragment_layout) is HomeFragment2) {
                // BOOK INDEX FRAGMENT
                requestPushPermission()
            }


            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    protected override fun onResume() {
        super.onResume()
        // The dynamic link is handled again on resume only when app.isRestoreIntent is set.
        if (getIntent() != null && app.isRestoreIntent) handleDynamicLink(
            getIntent()
        )
    }

    protected override fun onStart() {
        super.onStart()
        try {
            // isDeleteRequested is true between onStart and onStop and false after onStop. It
            // stays null until the first onStart.
            isDeleteRequested = true
            if (downloadChapterIdList.size > 0) {
                for (i in downloadChapterIdList.indices) {
                    for (j in cartItems.indices) {
                        // Every pair of downloadChapterIdList and cartItems entries is checked. A
                        // list entry with no downloadTasks map makes the `!!` throw. A cart item
                        // must be an Int and must have a q_2 in progressMap, or a cast fails. Any
                        // such failure ends the loop inside the catch.
                        if (app.downloadTasks.get(downloadChapterIdList.get(i))!!.get(cartItems.get(j)) != null) {
                            (app.progressMap.get(cartItems.get(j)) as q_2).d("全書下載進度")
                            app.downloadTasks.get(downloadChapterIdList.get(i))!!.get(cartItems.get(j))
                                ?.updateProgress(
                                    cartItems.get(j) as Int, (app.progressMap.get(
                                        cartItems.get(
                                            j
                                        )
                                    ) as q_2).a()
                                )
                        }
                    }
                }
            }

            // This flag is set only if the loop above finishes without throwing, because any
            // exception jumps past it.
            app.foreground = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected override fun onStop() {
        super.onStop()
        try {
            isDeleteRequested = false
            if (downloadChapterIdList.size > 0) {
                for (i in downloadChapterIdList.indices) {
                    for (j in cartItems.indices) {
                        if (app.downloadTasks.get(downloadChapterIdList.get(i))!!.get(cartItems.get(j)) != null) {
                            (app.progressMap.get(cartItems.get(j)) as q_2).d("停止下載")
                            app.downloadTasks.get(downloadChapterIdList.get(i))!!.get(cartItems.get(j))
                                ?.updateProgress(
                                    cartItems.get(j) as Int, (app.progressMap.get(
                                        cartItems.get(
                                            j
                                        )
                                    ) as q_2).a()
                                )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * GA4 : 設定 user property：custom_vendor_id
     * <br></br>
     * 若取不到 custom vendor ID, 則 500ms 後再執行 ; 重試 10 次後, 則放棄
     */
    fun setGa4UserProperty() {
        //************************************************************
        // user property for custom vendor ID
        //************************************************************
        val customVndrId: String? = app.deviceInfo.customVendorId
        // Once the vendor ID is present it is sent and the method returns without touching the
        // retry counter.
        if (customVndrId != null) {
            setUserProperty("custom_vendor_id", customVndrId)
            return
        }

        // The counter is bumped before the test, so calls that raise it to 1 through 10 each
        // schedule one more try. That allows 10 retries 500 ms apart, about 5 s in all. The call
        // that raises it to 11 logs and stops. Nothing in this section resets it, so a later call
        // that still finds no ID stops at once.
        if (++ga4AppInstIdCnt > 10) {
            Logger2.warn("MainActivity.prvGa4UserPropAppSetId(): mGa4AppSetIdCnt = $ga4AppInstIdCnt")
            return
        }
        // The retry re-enters this method, so an ID that shows up during a later retry is sent
        // then. The Handler binds to the calling thread's looper.
        Handler().postDelayed({ setGa4UserProperty() }, 500L)
    }

    fun restorePreviousScreen(numberOfFragments: Int): PageType? {
        try {
            // The back-stack entry name must equal a PageType constant name. An unknown name makes
            // valueOf throw, and a null name trips the `!!`. The index is count minus one, so with
            // 3 entries the top entry at index 2 is read. A count of 0 asks for index -1, which
            // throws. Every one of these failures is caught below and turns into a null result.
            val enuPageType: PageType =
                PageType.valueOf(
                    fragmentManager!!.getBackStackEntryAt(numberOfFragments - 1)
                        .getName()!!
                )
            // analytics
            val evnt = enuPageType.analyticsEvent
            // The analytics event for the restored page is sent before the page type is returned.
            BaseActivity.Companion.restorePrevScreen(analytics, app, evnt)
            return enuPageType
        } catch (ex: java.lang.Exception) {

            Log.e("MainActivity", "MainActivity.prvOnBackPressedRestorePrevScr(): e = ", ex)
        }
        return null
    }

    fun onBackPressedRoles() {
        val frag: Fragment? = fragmentManager!!.findFragmentById(R.id.fragment_layout)
        if (frag !is EditorRolesFragment) {
            Logger2.warn("MainActivity.prvOnBackPressedRolesDiag(): !(frag instanceof EditorCreativeToolsRoles)")
            Logger2.warn("MainActivity.prvOnBackPressedRolesDiag(): frag = $frag")
            return
        }

        // analytics
        val roles: EditorRolesFragment = frag
        val para = roles.writerEvent
        // writerEvent is cleared before the null check, so each event is consumed once and a
        // second back press cannot replay it.
        roles.writerEvent = null
        if (para == null) {
            Logger2.warn("MainActivity.prvOnBackPressedRolesDiag(): para == null")
            return
        }
        BaseActivity.Companion.restorePrevScreen(
            analytics,
            app, para
        )
        // Navigation runs only when the top fragment is EditorRolesFragment and it held an event,
        // and only after that event was sent.
        PageType.Companion.navigateTo(
            app, PageType.EditorCreativeToolsRoles, para
        )
    }

    fun onBackPressedUserInfoWebView() {
        val frag: Fragment? = fragmentManager!!.findFragmentById(R.id.fragment_layout)
        if (frag !is UserInformationFragment) {
            Logger2.warn("MainActivity.prvOnBackPressedUserInfoWebView(): !(frag instanceof UserInformation_v1)")
            Logger2.warn("MainActivity.prvOnBackPressedUserInfoWebView(): frag = $frag")
            return
        }

        // analytics
        val userInfo: UserInformationFragment = frag
        val para = userInfo.eventData
        // eventData is consumed once in the same way: it is cleared before it is checked.
        userInfo.eventData = null
        if (para == null) {
            Logger2.warn("MainActivity.prvOnBackPressedUserInfoWebView(): para == null")
            return
        }
        BaseActivity.Companion.restorePrevScreen(
            analytics,
            app, para
        )
        PageType.Companion.navigateTo(
            app, PageType.UserInformation_v1,
            para
        )
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // setIntent makes the getIntent() call in onResume see this intent and not the one
            // that first launched the activity.
            setIntent(intent)
            handleDynamicLink(intent)
            val extras = intent.extras
            if (extras != null) {
                try {
                    val pushId = extras.getString("pushId")
                    // Only an intent carrying a pushId is treated as a push. Its extras are stored
                    // and the pending flag is set before any fragment lookup, so the home fragment
                    // can pick them up later if it is not yet present.
                    if (pushId != null) {
                        // 保存 extras, 供 HomeFragment 處理通知
                        app.pushPending = true
                        app.pushExtras = extras

                        if (App.currentPage == PageType.HomeFragment) {
                            val frm = fragmentManager
                            if (frm != null) {
                                // The lookup is by the class-name tag, so HomeFragment2 is found
                                // only if it was added under exactly that tag.
                                val home: Fragment? =
                                    frm.findFragmentByTag(
                                        HomeFragment2::class.java.name
                                    )
                                if (home is HomeFragment2) {
                                    home.handlePush(false)
                                }
                            }
                        } else {
                            // 重置後切換到 HomeFragment, 若其已存在就執行 Push
                            app.resetPushState()
                            z_2.f(
                                this,
                                App.currentPage,
                                HomeFragment2(),
                                HomeFragment2.homePage
                            )
                            val frm = fragmentManager
                            if (frm != null) {
                                val home: Fragment? =
                                    frm.findFragmentByTag(
                                        HomeFragment2::class.java.name
                                    )
                                if (home is HomeFragment2) {
                                    Log.d(
                                        "MainActivity",
                                        "20200918 所以要判斷若 HomeFragment原本就在，就執行 Push 2"
                                    )
                                    home.handlePush(false)
                                } else {
                                    Log.d(
                                        "MainActivity",
                                        "20200918 HomeFragment不存在，重 load HomeFragment 3"
                                    )
                                }
                            }
                        }
                    } else {
                        Log.d(
                            "MainActivity",
                            "20200918 沒有 pushId 的參數，不做處理"
                        )
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * These codes share one when with the literal 10001, so all three must stay distinct.
     */
    companion object {
        const val PUSH_REQUEST_ID: Int = 1001
        const val PERM_REQ_CODE_POST_NOTIF: Int = 2
    }
}
