/*
 * Hosts the store and reader screens. onCreate sets up analytics, then either an update reminder
 * or a delayed start whose task seeds the local SQLite stores, restores a logged-in member, wires
 * the tabs, filter drawer, in-book search and chart view, and opens home or, offline, the
 * bookshelf. Shared state sits on `app`, which receives the fragment manager, views, stores and
 * lists, so fragments and helpers see the same data. Whole-book downloads start in
 * downloadAllChapters, which queues chapter ids and calls loadMyShelf; startChapterDownload
 * registers a task, and onDownloadProgress stores each chapter and advances per-book cursors. Back
 * presses go through onBackPressed to BackPressTask, which saves reading progress and pops the
 * back stack.
 */
package com.galmebex.ccstore

import app.navigation.LogAndDialogHelpers
import app.tracking.AnalyticsIntParam
import app.tracking.AnalyticsParam
import app.tracking.AnalyticsParams
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.StrictMode
import android.provider.Settings
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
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
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.BaseActivity
import app.model.PageType
import app.model.PointParser
import app.model.UpdateReminderDialogFragment
import app.log.Logger2
import app.navigation.KeyboardAndTextHelpers
import app.net.HttpPostTask
import app.net.OkHttpTask
import app.net.PostResult
import app.store.BookRecord
import app.store.ChapterContent
import app.store.ChapterContentStore
import app.store.ChapterStore
import app.store.MemberAccountRecord
import app.store.MemberStore
import app.store.ProductStore
import app.ui.AccountActionParams2
import app.ui.AccountDataParser
import app.ui.ActionClickListener
import app.ui.ActionClickListener2
import app.ui.ActivityClickListener
import app.ui.ActivityClickListener2
import app.ui.ActivityClickListener3
import app.ui.ActivityIdParams
import app.ui.AddBookCallback
import app.ui.AppIdParams
import app.ui.BackClickListener2
import app.ui.BackPressAfterKeyboardListener
import app.ui.BookDetailResponse
import app.ui.BookInfoDirectoryFragment
import app.ui.BookInfoSaveCallback
import app.ui.BookInformationCommentFragment
import app.ui.BookInformationFragment
import app.ui.CategoryResponseHandler
import app.ui.CategoryResponseHandler2
import app.ui.CategoryTwoCallback
import app.ui.ChapterCacheCleaner
import app.ui.ChapterContentFragment
import app.ui.ChapterContentListener
import app.ui.ChapterDetailParams
import app.ui.ChapterListFragment
import app.ui.ChapterMediaLibraryAdapter
import app.ui.ChapterOpenResponse
import app.ui.ChapterRequestParams8
import app.ui.ChapterResponseHandler
import app.ui.ClearSearchClickListener
import app.ui.ClearSearchListener
import app.ui.ClearTextListener
import app.ui.StoreRequestParams
import app.ui.ConstantParams
import app.ui.ConsumeTouchListener
import app.ui.ContentTypeParams10
import app.ui.PendingCallbackPoller
import app.ui.EditBookInfoFragment
import app.ui.EditorBookInformationFragment
import app.ui.EditorChapterFragment
import app.ui.EditorHomeClickListener2
import app.ui.EditorHomeFragment
import app.ui.EditorRolesFragment
import app.ui.EmptyTaskCallback
import app.ui.EmptyTimeoutHandler
import app.ui.HomeFragment
import app.ui.IabInitCallback
import app.ui.IdParams
import app.ui.KeyboardHideListener
import app.ui.LayoutAdjustThread
import app.ui.LoggingClickListener
import app.ui.LoginCallback
import app.ui.MainActivityBookCallback
import app.ui.MainActivityClickListener
import app.ui.MainActivityClickListener2
import app.ui.MainActivityClickListener3
import app.ui.MainActivityClickListener4
import app.ui.MainActivityClickListener5
import app.ui.MainActivityClickListener6
import app.ui.MainActivityListParams
import app.ui.MainActivityProgressShower
import app.ui.MainClickListener
import app.ui.MainClickListener2
import app.ui.MainClickListener3
import app.ui.MainCollectionHandler
import app.ui.MainFragmentCallbacks
import app.ui.MainLoginResponseHandler
import app.ui.MainMenuClickListener
import app.ui.MainParams
import app.ui.MainRefreshClickListener
import app.ui.MainResponseCallback
import app.ui.MainScreenClickListener
import app.ui.MessageFragment
import app.ui.PurchaseStatusCallback
import app.ui.AccountContentTypeParams2
import app.ui.NoOpCallback3
import app.ui.NoOpCallback7
import app.ui.NoOpCheckedListener
import app.ui.NoOpClickListener4
import app.ui.NoOpClickListener6
import app.ui.NovelChapterContentFragment
import app.ui.NullResultCallback
import app.ui.ProductResponseHandler
import app.ui.BookDataResponseHandler2
import app.ui.AccountRequestParams
import app.ui.EmptyCompletionCallback
import app.ui.NoOpCallback2
import app.ui.PushRegisterListener
import app.ui.RemoteConfigCompleteListener
import app.ui.SaveContentImageTask
import app.ui.SearchEditorActionListener
import app.ui.SearchEditorActionListener2
import app.ui.SecondBookCaseClickListener
import app.ui.SecondBookCaseFragment
import app.ui.ShowProgressRunnable
import app.ui.StatusBarHelper
import app.ui.StickyNoteEditFragment
import app.ui.StoreFilterParams
import app.ui.StoreParamsBuilder
import app.ui.VersionCheckCallback
import app.ui.TermsParams
import app.ui.TimeoutCallback4
import app.ui.TokenLoginListener
import app.ui.UserInfoClickListener
import app.ui.UserInfoModifyFragment
import app.ui.UserInformationFragment
import app.ui.WelcomeSettingsCallback
import app.ui.WelcomeSettingsClickListener
import app.ui.CoverSaver2
import app.ui.WriterModifyFragment
import app.userinfo.ReserveValueFragment
import app.data.CategoryList
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.comscore.PublisherConfiguration
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.EchartForce
import com.galmebex.ccstore.eric.util.InAppBrowserAct
import com.galmebex.tools.iabmodule.IabModuleManager
import com.galmebex.tools.pushmodule.PushManager
import com.galmebex.tools.snslogin.PublicVariable
import com.galmebex.tools.snslogin.page.Fragment_Member
import com.galmebex.tools.snslogin.sqlite.MemberDBHelper
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.squareup.picasso.Picasso
import control.MainController
import download.DownloadTask
import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import java.io.File
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.navigation.FragmentNavigator
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import panel.PanelListener
import support.MainSupport

/**
 * The annotation covers the whole class, which relies on deprecated platform calls such as the
 * no-argument Handler constructor, AsyncTask.executeOnExecutor, Display.getWidth and
 * Resources.getColor without a theme, so those warnings are silenced once here instead of at each
 * call.
 */
@Suppress("DEPRECATION")
open class MainActivity : BaseActivity() {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread; onCreate posts launchRunnable on it when the device is offline.
     */
    @JvmField
    val handler = Handler()
    /**
     * Built with the activity so onCreate can post this same instance; running it just runs
     * delayedStartTask, so the offline start and the reminder path end in the same start-up code.
     */
    val launchRunnable = LaunchRunnable()

    // Fragments: one manager under one name (the support FragmentManager).
    @JvmField
    var fragmentManager: FragmentManager = supportFragmentManager
    /**
     * A copy of backStackEntryCount taken in BackPressTask just before use; restorePreviousScreen
     * is handed this value and reads the entry at count minus one, so with three entries it reads
     * index 2, the top one.
     */
    var backStackCount = 0

    // Analytics
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Assigned inside delayedStartTask; being lateinit, any read before that start-up has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Retry counter for sendAppInstanceIdProperty; nothing resets it, so the retry budget is spent
     * once per activity instance.
     */
    var ga4AppIdRetryCount = 0
    var ga4AppIdRetryCount2 = 0
    /**
     * Retry counter for setGa4UserProperty; like the other one it only grows, so later calls after
     * the budget is spent give up at once.
     */
    var ga4AppSetIdRetryCount: Int = 0
    /**
     * Never set true, so logFirebaseEvent and trackEvent(String, String, String) log nothing.
     */
    var analyticsEnabled = false

    // Login, account and member store
    lateinit var memberStore: MemberStore
    /**
     * Created in delayedStartTask; onActivityResult forwards every result to it through `!!`, so a
     * result arriving before start-up finished throws a NullPointerException, which that method
     * catches and prints.
     */
    @JvmField
    var callbackManager: CallbackManager? = null
    /**
     * Built in delayedStartTask with this activity; it is lateinit, so code reading it must run
     * after start-up.
     */
    lateinit var adapterHolder: LoginCallback
    /**
     * Opened in delayedStartTask from the SharedPreferences file named by accountPrefsName, in
     * private mode.
     */
    lateinit var preferences: SharedPreferences
    /**
     * Set by Login_Success and cleared by Login_Failed; Login_Confirm_Click acts only while it is set.
     */
    @JvmField
    var isLoggedIn = false
    @JvmField
    var currentAccountId: String? = null
    lateinit var billingModule: IabModuleManager
    @JvmField
    var productList: ArrayList<PointParser.PointItem>? = null
    @JvmField
    val cachedItems = ArrayList<PointParser.PointItem>()
    @JvmField
    val purchaseHistory = ArrayList<Purchase>()
    val purchases = ArrayList<Purchase>()

    /**
     * requestPushPermission checks and requests this permission on API 23 and above with request
     * code 1001, the value of PUSH_REQUEST_ID, so the user's answer lands in that branch of
     * onRequestPermissionsResult.
     */
    val phoneStatePermission = "android.permission.READ_PHONE_STATE"

    /**
     * This value, lastApp, browserColor, identityPoolId, siteName and analyticsTrackingId are
     * passed in that order to every Fragment_Member.newInstance call in showMemberLoginPage;
     * changing one changes all three places the login page is built.
     */
    val loginPageView = " 會員登入"
    /**
     * Name of the preferences file opened into preferences during start-up.
     */
    val accountPrefsName = "udnAccountData"
    @JvmField
    val currentAccountKey = "currentAccount"

    @JvmField
    val identityPoolId = "YOUR_IDENTITY_POOL_ID"
    @JvmField
    val lastApp = "Android"
    val siteName = "DCStore"
    val analyticsTrackingId = "YOUR_ANALYTICS_TRACKING_ID"

    val browserColor = Color.LTGRAY
    @JvmField
    val appId = "14"

    // Launch layout: progress, welcome splash, margins
    lateinit var progressLayout: RelativeLayout
    /**
     * Covers the screen at start-up: delayedStartTask shows or hides it by network state and
     * stored settings, and applyWelcomeSettings hides it after the configured number of seconds,
     * or at once on any parse error.
     */
    lateinit var welcomeLayout: RelativeLayout
    lateinit var welcomeImage: ImageView
    lateinit var copyrightText: TextView
    /**
     * Pixel sizes read in onCreate from the margin_10 and margin_25 dimensions, so they already
     * reflect the screen density.
     */
    @JvmField
    var marginSmall = 0
    @JvmField
    var marginLarge = 0

    // Bottom tabs and the login back button
    lateinit var shelfIcon: ImageView
    /**
     * showInstructionTip reads this icon's measured width to place the second tip over the third
     * bottom slot.
     */
    lateinit var createIcon: ImageView
    lateinit var tabImage1: ImageView
    lateinit var tabImage2: ImageView
    lateinit var tabImage3: ImageView
    lateinit var tabImage4: ImageView
    lateinit var tabImage5: ImageView
    var currentBottomTabPosition = 0
    /**
     * init makes a tap hide the keyboard and call onBackPressed 300 ms later; BackPressTask and
     * navigateAfterLogin set it GONE when they leave the login page.
     */
    lateinit var backActionIcon: ImageView //fragment_login 返回

    // Star score panel of the book page: stars 1 to 5 and the chosen score ("0" to "5")
    lateinit var starImage1: ImageView
    lateinit var starImage2: ImageView
    lateinit var starImage3: ImageView
    lateinit var starImage4: ImageView
    lateinit var starImage5: ImageView
    /**
     * Reset to "0" by init and after every send tap, whether or not a score was sent; a send tap
     * while it is "0" only shows a toast, so the user has to tap a star again before each send.
     */
    var starScore = "0"

    // Bookshelf search, sort and filter drawer
    lateinit var leftPanel: LinearLayout
    /**
     * The view beside the drawer; setSideMenuState makes it VISIBLE on "show" and GONE on "hide"
     * and "reset", and a tap on it runs KeyboardHideListener.
     */
    lateinit var rightPanel: LinearLayout
    /**
     * Drawer width in pixels from the display width: five tenths on large screens, eight tenths
     * otherwise. Integer division comes first, so a 1080 px wide phone gives 1080 / 10 * 8 = 864,
     * and a 1085 px one gives 864 as well.
     */
    var drawerWidth = 0
    var drawerHeight: Int = 0
    /**
     * applyFilters keeps entries whose title, or failing that author, contains this text by plain
     * case-sensitive indexOf; empty text keeps every entry.
     */
    lateinit var searchInput: EditText
    /**
     * Sort and filter chips are told apart by colour: selectSortOption and selectFilterOption
     * paint the chosen chip R.color.orange, and applyFilters treats a chip as selected when its
     * current text colour equals that value. Each chip is also stored on app under the same name.
     */
    lateinit var bookNameText: TextView
    lateinit var authorText: TextView
    lateinit var addTimeNewOldText: TextView
    lateinit var addTimeOldNewText: TextView
    lateinit var createTimeNewOldText: TextView
    lateinit var createTimeOldNewText: TextView
    lateinit var allText: TextView
    /**
     * Bound to the _search_free view; while orange, applyFilters keeps only entries whose
     * is_purchase equals "N".
     */
    lateinit var errorText: TextView
    /**
     * While orange, applyFilters keeps only entries whose is_purchase equals "Y";
     * selectFilterOption turns errorText black when this one is picked.
     */
    lateinit var boughtText: TextView
    /**
     * While orange, applyFilters keeps only entries whose is_purchase equals "N".
     */
    lateinit var noBoughtText: TextView
    /**
     * Bound to the _search_loading view; while orange, applyFilters keeps only entries whose
     * contenttype is "4".
     */
    lateinit var filterTabG: TextView
    /**
     * Bound to the _search_finished view; while orange, applyFilters keeps only entries whose
     * contenttype is "3".
     */
    lateinit var countText: TextView
    /**
     * Bound to the _search_Novel view; while orange, applyFilters keeps only entries whose
     * status_status equals the first of its two status literals.
     */
    lateinit var titleText2: TextView
    /**
     * Bound to the _search_Book view; while orange, applyFilters keeps only entries whose
     * status_status equals the second status literal.
     */
    lateinit var subtitleText: TextView
    /**
     * Bound to the _search_EBook view; while orange, applyFilters keeps only entries whose
     * contenttype is "1".
     */
    lateinit var balanceText: TextView
    /**
     * Bound to the _search_Topic view; while orange, applyFilters keeps only entries whose
     * contenttype is "2".
     */
    lateinit var amountText: TextView
    /**
     * Category chips of the filter drawer, indexed by channel position; HomeFragment fills them.
     */
    lateinit var tabTextViews: Array<TextView?>

    // In-book (chapter content) search panel
    lateinit var chapterSearchLayout: RelativeLayout
    /**
     * Made VISIBLE by setFilterPanelState("show") and GONE by "hide" and "reset";
     * onConfigurationChanged resets the reader's search panel only while this view is GONE.
     */
    lateinit var chapterSearchEmptyView: LinearLayout
    lateinit var chapterSearchText: TextView
    lateinit var chapterSearchClearImage: ImageView
    /**
     * Created in code and added to the _sw_layout container rather than inflated;
     * ConsumeTouchListener receives its touches and its checked-change listener is
     * NoOpCheckedListener.
     */
    lateinit var chapterSearchSwitch: Switch
    lateinit var searchKeywordText: TextView
    lateinit var searchSuffixText: TextView
    lateinit var chapterSearchCount: TextView
    /**
     * Pulling it runs searchArticles again with the same keyword and flag, then clears the
     * refreshing state.
     */
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * ScrollLoadListener on this view pages in more results when the list is scrolled to its exact
     * bottom.
     */
    lateinit var scrollView: NestedScrollView
    lateinit var avatarImage: ImageView
    /**
     * Filled by extractSearchExcerpts; searchArticles swaps in a new empty list before each
     * search, so matches from one keyword are not carried into the next.
     */
    var searchResults = ArrayList<JSONObject>()
    /**
     * JSON copy of searchResults made by showSearchResults; shownSearchResults holds at most its
     * first ten items, and app.searchPage points at that smaller array.
     */
    lateinit var allSearchResults: JSONArray
    lateinit var shownSearchResults: JSONArray
    /**
     * Cleared by ScrollLoadListener before a page load is posted, so further scrolls to the bottom
     * do nothing until something sets it true again.
     */
    @JvmField
    var canLoadMore = true

    // Instruction tips
    lateinit var instructionAlertView1: View
    lateinit var instructionAlertView2: View
    lateinit var instructionAlertView3: View
    lateinit var instructionAlertView4: View
    lateinit var instructionAlert5: View
    lateinit var instructionAlert6: View
    lateinit var instructionAlertButton: Button
    /**
     * Assigned in delayedStartTask, so onBackPressed checks isInitialized before reading its
     * visibility; showInstructionTip makes it visible and routes taps on it to onBackPressed.
     */
    lateinit var instructionAlertLayout: RelativeLayout

    // Chart page
    lateinit var chartView: EchartForce

    // Whole-book downloads: per-book chapter ids, list positions, cursors, handlers and runnables
    val downloadKeys = ArrayList<Int>() // 下載小說的章節ID
    /**
     * onStart and onStop walk every pair of an id in this list and a key in downloadKeys, updating
     * the matching notification text and progress.
     */
    val downloadBookIds = mutableListOf<Int>() // 下載小說的ＩＤ
    @JvmField
    val chapterIdMap: MutableMap<String?, ArrayList<String>?> = HashMap()
    @JvmField
    val chapterIndexMap: MutableMap<String?, Int?> = HashMap()
    /**
     * Per book id, the positions in the book's chapter JSONArray of the queued chapters;
     * onDownloadProgress hands them to the reader's chapter list when the book finishes.
     */
    val bookMap: MutableMap<String?, ArrayList<Int>?> = HashMap()
    /**
     * Per url, the chapter index scheduleDownloads is working on; the entry also marks the url as
     * scheduled and stays after the last chapter, so the same url is not scheduled twice while
     * this activity lives.
     */
    val chapterPositionMap = HashMap<String, Int>()
    @JvmField
    val contentMap = HashMap<String, Handler>()
    @JvmField
    val detailMap = HashMap<String, Runnable>()
    @JvmField
    val downloadStateMap = HashMap<String, Runnable>()
    /**
     * Per url, the runnable that scheduleDownloads re-posts every second until the last chapter's
     * image task has started.
     */
    val eventExtras = HashMap<String, Runnable>()
    /**
     * Book ids that had no downloadTasks record when downloadAllChapters was asked to download
     * them.
     */
    val newDownloadBookIds = ArrayList<Int?>()
    /**
     * Book ids that had no downloadTasks record when deleteNovelChapterContent ran for them.
     */
    val productIds = ArrayList<Int>()
    /**
     * Set by downloadAllChapters and deleteNovelChapterContent to the book being handled; the
     * delete uses it for the SQL arguments, the image folder path and the reader callback.
     */
    var pendingBookId: String? = null
    @JvmField
    var deleteRequested: Boolean? = null
    var isStarted: Boolean? = null
    var deleteSubscriptionFragment: Boolean? = null
    var deleteStatus = 0

    // Lists handed to app in init()
    val addressList = ArrayList<Any>()
    /**
     * init assigns each of these lists to the same-named field on app and then clears it through
     * app, so app and this activity hold the same list objects and both start empty.
     */
    val chapterItems = ArrayList<Any>()
    val eventList = ArrayList<Any>()
    val couponList = ArrayList<Any>()
    val dataKeys = ArrayList<String?>()
    val downloadQueue = ArrayList<JSONObject?>()
    val networkAbnormalTab = ArrayList<Any>()
    val favoriteList = ArrayList<Any>()

    // Held but not read by the activity itself
    var initialized = false
    var isRefreshing: Boolean? = false
    var isLoading: Boolean? = false
    val isTestMode: Boolean? = false
    var firstLoad: Boolean? = true
    var dataLoaded: Boolean? = null
    var currentIndex = 0
    var lastPosition = 0
    var jsonArray: JSONArray? = null
    var bookChapters: JSONArray? = null
    var dataArray: JSONArray? = null
    lateinit var itemArray: JSONArray
    lateinit var productArray: JSONArray
    lateinit var pendingChapters: JSONArray
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var savedText: String? = null
    var buttonBack: ImageView? = null
    var secondaryLayout: RelativeLayout? = null
    var headerImage: ImageView? = null
    var footerImage: ImageView? = null
    var logoImage: ImageView? = null
    var menuImage: ImageView? = null
    var labelViews: Array<TextView>? = null
    lateinit var titleText3: TextView
    lateinit var titleText4: TextView
    lateinit var iconImage: ImageView
    lateinit var labelText: TextView
    lateinit var statusText: TextView
    lateinit var infoText: TextView
    lateinit var hintText: TextView
    lateinit var messageText: TextView
    lateinit var errorLayout: TextView
    lateinit var menuItems: ArrayList<Any>
    lateinit var rowList: ArrayList<Any?>
    val itemList = ArrayList<Any?>()
    val extraItemList = ArrayList<Any?>()
    val entryList = ArrayList<Any?>()
    val recordList = ArrayList<Any?>()
    val elementList = ArrayList<Any?>()
    val resultList = ArrayList<Any?>()
    val dataList = ArrayList<Any?>()
    val bookIdList = ArrayList<Any?>()
    val postList = ArrayList<Any>()
    val chapterPostList = ArrayList<Any>()
    val lookupMap = HashMap<Any?, Any?>()
    val valueMap = HashMap<Any?, Any?>()
    val keyMap = HashMap<Any?, Any?>()
    val entryMap = HashMap<Any?, Any?>()
    val recordMap = HashMap<Any?, Any?>()
    val resultMap = HashMap<Any?, Any?>()
    val statusMap = HashMap<Any?, Any?>()
    val extraMap = HashMap<Any?, Any?>()
    val chapterMap = HashMap<Any, Any>()
    val pageMap = HashMap<Any, Any>()
    val viewMap = HashMap<Any, Any>()
    val dataMap = HashMap<Any?, Any?>()
    val stateMap = HashMap<Any?, Any?>()
    val infoMap = HashMap<Any?, Any?>()

    /**
     * Logs a warning with the exception; nothing else reacts to a failed lookup here.
     */
    class DynamicLinkFailureListener : OnFailureListener {
        override fun onFailure(e: Exception) {
            Log.w("MainActivity", "20200918 getDynamicLink:onFailure", e)
        }
    }

    /**
     * Logs the completion only; the task's result is not read.
     */
    class DynamicLinkCompleteListener : OnCompleteListener<PendingDynamicLinkData> {
        override fun onComplete(task: Task<PendingDynamicLinkData>) {
            Log.d("MainActivity", "20200918 getDynamicLinkadd addOnCompleteListener")
        }
    }

    /**
     * Logs the cancellation only.
     */
    class DynamicLinkCanceledListener : OnCanceledListener {
        override fun onCanceled() {
            Log.d("MainActivity", "20200918 getDynamicLinkadd OnCanceledListener")
        }
    }

    // Receives the push token, then fetches the Firebase installation id before registering.
    inner class PushTokenListener(private val pushManager: PushManager) : OnCompleteListener<String> {
        override fun onComplete(task: Task<String>) {
            try {
                // A failed task registers nothing for this attempt.
                if (task.isSuccessful) {
                    // task.result is the FCM token; it travels into InstallationIdListener so the
                    // token and the installation id reach PushServiceForFCM_log together, after
                    // both asynchronous lookups have completed.
                    val result = task.result
                    FirebaseInstallations.getInstance().id.addOnCompleteListener(InstallationIdListener(result))
                }
            } catch (e: Exception) {
                // Reached if reading the result or starting the installation-id lookup throws;
                // nothing is registered for this attempt.
                e.printStackTrace()
                Log.d("MainActivity", "// 20211215 Firebase 26.0.0 -> 28.1.0 service not ready")
            }
        }

        /**
         * Second stage of the chain, holding the push token from the first.
         */
        inner class InstallationIdListener(private val pushToken: String) : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
                try {
                    if (task.isSuccessful) {
                        val result = task.result
                        // app.account is read when this second task completes, not when
                        // registerPushToken ran, so an account set or cleared in between is the
                        // one sent; a failed installation-id task skips registration.
                        pushManager.PushServiceForFCM_log(
                            this@MainActivity,
                            "YOUR_FIREBASE_PROJECT_ID",
                            pushToken,
                            result,
                            app.account
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Registering a listener makes the view clickable, so taps on the chapter-search layout and
     * the network-error layout stop there instead of reaching views underneath, and nothing else
     * happens.
     */
    class NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {
        }
    }

    class NoOpDialogClickListener1 : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i1: Int) {
        }
    }

    /**
     * The thread only posts BackPressTask to the UI thread, so onBackPressed returns before the
     * progress save and the back-stack work run.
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
                    // The same member-or-guest rule as BookInfoCallback and ContentLoadTask: a
                    // non-empty cookie means the stored account, otherwise "GUEST"; product rows
                    // are keyed by this value together with the book id.
                    val memberToken = activity.app.cookie
                    val userId = if (memberToken != null && memberToken != "") activity.app.account else "GUEST"
                    val timestamp = App.toTimestamp(App.getCurrentTime())
                    // Drop the last three digits of the timestamp
                    val updateTime = timestamp.substring(0, timestamp.length - 3)
                    val app = activity.app
                    // An empty result makes list[0] throw IndexOutOfBoundsException; the catch
                    // below prints it, so no progress is saved but the brightness and back-stack
                    // steps still run.
                    val list = app.productStore.findProducts(app.bookId, userId)
                    Log.d("size", "" + list.size)
                    Log.d("MainActivity", "20180106 \u95b1\u8b80\u9032\u5ea6 : " + activity.app.readProgress)
                    (list[0] as BookRecord).readingProgress = "" + activity.app.readProgress
                    (list[0] as BookRecord).lastTime = updateTime
                    // updateProduct runs inside the log call, so removing the log line would also
                    // drop the save.
                    Log.d(
                        "MainActivity",
                        "20180106 \u66f4\u65b0\u662f\u5426\u6210\u529f : " + activity.app.productStore.updateProduct(list[0] as BookRecord)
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
                    // The setting ranges 0 to 255 and the window value 0 to 1, so 128 becomes
                    // about 0.502 and 255 becomes 1.0.
                    attributes.screenBrightness = brightness / 255f
                    window.attributes = attributes
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }
                // When ignoreBackStack is set, the else branch runs even if backStackEntryCount is above 0.
                if (activity.fragmentManager.backStackEntryCount > 0 && !activity.app.ignoreBackStack) {
                    Logger2.debug("MainActivity.onBackPressed(): if() - 3-4-4-1")
                    // Both branches below read backStackCount, so it is set here from backStackEntryCount before
                    // they run.
                    activity.backStackCount = activity.fragmentManager.backStackEntryCount
                    val app = activity.app
                    // The bar stays as it is when the previous page was
                    // SearchFragment1.
                    if (app.previousPage != PageType.SearchFragment1) {
                        app.bottomView.visibility = View.VISIBLE
                    }
                    activity.backActionIcon.visibility = View.GONE  // the login page's back arrow goes with it
                    // The top entry's name must be a PageType constant: a null name fails the
                    // `!!`, and any other name makes valueOf throw IllegalArgumentException,
                    // neither caught in this method. Names come from addToBackStack calls such as
                    // the login page's.
                    if (PageType.valueOf(activity.fragmentManager.getBackStackEntryAt(activity.backStackCount - 1).name!!) == PageType.SecondBookCase) {
                        Logger2.debug("MainActivity.onBackPressed(): if() - 3-4-4-1-1")
                        activity.app.prepareSecondBookCase()
                        // Parses the same top entry again and restores its analytics screen; it
                        // returns null on any failure, and that null becomes App.currentPage.
                        val page = activity.restorePreviousScreen(activity.backStackCount)
                        // previousPage must take the old current page before it is overwritten on
                        // the next line.
                        activity.app.previousPage = App.currentPage
                        App.currentPage = page
                        // popBackStack() runs 500 ms later on this thread's looper. That is after
                        // prepareSecondBookCase and the page bookkeeping above.
                        Handler().postDelayed(PopSecondBookCaseTask(), 500L)
                    } else {
                        Logger2.debug("MainActivity.onBackPressed(): if() - 3-4-4-1-2")
                        val page = activity.restorePreviousScreen(activity.backStackCount)
                        activity.app.previousPage = App.currentPage
                        App.currentPage = page
                        // Same delayed pop as the SecondBookCase branch, without the
                        // prepareSecondBookCase step.
                        Handler().postDelayed(PopPageTask(), 500L)
                    }
                } else {
                    Logger2.log("MainActivity.onBackPressed(): if() - 3-4-4-2")
                    // Each entry's id is read with getBackStackEntryAt(i) and then passed to popBackStack.
                    for (i in 0 until activity.fragmentManager.backStackEntryCount) {
                        // popBackStack(id, flags) is queued rather than run at once, so the count
                        // and indexes read in this loop are those of the stack when the loop
                        // began; popping the bottom entry's id inclusively already covers every
                        // entry above it.
                        val id = activity.fragmentManager.getBackStackEntryAt(i).id
                        activity.fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                    // Opens HomeFragment whatever page was showing; App.currentPage is passed
                    // through unchanged.
                    FragmentNavigator.open(activity, App.currentPage, HomeFragment(), HomeFragment.homePage)
                }
                // Cleared on every run, so the flag affects a single back press.
                activity.app.ignoreBackStack = false
            }

            /**
             * Runs 500 ms after the bookkeeping; popBackStack throws IllegalStateException once
             * the state has been saved, and the catch prints it, leaving the stack as it was.
             */
            inner class PopSecondBookCaseTask : Runnable {
                override fun run() {
                    try {
                        this@MainActivity.fragmentManager.popBackStack()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            /**
             * Same body as PopSecondBookCaseTask, posted by the other branch.
             */
            inner class PopPageTask : Runnable {
                override fun run() {
                    try {
                        this@MainActivity.fragmentManager.popBackStack()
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
    ) : OkHttpTask.ResultCallback {
        override fun onResult(result: String?) {
            val activity = activity
            // These lateinit locals are filled in the first try and read in the second; every
            // failure path in the first try returns, so the second try sees them assigned.
            lateinit var userId: String
            lateinit var updateTime: String
            var size = 0
            lateinit var list: ArrayList<*>
            try {
                if (result == null) {
                    // A null result ends the callback before any JSON
                    // parsing.
                    Toast.makeText(activity, "\u8acb\u78ba\u8a8d\u7db2\u8def\u9023\u7dda\u72c0\u614b", Toast.LENGTH_SHORT).show()
                    activity.app.hideLoading()
                    return
                }
                // A body that is not JSON makes the constructor throw JSONException; the catch
                // prints it and returns.
                val json = JSONObject(result)
                // status is compared as text, so both the number 200 and the string "200" pass;
                // any other value shows a toast, hides the loading views and ends.
                if (json.get("status").toString() != "200") {
                    Toast.makeText(activity, "\u627e\u4e0d\u5230\u9019\u672c\u66f8", Toast.LENGTH_SHORT).show()
                    activity.app.loadingView.visibility = View.GONE
                    activity.app.hideLoading()
                    return
                }
                Log.d("MainActivity", "content : " + result)
                val app = activity.app
                // The whole response object becomes app.bookInfo; every field copied below is read
                // back from it.
                app.bookInfo = json
                val memberToken = app.cookie
                userId = if (memberToken != null && memberToken != "") {
                    activity.app.account
                } else {
                    "GUEST"
                }
                list = app.productStore.findProducts(app.bookId, userId)
                val timestamp = App.toTimestamp(App.getCurrentTime())
                updateTime = timestamp.substring(0, timestamp.length - 3)
                size = list.size
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            try {
                // A missing row is inserted with every field and the current trimmed time; an
                // existing first row gets its metadata and JSON copy replaced while its reading
                // progress and last time stay as stored.
                if (size == 0) {
                    val app = activity.app
                    app.productStore.insertProduct(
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
                    (list[0] as BookRecord).imgcover = activity.app.bookInfo.get("imgcover").toString()
                    (list[0] as BookRecord).imgcoverPath = userId + "/BookCover/"
                    (list[0] as BookRecord).author = activity.app.bookInfo.get("author").toString()
                    (list[0] as BookRecord).statusStatus = activity.app.bookInfo.get("status_status").toString()
                    (list[0] as BookRecord).publishArticle = activity.app.bookInfo.get("publish_article").toString()
                    (list[0] as BookRecord).words = activity.app.bookInfo.get("words").toString()
                    (list[0] as BookRecord).view = activity.app.bookInfo.get("view").toString()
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
                    (list[0] as BookRecord).promotag = activity.app.bookInfo.get("promotag").toString()
                    (list[0] as BookRecord).isCharge = activity.app.bookInfo.get("is_charge").toString()
                    (list[0] as BookRecord).isShelf = activity.app.bookInfo.get("is_shelf").toString()
                    (list[0] as BookRecord).readProhibition = activity.app.bookInfo.get("read_prohibition").toString()
                    (list[0] as BookRecord).jsonObjectString = activity.app.bookInfo.toString()
                    // Only this first matching row is written back; further matching rows are left
                    // untouched.
                    activity.app.productStore.updateProduct(list[0] as BookRecord)
                }
                val app = activity.app
                Log.d("size", "" + app.productStore.findProducts(app.bookId, userId).size)
                // The cover is fetched into the member's folder after the row exists, using the
                // imgcover value just stored.
                app.downloadBookCover(app.bookId, userId, "" + activity.app.bookInfo.get("imgcover"))
            } catch (e: Exception) {
                e.printStackTrace()
                // JSONObject.get throws JSONException for a missing key, so a response lacking any
                // listed field ends here without saving and without loading chapters.
                return
            }
            try {
                // The chain goes on to the chapter list; when started from fetchStoreProduct this
                // bookId carries the page name, "BookInformation" or "BookInformationComment", the
                // same strings removeBookFragments compares against.
                MainActivity.loadStoreProductChapters(context, activity, bookId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class ShowMenuPanelTask : Runnable {
        override fun run() {
            // Adds a further 100 ms, so after setSideMenuState's 200 ms post the slide starts
            // about 300 ms after "show".
            Handler().postDelayed(MenuPanelAnimation(), 100L)
        }

        inner class MenuPanelAnimation : Runnable {
            override fun run() {
                // It is set before the animation starts so the panel is visible
                // while it moves.
                this@MainActivity.leftPanel.visibility = View.VISIBLE
                // This moves the panel left by its own width over 150 ms. With drawerWidth 300,
                // translationX drops by 300 px from wherever it stands. Each run adds another
                // shift, so this offset is relative, not absolute.
                this@MainActivity.leftPanel.animate().translationXBy(-this@MainActivity.drawerWidth.toFloat()).setDuration(150L)
            }
        }
    }

    inner class ShowSidePanelTask(private val offset: Int) : Runnable {
        override fun run() {
            Handler().postDelayed(SidePanelAnimation(), 100L)
        }

        inner class SidePanelAnimation : Runnable {
            override fun run() {
                this@MainActivity.chapterSearchLayout.visibility = View.VISIBLE
                // offset is the screen width passed by setFilterPanelState, so a layout parked
                // with its left edge at the right screen edge slides back to x 0.
                this@MainActivity.chapterSearchLayout.animate().translationXBy(-offset.toFloat()).setDuration(150L)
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

    /**
     * Set on the progress and mask layouts so taps while loading are consumed and only logged.
     */
    class NoActionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Log.d("MainActivity", "\u4e0d\u52d5\u4f5c")
        }
    }

    /**
     * Set on the score panel background, so taps outside the stars are consumed and only logged.
     */
    class RatingDialogClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Log.d("MainActivity", "\u55ae\u66f8\u9801\u8a55\u5206\u8996\u7a97 \u9ede\u64ca\u4e0d\u52d5\u4f5c")
        }
    }

    @JvmField
    val delayedStartTask = Runnable {
        // The policy is installed before detectFileUriExposure() is added, so file URIs are not checked
        val policy = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(policy.build())
        policy.detectFileUriExposure()

        // onCreate already ran initPreferences; running it again here resets the app fields and
        // App.currentPage before the requests and store setup that follow.
        initPreferences()

        // Fired before the account fields are blanked below, so it carries whatever cookie app
        // held at that moment.
        val okHttpTask = OkHttpTask(this, StoreFilterParams())
        okHttpTask.resultCallback = CategoryResponseHandler(this@MainActivity)
        okHttpTask.timeoutCallback = NoOpCallback3()
        okHttpTask.emptyCallback = EmptyTaskCallback()
        okHttpTask.setStatusCode("")
        okHttpTask.cookie = app.cookie
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://books.example/store/ShowCategory")

        // Two more category requests to ShowCategory with different params and callbacks; an empty
        // name is passed to both.
        loadCategory(this, "")
        loadCategoryPage(this, "")

        // From here until setLoginInfo restores a member, requests read an empty cookie and
        // account.
        app.account = ""
        app.cookie = ""
        app.memberName = ""

        // The Facebook application id comes from the app_id string and is set before the
        // CallbackManager is created.
        FacebookSdk.setApplicationId(getString(R.string.app_id))
        preferences = getSharedPreferences(accountPrefsName, Context.MODE_PRIVATE)
        callbackManager = CallbackManager.Factory.create()
        MemberDBHelper(this@MainActivity)
        PublicVariable.requestIdToken = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"

        val manager = supportFragmentManager
        fragmentManager = manager
        // The false flag registers for fragments of this manager only, not their child fragments.
        manager.registerFragmentLifecycleCallbacks(MainFragmentCallbacks(this@MainActivity), false)

        adapterHolder = LoginCallback(this@MainActivity)

        // The installation id is fetched asynchronously and handed to TokenLoginListener with this
        // activity.
        FirebaseInstallations.getInstance().id.addOnCompleteListener(TokenLoginListener(this@MainActivity))

        memberStore = MemberStore(applicationContext)
        val productStore = ProductStore(applicationContext)
        val chapterStore = ChapterStore(applicationContext)
        val chapterContentStore = ChapterContentStore(applicationContext)
        // The stores are published on app before the seeding and login lookup, so
        // app.memberStore.db used below refers to the same database as memberStore.db.
        app.memberStore = memberStore
        app.productStore = productStore
        app.chapterStore = chapterStore
        app.chapterContentStore = chapterContentStore

        // Each empty table gets a placeholder row whose values are the column names
        var cursor = memberStore.db.rawQuery("SELECT COUNT(*) FROM Member", null)
        // COUNT(*) yields one row, so the 0 fallback only guards an unexpected empty cursor; the
        // same check repeats for the other three tables.
        var itemCount = if (cursor.moveToNext()) cursor.getInt(0) else 0
        cursor.close()
        if (itemCount == 0) {
            // An empty Member table gets one default record before the logged-in lookup runs.
            memberStore.insertMember(MemberAccountRecord())
        }

        cursor = productStore.db.rawQuery("SELECT COUNT(*) FROM Product", null)
        itemCount = if (cursor.moveToNext()) cursor.getInt(0) else 0
        cursor.close()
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
        cursor.close()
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
        cursor.close()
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
        // Only rows with LoginStatus "true" are read; when several exist, the first one the cursor
        // returns is the one restored.
        val memberCursor = memberStore.db.rawQuery("select * from Member where LoginStatus=?", selectionArgs)
        while (memberCursor.moveToNext()) {
            accountList.add(MemberStore.fromCursor(memberCursor))
        }
        memberCursor.close()
        if (accountList.size > 0) {
            try {
                val googlePreferences = getSharedPreferences("GoogleAccountTransfer", Context.MODE_PRIVATE)
                // A Google login that has not been transferred yet is signed out
                if (accountList[0].memberAccount.startsWith("G_") && googlePreferences.getString(accountList[0].memberAccount, "false") == "false") {
                    // The member's own preferences file, named by the account, is cleared with
                    // commit, which writes synchronously before the session fields are blanked.
                    val accountPrefs = getSharedPreferences(accountList[0].memberAccount, Context.MODE_PRIVATE)
                    accountPrefs.edit().run {
                        clear()
                        commit()
                    }
                    app.cookie = ""
                    app.account = ""
                    app.memberPoint = 0
                    // `where 1=1` matches every row, so all members are marked logged out.
                    app.memberStore.db.execSQL("update Member set LoginStatus='false'  where 1=1")
                } else {
                    // setLoginInfo restores account, cookie and email from the stored row and also
                    // registers the push token.
                    setLoginInfo(accountList[0].memberAccount, accountList[0].cookieUm2, accountList[0].email)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                // No logged-in member: every row is marked logged out, both flags become "false",
                // and the push token is registered while app.account is still empty.
                app.memberStore.db.execSQL("update Member set LoginStatus='false'  where 1=1")
                app.loginState = "false"
                app.memberFlag = "false"
                registerPushToken()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            // Cache cleaning runs on its own thread so start-up continues at once; a failure to
            // start it is printed and ignored.
            Thread(ChapterCacheCleaner(this@MainActivity)).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // init binds the tab views, loading view, star panel, status-bar spacer and network-error
        // layout; the controllers and click listeners that follow expect those fields set.
        init()

        // Both controllers are created after init, with this activity, and stored on app.
        app.mainController = MainController(this@MainActivity)
        app.mainSupport = MainSupport(this@MainActivity)

        // The five bottom tabs, each listener handed this activity.
        findViewById<View>(R.id.llHome).setOnClickListener(MainScreenClickListener(this@MainActivity))
        findViewById<View>(R.id.llEvent).setOnClickListener(WelcomeSettingsClickListener(this@MainActivity))
        findViewById<View>(R.id.llShelf).setOnClickListener(SecondBookCaseClickListener(this@MainActivity))
        findViewById<View>(R.id.llCreate).setOnClickListener(EditorHomeClickListener2(this@MainActivity))
        findViewById<View>(R.id.llMine).setOnClickListener(UserInfoClickListener(this@MainActivity))

        val statusBarLayout = findViewById<FrameLayout>(R.id.SecondBookCaseCloud_SearchLayout_statusbar)
        // The height is the platform status bar dimension looked up by name;
        // getIdentifier returns 0 if the name is absent, and getDimensionPixelSize then throws.
        val layoutParams2 = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(
            resources.getIdentifier("status_bar_height", "dimen", "android")))
        statusBarLayout.layoutParams = layoutParams2

        leftPanel = findViewById(R.id.SecondBookCaseCloud_SearchLayout)
        leftPanel.setOnClickListener(NoOpClickListener4())
        // Width in pixels of the default display in its current orientation.
        val displayWidth = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        drawerWidth = if (app.isLargeScreen) {
            displayWidth / 10 * 5
        } else {
            displayWidth / 10 * 8
        }
        app.drawerWidth = drawerWidth

        val params2 = RelativeLayout.LayoutParams(drawerWidth, LayoutParams.MATCH_PARENT)
        leftPanel.layoutParams = params2
        // Pushes the drawer a full display width to the right within 10 ms, parking it off-screen;
        // setSideMenuState later slides it relative to that spot.
        leftPanel.animate().translationXBy(displayWidth.toFloat()).setDuration(10L)
        // MainActivityProgressShower runs a second later, after the parking animation.
        Handler().postDelayed(MainActivityProgressShower(this@MainActivity), 1000L)

        rightPanel = findViewById(R.id.SecondBookCaseCloud_empty)
        rightPanel.setOnClickListener(KeyboardHideListener(this@MainActivity))

        findViewById<ImageView>(R.id.SecondBookCaseCloud_SearchLayout_clean_image).setOnClickListener(ClearSearchListener(this@MainActivity))

        val searchText = findViewById<EditText>(R.id.SecondBookCaseCloud_SearchLayout_search_text)
        searchInput = searchText
        app.searchInput = searchText
        searchText.setOnEditorActionListener(SearchEditorActionListener2(this@MainActivity))

        findViewById<TextView>(R.id.secondbookcasecloud_search_reset).setOnClickListener(ClearSearchClickListener(this@MainActivity))

        // The same TextView variable is reused for each chip; every chip is stored both here and
        // on app, then given its own listener.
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
        // Default sort: applyFilters sorts by addshelf_date with false as the direction flag until
        // another sort chip is picked.
        app.selectedSortView = addTimeOldNewText

        val statusBarLayout2 = findViewById<FrameLayout>(R.id.NovelChapterContentSearch_statusbar)
        val layoutParams3 = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(
            resources.getIdentifier("status_bar_height", "dimen", "android")))
        statusBarLayout2.layoutParams = layoutParams3

        chapterSearchLayout = findViewById(R.id.NovelChapterContentSearch_mainLayout)
        chapterSearchLayout.setOnClickListener(NoOpClickListener())
        val displayWidth2 = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width
        // Parks the chapter-search layout off-screen to the right the same way as the drawer.
        chapterSearchLayout.animate().translationXBy(displayWidth2.toFloat()).setDuration(10L)
        Handler().postDelayed(ShowProgressRunnable(this@MainActivity), 1000L)

        chapterSearchEmptyView = findViewById(R.id.NovelChapterContentSearch_empty)
        chapterSearchEmptyView.setOnClickListener(LoggingClickListener())

        findViewById<ImageView>(R.id.NovelChapterContentSearch_x_btn).run {
            App.setTouchFeedback(this)
            setOnClickListener(BackPressAfterKeyboardListener(this@MainActivity))
        }

        chapterSearchClearImage = findViewById(R.id.NovelChapterContentSearch_clean_image)
        chapterSearchClearImage.setOnClickListener(ClearTextListener(this@MainActivity))

        chapterSearchText = findViewById<TextView>(R.id.NovelChapterContentSearch_search_text).also {
            app.chapterSearchText = it
        }
        chapterSearchText.setOnEditorActionListener(SearchEditorActionListener(this@MainActivity))

        findViewById<RelativeLayout>(R.id.NovelChapterContentSearch_sw_layout).apply {
            // The switch is built in code and assigned to chapterSearchSwitch inside also, before
            // its layout params are applied.
            addView(Switch(this@MainActivity).also { chapterSearchSwitch = it })
        }

        // The switch keeps a 5 dp right margin converted to pixels.
        val switchParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL)
        switchParams.setMargins(0, 0, App.dpToPx(this@MainActivity, 5f).toInt(), 0)
        chapterSearchSwitch.layoutParams = switchParams
        chapterSearchSwitch.setTrackDrawable(resources.getDrawable(R.drawable.selector_switch_track))
        chapterSearchSwitch.setThumbDrawable(resources.getDrawable(R.drawable.selector_switch_thumb))
        app.chapterSearchSwitch = chapterSearchSwitch
        chapterSearchSwitch.setOnTouchListener(ConsumeTouchListener())
        chapterSearchSwitch.setOnCheckedChangeListener(NoOpCheckedListener())

        app.chapterSearchDataLayout = findViewById<LinearLayout>(R.id.NovelChapterContentSearch_DataLayout)
        searchKeywordText = findViewById<TextView>(R.id.NovelChapterContentSearch_s1)
        searchSuffixText = findViewById<TextView>(R.id.NovelChapterContentSearch_s2)
        chapterSearchCount = findViewById<TextView>(R.id.NovelChapterContentSearch_count)
        recyclerView = findViewById<RecyclerView>(R.id.NovelChapterContentSearch_recycler)
        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.NovelChapterContentSearch_refresh)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.orange))
        scrollView = findViewById<NestedScrollView>(R.id.NovelChapterContentSearch_NestedScrollView)

        try {
            // With a minimum fetch interval of 3600 seconds, fetchAndActivate within an hour of
            // the last fetch uses cached values.
            remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            try {
                // Passing the activity scopes the listener to it, so the task library drops the
                // listener when the activity stops.
                remoteConfig.fetchAndActivate().addOnCompleteListener(this@MainActivity, RemoteConfigCompleteListener(this@MainActivity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        instructionAlertView1 = findViewById<View>(R.id.instruction_alert1)
        instructionAlertView2 = findViewById<View>(R.id.instruction_alert2)
        instructionAlertView3 = findViewById<View>(R.id.instruction_alert3)
        instructionAlertView4 = findViewById<View>(R.id.instruction_alert4)
        instructionAlert5 = findViewById<View>(R.id.instruction_alert5)
        instructionAlert6 = findViewById<View>(R.id.instruction_alert6)
        instructionAlertLayout = findViewById<RelativeLayout>(R.id.instruction_alert_layout)
        instructionAlertButton = findViewById<Button>(R.id.instruction_alert_button)

        app.startPage = "default"
        // Online, startup opens the home page and picks up push extras. Offline, it opens the
        // bookshelf, and only that branch sets App.currentPage.
        if (app.isNetworkAvailable(this@MainActivity)) {
            val extras = intent.extras
            if (extras != null) {
                try {
                    for (key in extras.keySet()) {
                        try {
                            // A payload carrying newsid gets the same value under pushId, so the
                            // pushId check below also accepts it.
                            if (key == "newsid") {
                                extras.putString("pushId", extras.getString(key))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (extras.getString("pushId") != null) {
                        // The flag and bundle are left on app for HomeFragment to handle.
                        app.hasPush = true
                        app.pushBundle = extras
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The online start does not set App.currentPage here; initPreferences has already set
            // it to HomeFragment.
            FragmentNavigator.open(this@MainActivity, PageType.HomeFragment, HomeFragment(), HomeFragment.homePage)
        } else {
            val pageType = PageType.SecondBookCase
            App.currentPage = pageType
            FragmentNavigator.open(this@MainActivity, pageType, SecondBookCaseFragment(), SecondBookCaseFragment.PAGE_TYPE)
        }

        val statusBarLayout3 = findViewById<FrameLayout>(R.id.EchartForce_statusbar)
        val layoutParams4 = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(
            resources.getIdentifier("status_bar_height", "dimen", "android")))
        statusBarLayout3.layoutParams = layoutParams4

        findViewById<View>(R.id.EchartForce_TopLayout_title_layout).setOnClickListener(NoOpClickListener6())
        app.chartLayout = findViewById<LinearLayout>(R.id.EchartForce_layout)
        chartView = findViewById<EchartForce>(R.id.EchartForceWebView)
        app.chartView = chartView
        app.showChart(false)
        // Pages loaded into the chart view reach ChartJsInterface's annotated methods through a
        // global object of this name.
        chartView.addJavascriptInterface(ChartJsInterface(), "AAAAA")
        chartView.setWebViewClient(JsInterfaceWebViewClient(this@MainActivity))

        findViewById<ImageView>(R.id.EchartForce_TopLayout_back).run {
            App.setTouchFeedback(this)
            setOnClickListener(MainRefreshClickListener(this@MainActivity))
        }

        // Runs the permission check, push-token registration and point-product fetch of
        // requestPushPermission.
        requestPushPermission()

        try {
            welcomeLayout = findViewById(R.id.welcom_screen_layout)
            welcomeImage = findViewById(R.id.welcom_screen_image)
            copyrightText = findViewById(R.id.welcom_screen_textview)
            val welcomePrefs = getSharedPreferences("welcome_settings_json", Context.MODE_PRIVATE)
            val welcomeEditor = welcomePrefs.edit()
            // A missing value is first written as "0", so "0" means no stored welcome settings.
            // First run online: fetch with reload true and show the splash; offline: hide it. With
            // stored settings: refresh in the background with reload false and apply the stored
            // JSON at once.
            if (welcomePrefs.getString("welcome_settings_json", "0") == "0") {
                welcomeEditor.putString("welcome_settings_json", "0").commit()
            }
            if (welcomePrefs.getString("welcome_settings_json", "0") == "0") {
                if (app.isNetworkAvailable(this@MainActivity)) {
                    loadWelcomeSettings(this@MainActivity, true)
                    welcomeLayout.visibility = View.VISIBLE
                } else {
                    welcomeLayout.visibility = View.GONE
                }
            } else {
                if (app.isNetworkAvailable(this@MainActivity)) {
                    loadWelcomeSettings(this@MainActivity, false)
                }
                welcomeLayout.visibility = View.VISIBLE
                val jsonString = welcomePrefs.getString("welcome_settings_json", "0")
                // Stored text that is not JSON throws here; the catch hides the splash.
                applyWelcomeSettings(JSONObject(jsonString!!))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            welcomeLayout.visibility = View.GONE
        }

        trackLoginStatus()
    }

    /**
     * registerForActivityResult has to be called before the activity is started; a property
     * initializer runs during construction, which meets that.
     */
    val clearCookiesLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CookieClearCallback())
    val clearCookiesAndReloadLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CookieClearReloadCallback())

    open class CookieClearCallback : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            // The null callback means removal runs asynchronously with no completion notice.
            CookieManager.getInstance().removeAllCookies(null)
        }
    }

    /**
     * Inherits the cookie removal and adds app.resetState.
     */
    inner class CookieClearReloadCallback : CookieClearCallback() {
        override fun onActivityResult(result: ActivityResult) {
            // The cookie removal is requested first, and only after that does resetState run.
            super.onActivityResult(result)
            app.resetState()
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
            return markLineChartOptions()
        }
    }

    /**
     * Restores a member session: push registration, point products if no categories are cached,
     * account, "um2=" cookie and email, then clears the member's KeepOn preferences and flags
     * Google accounts.
     */
    @SuppressLint("ApplySharedPref")
    fun setLoginInfo(udnMember: String, um2: String, email: String) {

        // Runs before app.account is assigned below, but app.account is read only when the second
        // Firebase task completes.
        registerPushToken()

        if (app.cachedCategories == null) {
            loadUPointProducts()
        }

        app.account = udnMember
        // The stored value is wrapped as "um2=<value>", and requests send app.cookie as it stands.
        app.cookie = "um2=$um2"
        app.email = email

        // Preferences named "KeepOn" plus the account are cleared on every restore; commit writes
        // synchronously.
        val mPrefs_Keepon = getSharedPreferences("KeepOn" + udnMember, Context.MODE_PRIVATE)
        val mEditor_Keepon = mPrefs_Keepon.edit()
        mEditor_Keepon.clear()
        mEditor_Keepon.commit()

        // 記錄 G_ 開頭的 Google 帳號
        try {
            val mPrefs = getSharedPreferences("GoogleAccountTransfer", Context.MODE_PRIVATE)
            val mEditor = mPrefs.edit()
            val searchValue: String = mPrefs.getString(udnMember, "false").toString()
            // Only accounts starting with G_ and not yet flagged; an absent key reads as "false".
            if (udnMember.startsWith("G_") && searchValue.equals("false")) {
                // The key is app.account, which matches udnMember because it was assigned above.
                // The flag is written once per G_ member and never reset here.
                mEditor.putString(app.account, "true").commit()
                mEditor.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * [目的] 廣編設定簽到按鈕
     */
    fun showCheckinIfNeeded(context: Context) {
        try {
            val mPrefs = getSharedPreferences("welcome_settings_json", Context.MODE_PRIVATE)
            // No stored settings gives null, an empty object and has() false, so nothing is shown.
            val json = mPrefs.getString("welcome_settings_json", null)
            var welcome_settings = JSONObject()
            if (json != null) {
                welcome_settings = JSONObject(json)
            }
            // Both the image url and the link must be present and non-empty.
            if (welcome_settings.has("checkinimgurl") && !welcome_settings.getString("checkinimgurl").equals("")
                && welcome_settings.has("checkinlink") && !welcome_settings.getString("checkinlink").equals("")
            ) {
                val prefs_checkin_date = context.getSharedPreferences("checkin_date", Context.MODE_PRIVATE)
                // "0" means no check-in recorded, so the floating button is offered at once.
                val checkin_date = prefs_checkin_date.getString("checkin_date", "0").toString()

                if (checkin_date.equals("0")) {
                    // HomeFragment is found by its class-name tag; if it is not present under that
                    // tag, nothing is shown.
                    val homeFragment =
                        fragmentManager.findFragmentByTag(HomeFragment::class.java.name)
                    if (homeFragment is HomeFragment) {
                        homeFragment.initCheckinFloatingButton(
                            context,
                            welcome_settings.getString("checkinimgurl"),
                            welcome_settings.getString("checkinlink")
                        )
                    }
                } else {
                    // DateFormat.parse(String) stops after the pattern and ignores any time that
                    // follows, so dates are compared by calendar day.
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val ateNew: Date? = simpleDateFormat.parse(App.getCurrentTime())

                    // A stored value that is not a yyyy-MM-dd date throws ParseException, which
                    // the outer catch prints.
                    val ateOld = simpleDateFormat.parse(checkin_date)
                    if (ateNew != null) {
                        // Only a strictly later day shows the button; a check-in recorded today
                        // keeps it hidden.
                        if (ateNew.compareTo(ateOld) > 0) {
                            val homeFragment =
                                fragmentManager.findFragmentByTag(HomeFragment::class.java.name)
                            if (homeFragment is HomeFragment) {
                                homeFragment.initCheckinFloatingButton(
                                    context,
                                    welcome_settings.getString("checkinimgurl"),
                                    welcome_settings.getString("checkinlink")
                                )
                            }
                        }
                    } else {
                        Logger2.log("onCustomPostExecute(): ateNew == null")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    fun applyWelcomeSettings(item: JSONObject) {
        try {

            // 配置背景色
            welcomeLayout.setBackgroundColor(Color.parseColor(item.getString("bgcolor")))

            //配置廣編訊息
            copyrightText.text = item.getString("copyrighttext")
            // Color.parseColor throws IllegalArgumentException on an unknown colour string; the
            // outer catch then hides the splash.
            copyrightText.setTextColor(Color.parseColor(item.getString("copyrightcolor")))

            //配置 Welcome Image
            val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val width: Int = wm.defaultDisplay.width
            // Two fifths of the display width with integer division first: 1080 / 5 * 2 = 432
            // pixels.
            val width_new = Math.round((width / 5 * 2).toFloat())
            val params = RelativeLayout.LayoutParams(width_new, ViewGroup.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            welcomeImage.layoutParams = params
            // Online the image url is loaded with a placeholder; offline a saved file in the
            // welcome_settings external folder is loaded instead.
            if (app.isNetworkAvailable(this)) Glide.with(this)
                .load(item.getString("imgurl"))
                .placeholder(R.drawable.img_welcome_screen_1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(welcomeImage)
            else Glide.with(this)
                .load(
                    File(
                        getExternalFilesDir("welcome_settings/")!!.path
                                + "/welcome_image.jpg"
                    )
                )
                .placeholder(R.drawable.defaultcover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(welcomeImage)

            // The splash hides after "sec" seconds, so 3 gives 3000 ms; a missing sec throws
            // before the post, and the catch hides it at once.
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        welcomeLayout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                        welcomeLayout.visibility = View.GONE
                    }
                }
            }, (item.getInt("sec") * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
            welcomeLayout.visibility = View.GONE
        }
    }


    fun showMemberLoginPage() {
        // Message 1001 (the network-error layout's 重新載入) shows the login page again later.
        // Network is checked at delivery time. When offline, the progress view shows for 300 ms
        // and nothing is pushed.
        app.pageHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1001 -> {
                        if (app.isNetworkAvailable(this@MainActivity)) {
                            app.networkAbnormalLayout.setVisibility(View.GONE)
                            app.loginStateChanged = true
                            app.loginPageShown = true
                            logLoginEvent()
                            trackEvent("view_screen", "screen_name", "/會員登入")

                            // Same login page build as the direct path below.
                            val fragmentLogin = Fragment_Member.newInstance(loginPageView, lastApp, browserColor, identityPoolId, siteName, analyticsTrackingId)
                            val transaction = fragmentManager.beginTransaction()
                            transaction.add(
                                com.galmebex.ccstore.R.id.fragment_layout,
                                fragmentLogin, fragmentLogin.javaClass.name
                            )
                            // Back-stack entries are named by App.currentPage; BackPressTask and
                            // restorePreviousScreen parse entry names with PageType.valueOf, so
                            // every entry name must be a PageType constant.
                            transaction.addToBackStack(App.currentPage.toString())
                            transaction.commit()
                        } else {
                            app.loadingView.setVisibility(View.VISIBLE)
                            Handler().postDelayed({ app.loadingView.setVisibility(View.GONE) }, 300)
                        }
                    }
                }
            }
        }
        app.loadingView.setVisibility(View.GONE)
        // Marked shown before the transaction is tried; if both attempts fail the flag stays set.
        app.loginPageShown = true
        logLoginEvent()
        try {
            val fragmentLogin = Fragment_Member.newInstance(loginPageView, lastApp, browserColor, identityPoolId, siteName, analyticsTrackingId)
            val transaction = fragmentManager.beginTransaction()
            transaction.add(
                com.galmebex.ccstore.R.id.fragment_layout,
                fragmentLogin, fragmentLogin.javaClass.name
            )
            transaction.addToBackStack(App.currentPage.toString())
            transaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                // On failure the manager is rebound to supportFragmentManager, both here and in
                // app, and the page is retried only when its isStateSaved flag is false.
                fragmentManager = supportFragmentManager
                app.fragmentManager = supportFragmentManager
                // Committing after the state is saved throws IllegalStateException, so the retry
                // is skipped in that case.
                if (!supportFragmentManager.isStateSaved) {
                    val fragmentLogin = Fragment_Member.newInstance(loginPageView, lastApp, browserColor, identityPoolId, siteName, analyticsTrackingId)
                    val transaction = fragmentManager.beginTransaction()
                    transaction.add(
                        com.galmebex.ccstore.R.id.fragment_layout,
                        fragmentLogin, fragmentLogin.javaClass.name
                    )
                    transaction.addToBackStack(App.currentPage.toString())
                    transaction.commit()
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        // The login check starts from a zero count after app.clickDelay, once the page
        // transaction has been issued.
        Handler().postDelayed({
            app.loginStateChanged = true
            app.loginCheckCount = 0
            app.resetState()
        }, app.clickDelay.toLong())
    }

    @SuppressLint("ApplySharedPref")
    fun resetOfflineReminder() {
        // Online with a recorded offline day: OfflineDate returns to "0" and ReminderDate is set
        // to a fixed date string.
        if (app.isNetworkAvailable(this)) {
            val reminderPrefs = getSharedPreferences("OfflineReminder", MODE_PRIVATE)
            val editor = reminderPrefs.edit()
            val offlineDate = reminderPrefs.getString("OfflineDate", "0")
            if (!offlineDate.equals("0")) {
                editor.putString("OfflineDate", "0").commit()
                // This is Kotlin's apply scope function, not Editor.apply(); it calls commit() a
                // second time on an editor with nothing pending.
                editor.apply { commit() }
                editor.putString("ReminderDate", "2020-02-01").commit()
                editor.apply { commit() }
            }
        } else {
            // Offline: the first offline day is recorded once and kept until this method runs
            // while online.
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
            val reminderPrefs = getSharedPreferences("OfflineReminder", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = reminderPrefs.edit()
            val offlineDate = reminderPrefs.getString("OfflineDate", "0")
            if (offlineDate.equals("0")) {
                val currentDate: String = dateFormat.format(Date())
                editor.putString("OfflineDate", currentDate).commit()
                editor.apply { commit() }
            }
        }
    }

    fun updateAnalyticsUser(event: String?, login: String?) {
        // user_status_login and login set the user id only when the account is non-empty, and only
        // user_status_login also sets the login property to the given value; logout clears the id
        // and sets "notlogin"; other events change nothing.
        if (event.equals("user_status_login") || event.equals("login")) {
            if (app.account != null && app.account != "") {
                Log.d("MainActivity", "FirebaseAnalytics setUserId 設定成 getMemberAccount() ")
                firebaseAnalytics.setUserId(app.account)
                if (event.equals("user_status_login")) {
                    firebaseAnalytics.setUserProperty("login", login)
                }
            }
        } else if (event.equals("logout")) {
            Log.d("MainActivity", "FirebaseAnalytics setUserId 設定成空的 2")
            firebaseAnalytics.setUserId(null)
            firebaseAnalytics.setUserProperty("login", "notlogin")
        }
    }

    fun reportPurchaseTransaction(purchase: Purchase?, transId: String?) {
        // The debug parameters are set before the event, and Analytics2.prevScrPara is handed to
        // applyDefaultParams after it.
        setPurchaseDebugParams()
        trackEvent(
            "transation_return_server", AnalyticsParam("transaction_id", purchase!!.orderId),
            AnalyticsParam("response", transId)
        )
        applyDefaultParams(Analytics2.prevScrPara)
    }

    fun navigateAfterLogin() {
        backActionIcon.setVisibility(View.GONE)
        // Same reset as the delayed block in showMemberLoginPage.
        app.loginStateChanged = true
        app.loginCheckCount = 0

        if (app.account != null && !app.account.equals("")) {
            // Expects a Member row for app.account, whose first row is marked logged in; an empty
            // result makes the index throw.
            val memberAccounts = memberStore.findMembers("" + app.account)
            memberAccounts[0].loginStatus = "true"
            memberStore.updateMember(memberAccounts[0])
        }

        try {
            val memberAccounts = memberStore.findMembers("" + app.account)
            if (memberAccounts.size > 0) {
                if (memberAccounts[0].memberAccount.startsWith("G_")) {
                    val groupParams = ArrayList<String>()
                    val attributes = ArrayList<String>()
                    groupParams.add("um2")
                    val memberId = app.account
                    // Drops the first four characters of the account: "G_0012345" gives "12345",
                    // which is sent as the um2 user property.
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

        if (app.loginReturnPage == PageType.UserInformation_v1_ReserveValue) { // 我要儲值: the login was asked for on the way to top up
            app.loginPageShown = false
            app.loginReturnPage = null
            // popBackStackImmediate with a null name and INCLUSIVE clears the whole back stack
            // synchronously before the top-up page opens.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            FragmentNavigator.open(this, PageType.LoginTermsOfService, ReserveValueFragment(), ReserveValueFragment.pageType)
        } else if (App.currentPage == PageType.BookInformationDirectory) { // 書籍資訊目錄
            // Each branch clears loginPageShown before opening or popping, so the login page is no
            // longer treated as shown.
            app.loginPageShown = false
            FragmentNavigator.open(
                this,
                PageType.LoginTermsOfService,
                BookInfoDirectoryFragment(),
                BookInfoDirectoryFragment.PAGE_TYPE
            )
        } else if (App.currentPage == PageType.EditorHomeFragment) {
            app.loginPageShown = false
            FragmentNavigator.open(
                this,
                PageType.LoginTermsOfService,
                EditorHomeFragment(),
                EditorHomeFragment.pageType
            )
        } else if (App.currentPage == PageType.NovelChapterContent || App.currentPage == PageType.NovelChapterContentMore) { // 小說內頁
            app.loginPageShown = false
            // With a logged-in member the product is reloaded with memberId as the cookie. Without
            // one, popBackStack() is called. With an empty back stack, the home page is put in fragment_layout
            // instead.
            if (fragmentManager.backStackEntryCount > 0) {
                if (app.account != null && !app.account.equals("")) {
                    val okhttpTask = OkHttpTask(
                        this,
                        ActivityIdParams(this)
                    )
                    okhttpTask.resultCallback = BookInfoSaveCallback(this)
                    okhttpTask.setStatusCode("1")
                    okhttpTask.cookie = app.account
                    okhttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/ShowStoreProduct")
                } else {
                    fragmentManager.popBackStack()
                }
            } else { // 設置首頁
                app.loginPageShown = false
                // replace without addToBackStack, so back cannot return to the page it replaced.
                val fragmentHome = HomeFragment()
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(com.galmebex.ccstore.R.id.fragment_layout, fragmentHome, null)
                transaction.commit()
            }
        } else if (App.currentPage == PageType.BookInformation) { // 書籍資訊
            app.loginPageShown = false
            if (fragmentManager.backStackEntryCount > 0) {
                if (app.account != null && !app.account.equals("")) {
                    // The page name travels through BookInfoCallback into
                    // loadStoreProductChapters, where the chapter callback receives it.
                    fetchStoreProduct(this, "BookInformation")
                } else {
                    fragmentManager.popBackStack()
                    // Logged out: the book page is popped, the main view shown again and app state
                    // reset.
                    app.mainView.setVisibility(View.VISIBLE)
                    app.resetState()
                }
            } else { // 首頁
                app.loginPageShown = false
                val fragmentHome = HomeFragment()
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(com.galmebex.ccstore.R.id.fragment_layout, fragmentHome, null)
                transaction.commit()
            }
        } else if (App.currentPage == PageType.BookInformationComment) { // 書籍資訊留言
            app.loginPageShown = false
            try {
                if (fragmentManager.backStackEntryCount > 0) {
                    if (app.account != null && !app.account.equals("")) {
                        fetchStoreProduct(this, "BookInformationComment")
                    } else {
                        fragmentManager.popBackStack()
                    }
                } else { // 首頁
                    app.loginPageShown = false
                    val fragmentHome = HomeFragment()
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(com.galmebex.ccstore.R.id.fragment_layout, fragmentHome, null)
                    transaction.commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (App.currentPage == PageType.SecondBookCase) { // 我的書櫃
            app.loginPageShown = false
            FragmentNavigator.open(
                this,
                PageType.LoginTermsOfService,
                SecondBookCaseFragment(),
                SecondBookCaseFragment.PAGE_TYPE
            )
        } else if (App.currentPage == PageType.MessageFragment && (app.account != null && app.account != "")) { // 我的訊息
            app.loginPageShown = false
            FragmentNavigator.open(
                this,
                PageType.LoginTermsOfService,
                MessageFragment(),
                MessageFragment.pageId
            )
        } else { // 根據 memberId 判斷是否登入
            // Logged in ends on the member page after the whole stack is cleared; logged out ends
            // on home, replaced without a back-stack entry.
            val memberId = app.account
            if (memberId != null && !memberId.isEmpty()) { // 個人資訊
                app.loginPageShown = false
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                FragmentNavigator.open(
                    this,
                    PageType.LoginTermsOfService,
                    UserInformationFragment(),
                    UserInformationFragment.userInfoType
                )
            } else { // 首頁
                app.loginPageShown = false
                val fragmentHome = HomeFragment()
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(com.galmebex.ccstore.R.id.fragment_layout, fragmentHome, null)
                transaction.commit()
            }
        }
    }

    fun loadWelcomeSettings(activity: MainActivity, reload: Boolean) {
        val okhttpTask = OkHttpTask(this)
        // reload is passed through to WelcomeSettingsCallback; delayedStartTask passes true only
        // when no settings were stored.
        okhttpTask.resultCallback = WelcomeSettingsCallback(this, reload, activity)
        okhttpTask.setStatusCode("")
        okhttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/store/welcome_settings.json")
    }

    fun clearFragmentStack() {
        // The shelf list mode goes back to "sort" before the fragments are removed.
        app.listMode = "sort"

        // Looked up by class-name tag; hide and remove go in one transaction, committed
        // asynchronously.
        val fragmInfo: Fragment? = fragmentManager.findFragmentByTag(BookInformationFragment::class.java.name)
        if (fragmInfo is BookInformationFragment) {
            val transaction = fragmentManager.beginTransaction()
            transaction.hide(fragmInfo)
            transaction.remove(fragmInfo)
            transaction.commit()
        }

        val fragmInfoDir: Fragment? = fragmentManager.findFragmentByTag(BookInfoDirectoryFragment::class.java.name)
        if (fragmInfoDir is BookInfoDirectoryFragment) {
            val transaction = fragmentManager.beginTransaction()
            transaction.hide(fragmInfoDir)
            transaction.remove(fragmInfoDir)
            transaction.commit()
        }
        // popBackStack() runs only when the matching fragment was found. On the "More" page it follows
        // removal of the NovelChapterContentFragment, not the ChapterContentFragment.
        if (App.currentPage == PageType.NovelChapterContent) {
            val fragmCharCon: Fragment? = fragmentManager.findFragmentByTag(ChapterContentFragment::class.java.name)
            if (fragmCharCon is ChapterContentFragment) {
                val transaction = fragmentManager.beginTransaction()
                transaction.hide(fragmCharCon)
                transaction.remove(fragmCharCon)
                transaction.commit()
                app.chapterContentOpen = false
                fragmentManager.popBackStack()
            }
        } else if (App.currentPage == PageType.NovelChapterContentMore) {
            val fragmCharCon: Fragment? = fragmentManager.findFragmentByTag(ChapterContentFragment::class.java.name)
            if (fragmCharCon is ChapterContentFragment) {
                val transaction = fragmentManager.beginTransaction()
                transaction.hide(fragmCharCon)
                transaction.remove(fragmCharCon)
                transaction.commit()
            }
            val fragmCharCon2: Fragment? = fragmentManager.findFragmentByTag(NovelChapterContentFragment::class.java.name)
            if (fragmCharCon2 is NovelChapterContentFragment) {
                val transaction = fragmentManager.beginTransaction()
                transaction.hide(fragmCharCon2)
                transaction.remove(fragmCharCon2)
                transaction.commit()
                fragmentManager.popBackStack()
            }
        }
    }

    fun handlePanelAction(params: HashMap<String, String>) {
        try {
            if (params["actiontype"].equals("panel")) {
                // "S", "T" and "M" run the same reload: refreshing on, page and position 0, query
                // set from contenttype, div_type and div_id, then load. Any other div_type does
                // nothing.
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
                    // The caller's map is changed in place: contenttype becomes "4" before the
                    // topic is loaded by topic_id.
                    params["contenttype"] = "4"
                    app.panelManager.loadTopic(params["topic_id"])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs after either branch and after a caught exception, replacing the panel listener with
        // an empty one.
        app.panelManager.listener = object : PanelListener {}
    }

    fun deleteNovelChapterContent(productId: String, account: String?, title: String?) {
        // Both fields are set before any check, so they stay set even when the delete is refused.
        pendingBookId = productId
        deleteSubscriptionFragment = true
        try {
            val items: ArrayList<String> = ArrayList()
            val values: ArrayList<String> = ArrayList()

            items.add(FirebaseAnalytics.Param.ITEM_NAME)
            // The title comes from app.bookInfo, the book info held on app, not from the title
            // argument.
            values.add(app.bookInfo.getString("title"))
            logFirebaseEvent("article_delete_entire_works", items, values)

            // 以「商品ID＋已記錄數量」組成的鍵查詢下載狀態
            val deletable: Boolean
            // Task keys are the book id's digits followed by a counter, as built in
            // startChapterDownload: book "123" with two recorded tasks has latest key 1232, and a
            // non-null entry there means a download is running. A non-numeric id throws here and
            // the outer catch logs it.
            if (app.downloadTasks[productId.toInt()] == null) {
                productIds.add(productId.toInt())
                deletable = true
            } else if (app.downloadTasks[productId.toInt()]!![(productId + app.downloadTasks[productId.toInt()]!!.size).toInt()] != null) {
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
                // Only rows matching both this product and the account passed in are
                // removed. Other members' copies of the same product stay.
                app.chapterContentStore.db.delete(
                    "ChapterContent",
                    "Product_ID=? and MemberAccount=?", arrayOf("$pendingBookId", "$account")
                )
                // getExternalFilesDir creates the folder if absent and returns null when external
                // storage is unavailable, which the `!!` turns into an exception caught below.
                val externalFilesDir: File = getExternalFilesDir(account + "/NovelContentImage/" + pendingBookId + "/")!!

                var delCheck = true
                try {
                    externalFilesDir.deleteRecursively()
                } catch (e: Exception) {
                    Logger2.log("delFile(): e = $e")
                    delCheck = false
                }

                if (delCheck) app.showToast("刪除完成")

                // When the reader is on top it is told this book's content was deleted.
                if (fragmentManager.findFragmentById(com.galmebex.ccstore.R.id.fragment_layout) is ChapterContentFragment) {
                    (supportFragmentManager.findFragmentById(com.galmebex.ccstore.R.id.fragment_layout) as ChapterContentFragment).handleChapterAction(
                        pendingBookId!!,
                        null,
                        "delete"
                    )
                }
            } catch (e: Exception) {
                Logger2.log("MainActivity.handle_NovelChapterContent_AllChapterContnetDelete(): e = $e")
            }
        } catch (e2: Exception) {
            LogAndDialogHelpers.logError("MainActivity.handle_NovelChapterContent_AllChapterContnetDelete(): e2 = ", e2)
        }
    }


    fun downloadAllChapters(bookId: String?, account: String?, bookTitle: String?, contentType: String?) {
        try {
            // The dialog only informs; both buttons and dismissal do nothing, and the download
            // goes on whether or not it is closed.
            val dialog: AlertDialog.Builder = AlertDialog.Builder(this)
            dialog.setTitle("全書下載中")
            dialog.setMessage("下載進度請至手機通知欄查看")
            dialog.setPositiveButton("確定",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    }
                })
            dialog.setNegativeButton("",
                DialogInterface.OnClickListener { dialogInterface, i -> })
            dialog.setOnDismissListener { dialogInterface ->
            }
            val alertDialog: AlertDialog = dialog.create()
            alertDialog.show()
            val negativeButton: Button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setTextColor(resources.getColor(R.color.orange))
            val positiveButton: Button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.setTextColor(resources.getColor(R.color.orange))
            val neutralButton: Button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
            neutralButton.setTextColor(resources.getColor(R.color.orange))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        pendingBookId = bookId
        deleteRequested = true
        try {
            Log.d("MainActivity", "20180417 此書本 ID 是否下載過：" + (app.downloadTasks[Integer.parseInt(bookId)] != null))
            // 1 lets the download go ahead; 0 marks a running download.
            var startDownload = 1
            // A book with no record is added to newDownloadBookIds, and the download still proceeds
            // because startDownload stays 1.
            if (app.downloadTasks[Integer.parseInt(bookId)] == null) {
                newDownloadBookIds.add(Integer.parseInt(bookId))
            } else if (app.downloadTasks[Integer.parseInt(bookId)]!![Integer.parseInt(bookId + app.downloadTasks[Integer.parseInt(bookId)]!!.size)] != null) {
                Log.d("MainActivity", "20180417 此書本 ID 下載次數：" + app.downloadTasks[Integer.parseInt(bookId)]!!.size)
                Log.d("MainActivity", "20180417 下載中 不可執行")
                // Book "123" with one recorded task checks key 1231; a non-null task there means
                // it is still running, so the request ends once the network check passes.
                startDownload = 0
            } else {
                Log.d("MainActivity", "20180417 此書本 ID = $bookId 下載次數：" + app.downloadTasks[Integer.parseInt(bookId)]!!.size)
                Log.d("MainActivity", "20180417 有這本書 但沒下載 或 已經下載完 可執行 " + Integer.parseInt(bookId + app.downloadTasks[Integer.parseInt(bookId)]!!.size))
            }
            // The network check comes after the record bookkeeping, so newDownloadBookIds gains the
            // id even when the method then returns offline.
            if (app.isNetworkAvailable(this)) {
                Log.d("MainActivity", "20180417 有網路")
            } else {
                app.showToast("請連上網後才可下載全書內容")
                app.downloadReady = true  // given up: the next whole-book download may start
                return
            }
            if (startDownload == 0) {
                app.showToast("$bookTitle 下載中")
                app.downloadReady = true
                return
            }

            // The current app.chapterList is stored as this book's list; the loops read it as a
            // JSONArray, so a list of another type fails the cast and the outer catch prints it.
            app.bookChapterLists[bookId.toString()] = app.chapterList
            // Stored chapters for this book and account, used to skip chapters already saved.
            val chapterId = app.chapterContentStore.findVisibleContents(bookId, account)
            var idArray = ArrayList<String>()
            var titleArray = ArrayList<String>()
            var orderArray = ArrayList<String>()
            var rightArray = ArrayList<String>()
            var chapterIdMap = HashMap<Int, String>()
            var subscript = ArrayList<Int>()
            var i: Int
            var i1: Int
            // With saved chapters, a chapter is queued only if no saved chapter has its id and it
            // is not both isfree "N" and right "N". Chapters A free, B paid without right and C
            // paid with right, with A saved, queue only C, at position 2.
            if (chapterId.size > 0) {
                i1 = 0
                while (i1 < (app.bookChapterLists[bookId.toString()] as JSONArray).length()) {
                    chapterIdMap[i1] =
                        (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["chapter_id"].toString() + ""
                    i = 0
                    while (i < chapterId.size) {
                        if (chapterIdMap[i1] == (chapterId[i] as ChapterContent).chapterId) {
                            // 以有下載
                            chapterIdMap[i1] = ""
                            break
                        } else if (
                                (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["isfree"] == "N" &&
                                (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["right"] == "N") {
                            // 非免費且未訂閱不下載
                            chapterIdMap[i1] = ""
                            break
                        }
                        i++
                    }
                    if (chapterIdMap[i1] != "") {
                        // 未下載，判斷是否為免費/訂閱才下載
                        idArray.add(chapterIdMap[i1].toString())
                        titleArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["title"].toString() + "")
                        orderArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["order"].toString() + "")
                        rightArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["right"].toString() + "")
                        subscript.add(i1)

                    }

                    // Collection stops once 9999999 ids are queued.
                    if (idArray.size == 9999999) {
                        break
                    }
                    i1++
                }
            } else {
                // Nothing saved yet: every chapter is queued except those with isfree "N" and
                // right "N".
                i1 = 0
                while (i1 < (app.bookChapterLists[bookId.toString()] as JSONArray).length()) {
                    Log.d("MainActivity", "20180621 i1 = $i1")
                    chapterIdMap[i1] = (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["chapter_id"].toString() + ""
                    if (
                            (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["isfree"] == "N" &&
                            (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["right"] == "N") {
                        // 非免費且未訂閱不下載
                        chapterIdMap[i1] = ""

                    }

                    if (chapterIdMap[i1] != "") {
                        idArray.add(chapterIdMap[i1].toString())
                        titleArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["title"].toString() + "")
                        orderArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["order"].toString() + "")
                        rightArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["right"].toString() + "")
                        subscript.add(i1)

                    }

                    if (idArray.size == 9999999) {
                        break
                    }
                    i1++
                }

            }
            Log.d("MainActivity", "20180417 chapterIdMap.size() " + chapterIdMap.size)
            Log.d("MainActivity", "20180417 chapterIdArray.size() " + idArray.size)
            try {
                // The local chapterIdMap above shadows the field, so `this.` is needed to reach
                // the per-book map.
                this.chapterIdMap[bookId] = idArray
                bookMap[bookId] = subscript
                // The cursor starts at 0 for this run, replacing any earlier value.
                chapterIndexMap[bookId] = 0
                if (this.chapterIdMap[bookId]!!.size > 0) {
                    // Argument mapping: loadMyShelf's type receives the book id, content_type the
                    // title, s_status the content type, and its three lists carry the titles,
                    // orders and rights of the queued chapters.
                    loadMyShelf(bookId, bookTitle, contentType, titleArray, orderArray, rightArray)
                } else {
                    // Nothing left to queue: the user is told and downloadReady is set so another
                    // whole-book download may start.
                    app.showToast("章節皆已下載完成")
                    app.downloadReady = true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLocale(): Locale {
        val lang = app?.language ?: "default"
        // A null app or language uses the device default; "US" gives Locale.US, and any other
        // unlisted value, such as "FR", gives Locale.JAPAN.
        return when (lang) {
            "TAIWAN" -> Locale.TAIWAN
            "US" -> Locale.US
            "CHINA" -> Locale.CHINA
            "default" -> Locale.getDefault()
            else -> Locale.JAPAN
        }
    }

    /**
     * 初始化一些全局變數
     */
    @SuppressLint("ApplySharedPref")
    fun initPreferences() {

        // Resets the shared app fields to start values; it runs from onCreate and again from
        // delayedStartTask, and it must follow setContentView because it looks up views.
        app.homeAdLoaded = false

        app.homeStartOffset =
            800

        app.categoryStartOffset =
            200

        // The offset comes from a string resource, so a non-integer value there throws
        // NumberFormatException.
        app.bookInformationStartOffset =
            Integer.parseInt(getString(R.string.startOffset_BookInformation))

        app.homeAdIndex =0

        app.currentTag =""

        app.intentData =""

        app.intentExtra =""

        app.loadMoreEnabled =true

        // Only a null link is replaced, so a link stored before this runs survives.
        if (app.deepLink == null) {
            app.deepLink =""
        }

        app.bookStates =HashMap()

        app.chapterStates =HashMap()

        app.purchaseStates =HashMap()

        app.listPosition =0

        app.listOffset =0

        app.downloadStates =HashMap()

        app.downloadProgress =HashMap()

        app.retryCount =0

        app.isRefreshing =false

        app.pendingAction =null

        app.toolbarState ="show"

        app.previousPage =PageType.UserInformation_v1
        app.specialFontEnabled= false
        app.urlConvertEnabled =true
        app.downloadReady =true
        app.intentMode =false
        app.firstBookInformation =true
        app.selectedDownloadIndex =-999
        app.bookChapterCache =HashMap()

        app.popularIndex =-999

        app.shareSystem =0

        app.linkedBookId =""

        app.readingBookId =""
        app.longTitle =false
        app.fontSizeChanged =false
        App.currentPage =PageType.HomeFragment
        App.currentPage =App.currentPage
        // App.mainActivity lets static code reach this instance.
        App.mainActivity = this
        app.searchString = ""
        app.bookIntro =""
        app.shelfDialogShown =false
        app.announcementFlag ="1"
        app.warningHeader =""
        app.warningSecondHeader =""
        app.warningBody =""
        app.warningButton =""
        app.commonParams =HashMap()
        // The empty-page back view calls onBackPressed; the no-back view gets an empty listener so
        // its taps are consumed.
        var leftImg = findViewById<LinearLayout>(R.id.ActionEmpty_word_05_Back)
        leftImg.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
        app.backButton = leftImg
        findViewById<View>(R.id.ActionEmpty_n_noBack).setOnClickListener(View.OnClickListener { })

        // "0" is the missing-value sentinel, so a stored literal "0" is also treated as missing
        // and overwritten.
        var sharedPreferencesStarScore : SharedPreferences = getSharedPreferences("BookinformationStarScoreAccount", Context.MODE_PRIVATE)
        var editorStarScore = sharedPreferencesStarScore.edit()
        if (sharedPreferencesStarScore.getString("data", "0") == "0") {
            editorStarScore.putString("data", "[]").commit()
        }

        var sharedPreferencesBookinformationContentrating : SharedPreferences = getSharedPreferences(
                "sharedPreferences_BookinformationContentrating", Context.MODE_PRIVATE)
        var editorBookinformationContentrating = sharedPreferencesBookinformationContentrating.edit()
        var setzero = sharedPreferencesBookinformationContentrating.getString(
                "data", "0")
        if (setzero == "0") {
            editorBookinformationContentrating.putString("data", "false").commit()
        }

        // 紀錄是否顯示閱讀禁制提示
        var sharedPreferences_Read_prohibition : SharedPreferences = getSharedPreferences("sharedPreferences_Read_prohibition", Context.MODE_PRIVATE)
        var editor_Read_prohibition = sharedPreferences_Read_prohibition.edit()
        // Absent or "true" both become "false", so after this block the flag reads "false" on
        // every launch.
        var setzero_Read_prohibition = sharedPreferences_Read_prohibition.getString("data", "true")
        if (setzero_Read_prohibition == "true") {
            editor_Read_prohibition.putString("data", "false").commit()
        }

        // 是否第一次顯示閱讀禁制提示
        var first_Show_Read_prohibition : SharedPreferences = getSharedPreferences("first_Show_Read_prohibition", Context.MODE_PRIVATE)
        var editor_first_Read_prohibition = first_Show_Read_prohibition.edit()
        // Cleared on every call, so the first-show state starts over each time.
        editor_first_Read_prohibition.clear()
        editor_first_Read_prohibition.commit()

        // 自動登入
        var autoLogin : SharedPreferences = getSharedPreferences("autoLogin", Context.MODE_PRIVATE)
        var autoLoginEdit = autoLogin.edit()
        Log.d("MainActivity", "20190107 GT autoLogin : ${autoLogin.getString("autoLogin", "")}")
        // An absent setting becomes "true", so auto-login is on unless a value was stored.
        if (autoLogin.getString("autoLogin", "0") == "0") {
            autoLoginEdit.putString("autoLogin", "true").commit()
        }

        var show_onboarding : SharedPreferences = getSharedPreferences("show_onboarding", Context.MODE_PRIVATE)
        var show_onboarding_Edit = show_onboarding.edit()
        if (show_onboarding.getString("show_onboarding", "0") == "0")
            show_onboarding_Edit.putString("show_onboarding", "false").commit()

        var show_InstructionAler : SharedPreferences = getSharedPreferences("show_InstructionAler", Context.MODE_PRIVATE)
        var show_InstructionAler_Edit = show_InstructionAler.edit()
        if (show_InstructionAler.getString("show_InstructionAler_345", "0") == "0")
            show_InstructionAler_Edit.putString("show_InstructionAler_345", "false").commit()
        if (show_InstructionAler.getString("show_InstructionAler_6", "0") == "0")
            show_InstructionAler_Edit.putString("show_InstructionAler_6", "false").commit()


        var saveDevice : SharedPreferences = getSharedPreferences("NovelChapterContent_Device", Context.MODE_PRIVATE)
        var saveDeviceEdit = saveDevice.edit()
        // Stores an empty string, so later reads return "" rather than the "0" sentinel.
        if (saveDevice.getString("NovelChapterContent_Device", "0") == "0")
            saveDeviceEdit.putString("NovelChapterContent_Device", "").commit()

        // 儲存禮物發放時間戳
        var give_upoint_date_timestamp_new : SharedPreferences = getSharedPreferences("give_upoint_date_timestamp_new", Context.MODE_PRIVATE)
        var give_upoint_date_timestamp_Edit_new = give_upoint_date_timestamp_new.edit()
        // Writes "0" only when the value reads "0"; the stored value does not change, but an
        // absent key now exists.
        if (give_upoint_date_timestamp_new.getString("give_upoint_date_timestamp_new", "0") == "0")
            give_upoint_date_timestamp_Edit_new.putString("give_upoint_date_timestamp_new", "0").commit()

        // 儲存禮物發放時間戳
        var give_upoint_date_timestamp : SharedPreferences = getSharedPreferences("give_upoint_date_timestamp", Context.MODE_PRIVATE)
        var give_upoint_date_timestamp_Edit = give_upoint_date_timestamp.edit()
        if (give_upoint_date_timestamp.getString("give_upoint_date_timestamp", "0") == "0")
            give_upoint_date_timestamp_Edit.putString("give_upoint_date_timestamp", "0").commit()

        // 儲存搜尋紀錄
        var search_history : SharedPreferences = getSharedPreferences("Search_history", Context.MODE_PRIVATE)
        var search_history_Edit = search_history.edit()
        if (search_history.getString("Search_history", "0") == "0")
            // Seeded with an empty result array and status "200" when nothing is stored.
            search_history_Edit.putString("Search_history", "{\"result\": " +
                    "[]," +
                    "\"status\":\"200\"}").commit()

        // 閱讀器的文字大小、行距、背景顏色、簡繁體預設值
        var sharedPreferenceThemeData : SharedPreferences = getSharedPreferences("NovelChapterContent_themeData", Context.MODE_PRIVATE)

        var themeDataEdit = sharedPreferenceThemeData.edit()

        // 儲存 字體大小您目前的選擇是第幾個
        if (sharedPreferenceThemeData.getInt("NovelChapterContent_TextSizeListposition", -1) == -1) {
            // Reader defaults: text size position 3, line height position 1, white background and
            // Traditional script, each written only when absent, with -1 or "0" as the absent
            // marker.
            themeDataEdit.putInt("NovelChapterContent_TextSizeListposition", 3).commit()
        }

        // 儲存 行距您目前的選擇是第幾個
        if (sharedPreferenceThemeData.getInt("NovelChapterContent_LineHeightPosition", -1) == -1) {
            themeDataEdit.putInt("NovelChapterContent_LineHeightPosition", 1).commit()
        }

        // 儲存 背景顏色
        if (sharedPreferenceThemeData.getString("NovelChapterContent_BackgroundColor", "0") == "0") {
            themeDataEdit.putString("NovelChapterContent_BackgroundColor", "white").commit()
        }

        // 儲存 簡繁體
        if (sharedPreferenceThemeData.getString("NovelChapterContent_TSC_Status", "0") == "0") {
            themeDataEdit.putString("NovelChapterContent_TSC_Status", "Traditional").commit()
        }

        // 螢幕尺寸為 large 以上
        if (this.resources
                        .configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
                >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // isLargeScreen decides drawer widths and whether onConfigurationChanged adapts
            // layouts or locks the screen to portrait.
            app.isLargeScreen = true
        } else {
            app.isLargeScreen = false
        }


    }

    fun handleDynamicLink(intent: Intent) {
        // Passing the activity ties the listener to its lifecycle, so it is dropped when the
        // activity stops.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(this, OnSuccessListener<PendingDynamicLinkData> { data ->
            val activity = this@MainActivity
            Log.d("MainActivity", "20211210 步驟一：FirebaseDynamicLinks onSuccess")
            // data is null when the intent carries no dynamic link; nothing happens then.
            if (data != null) {
                try {
                    // A null link fails the `!!`; the catch prints it.
                    val link = data.link!!.toString()
                    Log.d("MainActivity", "20211210 步驟二：有 deepLink: $link")
                    Log.d("MainActivity", "20200918 getDynamicLink:onSuccess $link")
                    val currentApp = activity.app
                    // The link is stored on app before any routing, so
                    // HomeFragment.handleDynamicLink can read it.
                    currentApp.deepLink = link
                    if (App.currentPage == PageType.HomeFragment) {
                        val manager = activity.fragmentManager
                        if (manager != null) {
                            val fragment: Fragment? = manager.findFragmentByTag(HomeFragment::class.java.name)
                            if (fragment is HomeFragment) {
                                fragment.handleDynamicLink()
                            }
                        }
                    } else {
                        currentApp.resetState()
                        // The lookup right after open finds HomeFragment only if that transaction
                        // has already run; otherwise only the log line runs and the link remains
                        // in app.deepLink.
                        FragmentNavigator.open(activity, App.currentPage, HomeFragment(), HomeFragment.homePage)
                        val manager = activity.fragmentManager
                        if (manager != null) {
                            val fragment: Fragment? = manager.findFragmentByTag(HomeFragment::class.java.name)
                            if (fragment is HomeFragment) {
                                activity.app.bottomView.visibility = View.VISIBLE
                                fragment.handleDynamicLink()
                            } else {
                                Log.d("MainActivity",
                                        "20200918 HomeFragment不存在，重 load HomeFragment 3")
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).addOnCanceledListener { }.addOnCompleteListener { }
                .addOnFailureListener(this) { e -> e.printStackTrace() }
    }

    fun init() {
        // 管理 fragment
        fragmentManager = supportFragmentManager
        // Both references point at the support manager, so fragments and helpers use the same one.
        app!!.fragmentManager = fragmentManager
        // 取得 tab 圖示、和文字
        shelfIcon = findViewById<View>(R.id.ivShelf) as ImageView
        createIcon = findViewById<View>(R.id.ivCreate) as ImageView
        app!!.homeIcon = findViewById<View>(R.id.ivHome) as ImageView
        app!!.eventIcon = findViewById<View>(R.id.ivEvent) as ImageView
        app!!.shelfIcon = shelfIcon
        app!!.createIcon = createIcon
        app!!.mineIcon = findViewById<View>(R.id.ivMine) as ImageView
        app!!.homeText = findViewById<View>(R.id.tvHome) as TextView
        app!!.eventText = findViewById<View>(R.id.tvEvent) as TextView
        app!!.shelfText = findViewById<View>(R.id.tvShelf) as TextView
        app!!.createText = findViewById<View>(R.id.tvCreate) as TextView
        app!!.mineText = findViewById<View>(R.id.tvMine) as TextView

        // 依狀態列高度設定頂部 view 的高度
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // The status bar height in pixels; the top spacer and the network-error title are sized to
        // it.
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
            // The returned handler posts onBackPressed 300 ms after the keyboard is asked to
            // close.
            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(v, imm, 0).postDelayed({
                onBackPressed()
            }, 300L)
        }

        // 進度動畫
        progressLayout = findViewById<View>(R.id.API_custom_progress_layout) as RelativeLayout
        progressLayout.setOnClickListener(NoActionClickListener())
        // The same progress layout onCreate already bound is set again on app.
        app!!.loadingView = progressLayout

        // 取得螢幕寬高，較小的值當寬、較大的值當高
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The shorter side becomes screenWidth and the longer screenHeight whatever the
        // orientation: a 2400 x 1080 landscape display gives width 1080 and height 2400.
        val deviceWidth = wm.defaultDisplay.width
        val deviceHeight = wm.defaultDisplay.height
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

        starScore = "0"
        val scoreBackground = findViewById<View>(R.id.bookinformation_score) as RelativeLayout
        app!!.scoreLayout = scoreBackground
        starImage1 = findViewById<View>(R.id.bookinformation_score_star1) as ImageView
        starImage2 = findViewById<View>(R.id.bookinformation_score_star2) as ImageView
        starImage3 = findViewById<View>(R.id.bookinformation_score_star3) as ImageView
        starImage4 = findViewById<View>(R.id.bookinformation_score_star4) as ImageView
        starImage5 = findViewById<View>(R.id.bookinformation_score_star5) as ImageView
        // The five stars are also kept on app in order, index 0 holding the first.
        app!!.scoreStars[0] = starImage1
        app!!.scoreStars[1] = starImage2
        app!!.scoreStars[2] = starImage3
        app!!.scoreStars[3] = starImage4
        app!!.scoreStars[4] = starImage5

        scoreBackground.setOnClickListener(RatingDialogClickListener())
        // Tapping star n sets the score to n; stars 1 to n get image 2131231244 and the rest
        // 2131231241, so tapping the third gives three of the first image and two of the second.
        starImage1.setOnClickListener {
            starScore = "1"
            starImage1.setImageResource(2131231244)
            starImage2.setImageResource(2131231241)
            starImage3.setImageResource(2131231241)
            starImage4.setImageResource(2131231241)
            starImage5.setImageResource(2131231241)
        }

        starImage2.setOnClickListener {
            starScore = "2"
            starImage1.setImageResource(2131231244)
            starImage2.setImageResource(2131231244)
            starImage3.setImageResource(2131231241)
            starImage4.setImageResource(2131231241)
            starImage5.setImageResource(2131231241)
        }

        starImage3.setOnClickListener {
            starScore = "3"
            starImage1.setImageResource(2131231244)
            starImage2.setImageResource(2131231244)
            starImage3.setImageResource(2131231244)
            starImage4.setImageResource(2131231241)
            starImage5.setImageResource(2131231241)
        }

        starImage4.setOnClickListener {
            starScore = "4"
            starImage1.setImageResource(2131231244)
            starImage2.setImageResource(2131231244)
            starImage3.setImageResource(2131231244)
            starImage4.setImageResource(2131231244)
            starImage5.setImageResource(2131231241)
        }

        starImage5.setOnClickListener {
            starScore = "5"
            starImage1.setImageResource(2131231244)
            starImage2.setImageResource(2131231244)
            starImage3.setImageResource(2131231244)
            starImage4.setImageResource(2131231244)
            starImage5.setImageResource(2131231244)
        }

        val scoreSend = findViewById<View>(R.id.bookinformation_score_send)
        scoreSend.setOnClickListener {
            if (starScore == "0") {
                app!!.showToast("你尚未評星星喔")
            } else {
                // The fragment in fragment_layout is cast directly; any other fragment there
                // throws ClassCastException, which is not caught here.
                val bookInfo = supportFragmentManager.findFragmentById(R.id.fragment_layout) as BookInformationFragment
                bookInfo.updateScore(starScore)
            }
            // Runs in both branches, so each send consumes the chosen score.
            starScore = "0"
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
        // The network-error layout is stored on app; its listener only consumes taps.
        val abNormalLayout = findViewById<View>(R.id.NetworkAbnormal_layout) as RelativeLayout
        app!!.networkAbnormalLayout = abNormalLayout
        abNormalLayout.setOnClickListener(NoOpClickListener())
        val relaodText = findViewById<View>(R.id.NetworkAbnormal_layout_button_reload)
        relaodText.setOnClickListener {
            try {
                // Reload is only a message to app.pageHandler. Any exception from sending it is
                // printed and ignored.
                app!!.pageHandler.sendEmptyMessage(1001)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val intoBookCase = findViewById<View>(R.id.NetworkAbnormal_layout_button_BookCase)
        // Offline bookshelf: both flags set, the error layout hidden, App.currentPage set and the
        // bookshelf opened.
        intoBookCase.setOnClickListener {
            app!!.fromNetworkAbnormal = true
            app!!.networkAbnormal = true
            app!!.hideNetworkAbnormal()
            App.currentPage = PageType.SecondBookCase
            FragmentNavigator.open(this@MainActivity, App.currentPage, SecondBookCaseFragment(), SecondBookCaseFragment.PAGE_TYPE)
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

        // Clearing through app empties these activity lists too, since both point at the same
        // objects.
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
        // An empty status code is passed; IabInitCallback receives the result.
        val type = ""
        val task = OkHttpTask(this, AppIdParams(this))
        task.resultCallback = IabInitCallback(this)
        task.setStatusCode(type)
        task.cookie = app!!.cookie
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/upt/GetIAPUPointProduct.jsp")

        // Set right after the task is queued, before its result arrives, when no member is logged
        // in.
        if (app!!.cookie == null || app!!.cookie == "") {
            app!!.iapStatus = "false"
        }
    }

    @SuppressLint("ApplySharedPref")
    fun requestPushPermission() {
        val deviceVersion: Int

        try {
            //先創建SharedPreferences暫放變數傳來的資料
            val sp = getSharedPreferences("pushManagerStatus", Context.MODE_PRIVATE)
            val edit = sp!!.edit()

            //如果沒資料的情況下 先給他false
            val readData = sp.getString("data", "0")
            // "0" means no stored status; "false" is written once.
            if (readData == "0") {
                //在進行寫入
                edit.putString("data", "false").commit()
                edit.commit()
            }
            // Assigned in the try; the catch returns, so deviceVersion is set whenever it is read
            // below.
            deviceVersion = Build.VERSION.SDK_INT
        } catch (e: Exception) {
            e.printStackTrace()
            app!!.pushStatus = "false"
            return  //出錯離開這吧
        }

        /// android 6.0 以上權限驗證
        val flag_push_permission = phoneStatePermission

        try {
            // Below API 23 there is no runtime check, and the code goes straight to the token.
            if (deviceVersion >= VERSION_CODES.M) { //驗證權限
                val grant_result = ContextCompat.checkSelfPermission(this, flag_push_permission)

                if (grant_result != PackageManager.PERMISSION_GRANTED) {
                    // A previous refusal: pushStatus "false", point products fetched, and no token
                    // requested.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, flag_push_permission)) {

                        //權限被拒絕過
                        Log.d("MainActivity", "20180730 執行 無 權限時要做的事情")
                        app!!.pushStatus = "false"

                        //不在進行推播註冊
                        loadUPointProducts()
                        return
                    } else {
                        // Asks for the permission and returns; the answer comes back under
                        // PUSH_REQUEST_ID, which calls this method again when HomeFragment is on
                        // top.
                        ActivityCompat.requestPermissions(this,
                                arrayOf(flag_push_permission),
                                1001)
                        return
                    }
                }
            } //註冊推播 token
            try {
                // The FCM token is fetched asynchronously and handled by PushRegisterListener.
                val task = FirebaseMessaging.getInstance().token
                task.addOnCompleteListener(PushRegisterListener(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //如果已登入，則呼叫IAP
            if (app!!.cookie == null || app!!.cookie == "") {    //如果沒登入，不呼叫IAP
                // Logged out: no point products are fetched and the status ends "false".
                app!!.pushStatus = "false"
                return
            } else {
                // Logged in: products are fetched when online, otherwise iapStatus becomes
                // "false"; pushStatus ends "false" either way.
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

        // Facebook is logged out first.
        PublicVariable.facebook_logout() // 登出 facebook

        // The member's preferences file is named by the account, so it has to be cleared before
        // the account is blanked.
        val p1 = getSharedPreferences(app!!.account, Context.MODE_PRIVATE)
        val UserSetting_editor = p1.edit()
        UserSetting_editor.clear()
        UserSetting_editor.commit()

        //清除評論資訊
        val p2 = getSharedPreferences("sharedPreferences_BookinformationContentrating", Context.MODE_PRIVATE)
        val BookinformationContentrating_editor = p2.edit()
        // The rating flag stored under this account's key is reset to "false".
        BookinformationContentrating_editor.putString(app!!.account, "false").commit()

        app!!.cookie = ""
        app!!.account = ""
        app!!.memberInfo = null
        app!!.memberCount = 0
        app!!.pointBalance = null  // the top-up page asks the next member's balance again

        app!!.chapterStore.db.execSQL("update Member set LoginStatus='false'  where 1=1")
        // The logged-out state is reported before the page changes.
        trackLoginStatus()
        app!!.homeReload = true

        // Recorded so a later login returns to the home page.
        app!!.loginReturnPage = PageType.HomeFragment
        // Registered after the account is blanked, so the completion reads an empty account.
        registerPushToken()

        // Clears HomeFragment's new-message state if it is on top.
        setFragmentLoading()
        //檢查是否有網路
        if(app!!.isNetworkAvailable(this)) {
            // Online goes home, offline to the bookshelf.
            FragmentNavigator.open(this, PageType.UserInformation_v1, HomeFragment(), HomeFragment.homePage)
        } else {
            FragmentNavigator.open(this, PageType.UserInformation_v1, SecondBookCaseFragment(), SecondBookCaseFragment.PAGE_TYPE)
        }
    }

    fun logLoginEvent() {
        val event = AnalyticsEvent(
            "會員登入",
            "member_event",
            Analytics2.SITE,
            "SampleApp_channel_Android",
            AnalyticsParams("app_other",
                "0,會員"))
        // Default parameters are applied before the screen is tracked, and the event is then
        // stored as the current page's event.
        applyDefaultParams(event)
        trackScreen(event)

        PageType.setCurrentPageEvent(app!!, App.currentPage, event)
    }

    fun sendAppInstanceIdProperty() {
        val appInstanceId = app!!.idStore.instanceId
        if (appInstanceId != null) {
            setUserProperty("custom_app_instance_id", appInstanceId)
        } else {
            // Each miss adds one; misses one to ten re-post after 500 ms, and the eleventh logs
            // and stops, about five seconds in all.
            ++ga4AppIdRetryCount
            if (ga4AppIdRetryCount > 10) {
                Logger2.log("MainActivity.prvGa4UserPropAppId(): mGa4AppIdCnt = $ga4AppIdRetryCount")
            } else {
                // 0.5 秒後重試
                Handler().postDelayed({ sendAppInstanceIdProperty() }, 500)
            }
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Every result goes to the Facebook callback manager first, whatever the request code.
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                val currentFragment = fragmentManager.findFragmentById(R.id.fragment_layout)
                if (currentFragment is ReserveValueFragment && resultCode != RESULT_OK) {
                    return
                }
            }
            // Everything below, including super.onActivityResult, runs only for RESULT_OK; the
            // inner resultCode checks repeat that condition.
            if (resultCode == RESULT_OK) {
                // A Google sign-in result is handed to the login fragment when it is on top.
                if (requestCode == PublicVariable.RC_SIGN_IN) {
                    if (fragmentManager.findFragmentById(R.id.fragment_layout) is Fragment_Member) {
                        val mFragmentMember = supportFragmentManager.findFragmentById(R.id.fragment_layout) as Fragment_Member
                        mFragmentMember.sendGPlus_SignResult(applicationContext, data)
                    }
                }
                // Codes 100 and 101 go to the chapter editor; other codes go through the when
                // below.
                if (requestCode == 100 || requestCode == 101) {
                    if (fragmentManager.findFragmentById(R.id.fragment_layout) is EditorChapterFragment) {
                        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_layout) as EditorChapterFragment
                        fragment.onActivityResult(requestCode, resultCode, data)
                    }
                } else {
                    when (requestCode) {
                        1 -> if (resultCode == RESULT_OK && fragmentManager.findFragmentById(R.id.fragment_layout) is UserInfoModifyFragment) {
                            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_layout) as UserInfoModifyFragment
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                        2 -> if (resultCode == RESULT_OK && fragmentManager.findFragmentById(R.id.fragment_layout) is WriterModifyFragment) {
                            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_layout) as WriterModifyFragment
                            fragment.onActivityResult(requestCode, resultCode, data)
                        }
                        3 -> if (resultCode == RESULT_OK) {
                            Logger2.log("VerificationPersonal")
                        }
                        4 -> if (resultCode == RESULT_OK) {
                            Logger2.log("VerificationCompany")
                        }
                        5 -> if (resultCode == RESULT_OK && fragmentManager.findFragmentById(R.id.fragment_layout) is EditorBookInformationFragment) {
                            val f = supportFragmentManager.findFragmentById(R.id.fragment_layout) as EditorBookInformationFragment
                            f.onActivityResult(requestCode, resultCode, data)
                        }
                        // Codes 6 and 7 go to the sticky-note editor.
                        6, 7 -> if (fragmentManager.findFragmentById(R.id.fragment_layout) is StickyNoteEditFragment) {
                            val f = supportFragmentManager.findFragmentById(R.id.fragment_layout) as StickyNoteEditFragment
                            f.onActivityResult(requestCode, resultCode, data)
                        }
                        8 -> if (resultCode == RESULT_OK && fragmentManager.findFragmentById(R.id.fragment_layout) is EditorBookInformationFragment) {
                            val f = supportFragmentManager.findFragmentById(R.id.fragment_layout) as EditorBookInformationFragment
                            f.onActivityResult(requestCode, resultCode, data)
                        }
                        9 -> if (resultCode == RESULT_OK && fragmentManager.findFragmentById(R.id.fragment_layout) is EditorBookInformationFragment) {
                            val f = supportFragmentManager.findFragmentById(R.id.fragment_layout) as EditorBookInformationFragment
                            f.onActivityResult(requestCode, resultCode, data)
                        }
                        10 -> if (resultCode == RESULT_OK) {
                            // Code 10 starts MainActivity again with a plain intent.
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


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only large screens adapt their layouts; phones are locked to portrait in the else
        // branch.
        if (app.isLargeScreen) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                StatusBarHelper.adjustLayout(true)
            } else {
                StatusBarHelper.adjustLayout(false)
            }


            if (App.currentPage == PageType.HomeFragment) {
                if (app.bannerViews != null) {
                    for (i in app.bannerViews!!.indices) {
                        if (app.isLargeScreen) {
                            val view: View? = app.bannerViews!!.get(i)
                            if (view != null) {
                                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    // Landscape banners are half the long side, portrait ones half
                                    // the short side: a 1600 x 2560 tablet gives 1280 and 800
                                    // pixels.
                                    val h: Int = app.screenHeight / 2
                                    val lp: LinearLayout.LayoutParams =
                                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)
                                    view.layoutParams = lp
                                } else {
                                    val h: Int = app.screenWidth / 2
                                    val lp: LinearLayout.LayoutParams =
                                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h)
                                    view.layoutParams = lp
                                }
                            }
                        } else {
                            val h: Int = app.screenWidth / 2
                            app.bannerViews!!.get(i)!!.layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                h
                            )
                        }
                    }
                }
            }
            run {
                // The drawer exists only after delayedStartTask, hence the check.
                if (::leftPanel.isInitialized) {
                    setSideMenuState("reset")
                }
            }
            run {
                // On the reader page the search panel is reset only while its empty view is GONE;
                // on other pages it is reset whenever the drawer exists.
                if (App.currentPage == PageType.NovelChapterContent) {
                    if (chapterSearchEmptyView.visibility == View.GONE) {
                        if (::leftPanel.isInitialized) {
                            setFilterPanelState("reset")
                        }
                    }
                } else {
                    if (::leftPanel.isInitialized) {
                        setFilterPanelState("reset")
                    }
                }
            }
            run {
                if (App.currentPage == PageType.NovelChapterContent) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // The side width is half the long side in landscape and half the short
                        // side in portrait.
                        app.sideWidth = app.screenHeight / 2
                        val lp: RelativeLayout.LayoutParams =
                            RelativeLayout.LayoutParams(app.sideWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                        app.sideLayout.layoutParams = lp
                    } else {
                        app.sideWidth = app.screenWidth / 2
                        val lp: RelativeLayout.LayoutParams =
                            RelativeLayout.LayoutParams(app.sideWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                        app.sideLayout.layoutParams = lp
                    }
                    // After resizing, the side menu is closed again with setBottomBarState("hide", false),
                    // whether or not its content is visible.
                    if (app.sideMenu != null) {
                        if (app.sideMenuContent.visibility == View.VISIBLE) app.setBottomBarState(
                            "hide",
                            false
                        ) else app.setBottomBarState("hide", false)
                    }
                }
            }
            run {
                if (App.currentPage == PageType.BookInformation) {
                    val fragment: Fragment? =
                        fragmentManager!!.findFragmentById(R.id.fragment_layout)
                    if (fragment is BookInformationFragment) {
                        if (fragment.app.isLargeScreen) {
                            // The book page re-lays itself on a separate thread.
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
                            // With the editor panel open, the media grid gets four columns and a
                            // new adapter; the spacing decoration uses 0 dp, which is 0 pixels.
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
                                Math.round(App.dpToPx(fragment.context, 0F))
                            fragment.mediaRecycler
                                .addItemDecoration(EditorChapterFragment.SpacingDecoration(spacing))
                        }
                    }
                }
            }
            run {
                // The grid bookshelf leaves delete mode on rotation.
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
                    // With the buy panel open, the cover grid is rebuilt.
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
            // Phones are locked to portrait here.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else so static code can reach this instance during creation.
        App.mainActivity = this
        val manager: FragmentManager = supportFragmentManager
        fragmentManager = manager
        app.fragmentManager = manager
        marginSmall = resources.getDimensionPixelSize(R.dimen.margin_10)
        marginLarge = resources.getDimensionPixelSize(R.dimen.margin_25)
        // App Center analytics and crash reporting start with the application.
        AppCenter.start(application, Analytics::class.java, Crashes::class.java)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // comScore is configured with a publisher id, application name and version, then started.
        val publisherConfiguration: PublisherConfiguration =
            PublisherConfiguration.Builder().publisherId("YOUR_PUBLISHER_ID").build()
        com.comscore.Analytics.getConfiguration().setApplicationName("Life14a_6.9.2")
        com.comscore.Analytics.getConfiguration().setApplicationVersion("2.0.2")
        com.comscore.Analytics.getConfiguration().addClient(publisherConfiguration)
        com.comscore.Analytics.start(applicationContext)
        // The layout must be set before initPreferences and the view lookups that follow.
        setContentView(R.layout.activity_main)
        initPreferences()
        progressLayout = findViewById(R.id.API_custom_progress_layout)
        progressLayout.setOnClickListener(NoActionClickListener())
        app.loadingView = progressLayout
        app.networkAbnormalLayout = findViewById(R.id.NetworkAbnormal_layout)
        val bottomView: View = findViewById(R.id.rlBtm)
        app.bottomView = bottomView
        val maskLayout: RelativeLayout = findViewById(R.id.b_layout_Mask)
        app.maskLayout = maskLayout
        maskLayout.setOnClickListener(NoActionClickListener())
        app.maskShown = false
        // Online shows the update reminder, whose callback leads to the delayed start; offline
        // posts launchRunnable after 100 ms.
        if (app.isNetworkAvailable(this)) {
            // 版本更新提醒
            val updateDialog = UpdateReminderDialogFragment()
            val args = Bundle()
            // The dialog gets a fixed version code and a config url to compare against, plus its
            // labels, colour and download link.
            args.putInt("versionCode", 76)
            args.putString("configUrl", "https://config.example/app/version/config_Android.json")
            updateDialog.arguments = args
            updateDialog.themeColor = ContextCompat.getColor(this, R.color.orange)
            updateDialog.context = this
            updateDialog.downloadUrl = getString(R.string.about_store_link)
            updateDialog.updateNowLabel = "立即更新"
            updateDialog.remindLaterLabel = "下次再說"
            updateDialog.skipLabel = "不再提醒"
            updateDialog.sdkLevel = Build.VERSION.SDK_INT
            updateDialog.callback = UpdateReminderListener(this)
            updateDialog.show(supportFragmentManager, "update_dialog")
        } else {
            handler.postDelayed(launchRunnable, 100L)
        }
        // Both GA4 properties retry on their own if the ids are not ready yet.
        sendAppInstanceIdProperty()
        setGa4UserProperty()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        try {
            if (::chartView.isInitialized) //是否有內嵌網頁??
            {
                // With chart history, back goes back in the web view; returning true keeps the
                // default back handling from running for this press.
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
            // The notification permission answer is only logged.
            PERM_REQ_CODE_POST_NOTIF -> {
                Logger2.info("20180521 onRequestPermissionsResult(): case PERM_REQ_CODE_POST_NOTIF")
                val isGranted: Boolean = (
                        grantResults.size > 0 && grantResults.get(0) == PackageManager.PERMISSION_GRANTED)
                Logger2.info("20180521 onRequestPermissionsResult(): isGranted = $isGranted")
            }

            PUSH_REQUEST_ID -> {
                Log.d("MainActivity", "20180521 4 : PUSH_REQUEST_ID")
                // Granted: the FCM token is requested now.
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
                if (fragmentManager!!.findFragmentById(R.id.fragment_layout) is HomeFragment) {
                    // This runs whatever the grant result was, as long as HomeFragment is on top.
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

            // Code 10001 is routed by the fragment on top: the sticky note shows its keyboard, the
            // chapter editor hides and enables, the book-info editor gets a result call with a
            // fixed code and RESULT_OK, and home re-runs requestPushPermission; super is not
            // called for this code.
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
                if (c is EditorBookInformationFragment) {
                    val ft: EditorBookInformationFragment? =
                        c as EditorBookInformationFragment?
                    ft!!.onActivityResult(
                        20180717,
                        Activity.RESULT_OK,
                        null
                    )
                }
            } else if (fragmentManager!!.findFragmentById(R.id.fragment_layout) is HomeFragment) {
                // BOOK INDEX FRAGMENT
                requestPushPermission()
            }


            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    protected override fun onResume() {
        super.onResume()
        // The dynamic link is handled again on resume only when app.intentMode is set.
        if (getIntent() != null && app.intentMode) handleDynamicLink(
            getIntent()
        )
    }

    protected override fun onStart() {
        super.onStart()
        try {
            // isStarted is true between onStart and onStop and false after onStop. It
            // stays null until the first onStart.
            isStarted = true
            if (downloadBookIds.size > 0) {
                for (i in downloadBookIds.indices) {
                    for (j in downloadKeys.indices) {
                        // Every pair of downloadBookIds and downloadKeys entries is checked. A
                        // list entry with no downloadTasks map makes the `!!` throw. A download key
                        // must be an Int and must have a notification builder in progressMap, or a cast fails. Any
                        // such failure ends the loop inside the catch.
                        if (app.downloadTasks.get(downloadBookIds.get(i))!!.get(downloadKeys.get(j)) != null) {
                            (app.progressMap.get(downloadKeys.get(j)) as NotificationCompat.Builder).setContentText("全書下載進度")
                            app.downloadTasks.get(downloadBookIds.get(i))!!.get(downloadKeys.get(j))
                                ?.updateProgress(
                                    downloadKeys.get(j) as Int, (app.progressMap.get(
                                        downloadKeys.get(
                                            j
                                        )
                                    ) as NotificationCompat.Builder).build()
                                )
                        }
                    }
                }
            }

            // Reached only if the loop did not throw; an exception skips setting foreground.
            app.foreground = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected override fun onStop() {
        super.onStop()
        try {
            // isStarted becomes false and each running task's notification text changes to the
            // stop text.
            isStarted = false
            if (downloadBookIds.size > 0) {
                for (i in downloadBookIds.indices) {
                    for (j in downloadKeys.indices) {
                        if (app.downloadTasks.get(downloadBookIds.get(i))!!.get(downloadKeys.get(j)) != null) {
                            (app.progressMap.get(downloadKeys.get(j)) as NotificationCompat.Builder).setContentText("停止下載")
                            app.downloadTasks.get(downloadBookIds.get(i))!!.get(downloadKeys.get(j))
                                ?.updateProgress(
                                    downloadKeys.get(j) as Int, (app.progressMap.get(
                                        downloadKeys.get(
                                            j
                                        )
                                    ) as NotificationCompat.Builder).build()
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
        val customVndrId: String? = app.idStore.appSetId
        if (customVndrId != null) {
            setUserProperty("custom_vendor_id", customVndrId)
            return
        }

        // Pre-increment: misses one to ten re-post after 500 ms, the eleventh logs and stops.
        if (++ga4AppSetIdRetryCount > 10) {
            Logger2.warn("MainActivity.prvGa4UserPropAppSetId(): mGa4AppSetIdCnt = $ga4AppSetIdRetryCount")
            return
        }
        Handler().postDelayed({ setGa4UserProperty() }, 500L)
    }

    fun restorePreviousScreen(numberOfFragments: Int): PageType? {
        try {
            // numberOfFragments minus one is the top entry; passing 0 gives index -1, which throws
            // and ends in a null return.
            val enuPageType: PageType =
                PageType.valueOf(
                    fragmentManager!!.getBackStackEntryAt(numberOfFragments - 1)
                        .getName()!!
                )
            // analytics
            val evnt = enuPageType.analyticsEvent
            // The page type's analytics event is restored as the current screen.
            BaseActivity.restorePrevScr(analytics, app, evnt)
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
        // The event is taken and cleared, so it is restored once; a second back with no new event
        // only logs.
        val para = roles.writerEvent
        roles.writerEvent = null
        if (para == null) {
            Logger2.warn("MainActivity.prvOnBackPressedRolesDiag(): para == null")
            return
        }
        BaseActivity.restorePrevScr(
            analytics,
            app, para
        )
        PageType.setCurrentPageEvent(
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
        // Same one-time take-and-clear as onBackPressedRoles.
        val para = userInfo.eventData
        userInfo.eventData = null
        if (para == null) {
            Logger2.warn("MainActivity.prvOnBackPressedUserInfoWebView(): para == null")
            return
        }
        BaseActivity.restorePrevScr(
            analytics,
            app, para
        )
        PageType.setCurrentPageEvent(
            app, PageType.UserInformation_v1,
            para
        )
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // setIntent makes getIntent in onResume return this newer intent.
            setIntent(intent)
            handleDynamicLink(intent)
            val extras = intent.extras
            if (extras != null) {
                try {
                    // Only pushId is checked here; newsid is not copied to pushId as it is at
                    // start-up.
                    val pushId = extras.getString("pushId")
                    if (pushId != null) {
                        // 保存 extras, 供 HomeFragment 處理通知
                        app.hasPush = true
                        app.pushBundle = extras

                        if (App.currentPage == PageType.HomeFragment) {
                            val frm = fragmentManager
                            if (frm != null) {
                                // The lookup is by the class-name tag, so HomeFragment is found
                                // only if it was added under exactly that tag.
                                val home: Fragment? =
                                    frm.findFragmentByTag(
                                        HomeFragment::class.java.name
                                    )
                                if (home is HomeFragment) {
                                    // false is passed as handlePush's flag.
                                    home.handlePush(false)
                                }
                            }
                        } else {
                            // 重置後切換到 HomeFragment, 若其已存在就執行 Push
                            app.resetState()
                            // After the reset, home is opened; a HomeFragment already found under
                            // its tag handles the push at once, otherwise only a log line runs and
                            // the bundle stays on app.
                            FragmentNavigator.open(
                                this,
                                App.currentPage,
                                HomeFragment(),
                                HomeFragment.homePage
                            )
                            val frm = fragmentManager
                            if (frm != null) {
                                val home: Fragment? =
                                    frm.findFragmentByTag(
                                        HomeFragment::class.java.name
                                    )
                                if (home is HomeFragment) {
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
     * 註冊 firebase 推播。
     */
    fun registerPushToken() {
        val task_json: PushManager = PushManager(this)

        val token = FirebaseMessaging.getInstance().token

        // The token arrives asynchronously. PushTokenListener receives the PushManager built here.
        token.addOnCompleteListener(PushTokenListener(
            task_json
        ))
    }

    /**
     * 載入我的書櫃資訊。
     */
    fun loadMyShelf(
        type: String?,
        content_type: String?,
        s_status: String?,
        coldata: ArrayList<String>,
        alldata: ArrayList<String>,
        updatedata: ArrayList<String>
    ) {
        // 將 cookie 及相關參數設定給最終 api 執行類別
        val backtask_DCStore_MyShelf: OkHttpTask =
            OkHttpTask(this, ContentTypeParams10(this, s_status))
        // MainCollectionHandler receives all six parameters.
        backtask_DCStore_MyShelf.resultCallback = MainCollectionHandler(this, type, content_type, s_status, coldata, alldata, updatedata)
        // Status code "0", and the cookie goes with the request.
        backtask_DCStore_MyShelf.setStatusCode("0")
        backtask_DCStore_MyShelf.cookie = app.cookie
        backtask_DCStore_MyShelf.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            "https://story.example/dcstore/MyShelf"
        )
    }

    /**
     * 設定側邊欄左、右邊軌道的伸縮狀態。
     */
    fun setSideMenuState(sstr: String) {
        // 取得裝置的螢幕寬度。
        val wm: WindowManager = this@MainActivity.getSystemService(WINDOW_SERVICE) as WindowManager
        // Recomputed on every call, so a rotation or size change is reflected.
        val width: Int = wm.getDefaultDisplay().getWidth()

        // 依裝置類型設定側邊欄寬度比例。
        if (app.isLargeScreen) {
            drawerWidth = width / 10 * 5
        } else {
            drawerWidth = width / 10 * 8
        }
        app.drawerWidth = drawerWidth
        // After "show" the state reads "hide"; after "hide" or "reset" it reads "show".
        if (sstr == "show") {
            app.sideMenuState = "hide"
            rightPanel.setVisibility(View.VISIBLE)
            leftPanel.setVisibility(View.INVISIBLE)
            val location = IntArray(2)
            leftPanel.getLocationOnScreen(location)
            // translationXBy(-(x - width)) moves the panel's left edge to the screen's right edge.
            // On a 1080 px screen with drawerWidth 864, a panel at x 216 shifts by +864 to 1080,
            // and ShowMenuPanelTask later shifts it -864 back to 216, its right edge on the screen
            // edge.
            leftPanel.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(50)
            // The 200 ms delay lets the 50 ms slide finish before ShowMenuPanelTask runs.
            Handler().postDelayed(ShowMenuPanelTask(), 200)
        } else if (sstr == "hide") {
            app.sideMenuState = "show"
            rightPanel.setVisibility(View.GONE)
            val location = IntArray(2)
            leftPanel.getLocationOnScreen(location)
            // Hide parks the drawer off-screen to the right over 150 ms.
            leftPanel.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(150)
        } else if (sstr == "reset") {
            app.sideMenuState = "show"
            leftPanel.setVisibility(View.INVISIBLE)
            rightPanel.setVisibility(View.GONE)
            val location = IntArray(2)
            leftPanel.getLocationOnScreen(location)
            // Reset parks it off-screen in 50 ms and makes it VISIBLE about 300 ms later, still
            // off-screen.
            leftPanel.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(50)
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            leftPanel.setVisibility(View.VISIBLE)
                        }
                    }, 100)
                }
            }, 200)
        }
    }

    /**
     * 設定過濾功能窗格的狀態。
     */
    fun setFilterPanelState(sstr: String) {
        val wm: WindowManager = this@MainActivity.getSystemService(WINDOW_SERVICE) as WindowManager
        val width: Int = wm.getDefaultDisplay().getWidth()
        if (sstr == "show") {
            chapterSearchEmptyView.setVisibility(View.VISIBLE)
            chapterSearchLayout.setVisibility(View.INVISIBLE)
            val location = IntArray(2)
            chapterSearchLayout.getLocationOnScreen(location)
            // Parks the search layout off-screen to the right, stretches it to fill the parent,
            // then ShowSidePanelTask slides it left by the full width to x 0 about 250 ms later.
            chapterSearchLayout.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(50)
            // The search layout is set to fill its parent before ShowSidePanelTask runs 150 ms later.
            val p: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            chapterSearchLayout.setLayoutParams(p)
            Handler().postDelayed(ShowSidePanelTask(width), 150)
        } else if (sstr == "hide") {
            // Hide parks the layout off-screen over 150 ms.
            chapterSearchEmptyView.setVisibility(View.GONE)
            val location = IntArray(2)
            chapterSearchLayout.getLocationOnScreen(location)
            chapterSearchLayout.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(150)
        } else if (sstr == "reset") {
            // Reset parks it, resizes it and shows it after about 250 ms, still off-screen.
            chapterSearchEmptyView.setVisibility(View.GONE)
            chapterSearchLayout.setVisibility(View.INVISIBLE)
            val location = IntArray(2)
            chapterSearchLayout.getLocationOnScreen(location)
            chapterSearchLayout.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(50)
            val p: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            chapterSearchLayout.setLayoutParams(p)
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            chapterSearchLayout.setVisibility(View.VISIBLE)
                        }
                    }, 100)
                }
            }, 150)
        }
    }

    /**
     * 應用過濾條件。
     * @param isClose 有輸入關鍵字時是否收起側邊欄
     */
    fun applyFilters(isClose: Boolean) {
        //被選定的過濾條件文字為此顏色
        val customColor = resources.getColor(R.color.orange)
        // The filter icon image is reloaded and sized to 27 dp square, centred.
        Picasso.get().load(R.drawable.filter_icon).into(app.filterIcon)
        var p = RelativeLayout.LayoutParams(Math.round(App.dpToPx(this@MainActivity, 27f)), Math.round(
            App.dpToPx(this@MainActivity, 27f)
        ))
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        p.addRule(RelativeLayout.CENTER_HORIZONTAL)
        app.filterIcon.setLayoutParams(p)
        // A return@filters skips the remaining filters but still sorts; a JSONException return
        // leaves the method without sorting or redisplay.
        run filters@{
            try {
                //從未過濾的 "全部" array 中找出對應的關鍵字
                app.filteredShelf = app.allShelf
                // Both branches give filteredShelf a new array, so removals below never touch
                // allShelf.
                if (searchInput.getText().toString().length > 0) {
                    //如果使用者有填擋關鍵字則重新設定搜尋資訊內容
                    app.filteredShelf = null
                    app.filteredShelf = JSONArray()
                    //搜尋關鍵字(搜尋書名、作者)
                    for (i in 0 until app.allShelf.length()) {
                        // Title is tested first and author only when the title misses, so an entry
                        // is added at most once.
                        if (app.allShelf.getJSONObject(i).getString("title")
                                .indexOf(searchInput.getText().toString()) != -1
                        ) {
                            app.filteredShelf.put(app.allShelf.getJSONObject(i))
                        } else if (app.allShelf.getJSONObject(i).getString("author")
                                .indexOf(searchInput.getText().toString()) != -1
                        ) {
                            app.filteredShelf.put(app.allShelf.getJSONObject(i))
                        }
                    }
                    // The drawer closes only when a keyword was typed and isClose is true.
                    if (isClose) setSideMenuState("hide");
                } else {
                    //沒填擋關鍵字則將所有內容複製回搜尋vector
                    app.filteredShelf = JSONArray(app.allShelf.toString())
                }
                //未設定過濾或選擇全部時直接排序
                if (app.selectedFilterView == null) return@filters
                // allText selected, or no filter picked, keeps every entry that passed the keyword
                // search.
                if (allText.getCurrentTextColor() == customColor) return@filters
                //移除不符過濾條件內容
                if (errorText.getCurrentTextColor() == customColor) {
                    // Removal while walking: after remove(i), --i makes the next ++i test the
                    // entry that slid into slot i. For is_purchase values Y, N, Y only the N entry
                    // remains.
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("is_purchase")
                                .equals("N") == false
                        ) {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (boughtText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("is_purchase").equals("Y") == false) {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (noBoughtText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("is_purchase")
                                .equals("N") == false
                        ) {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (titleText2.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("status_status")
                                .equals("連載中") == false
                        ) {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (subtitleText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("status_status")
                                .equals("已完結") == false
                        ) {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
                return
            }
            try {
                // Category chips use the same indexes as CategoryList; the first orange chip other
                // than id "0" filters by its id and stops the loop.
                for (i in 0 until CategoryList.getCategories().length()) {
                    val contentType = CategoryList.getCategories().getJSONObject(i).getString("id")
                    if (contentType == "0") {
                        //全部的分類
                    } else if (tabTextViews[i]?.getCurrentTextColor() == customColor) {
                        //移除不屬於此分類的內容
                        var j = 0
                        while (j < app.filteredShelf.length()) {
                            if (app.filteredShelf.getJSONObject(j).getString("contenttype") == contentType) {
                            } else {
                                app.filteredShelf.remove(j)
                                --j
                            }
                            ++j
                        }
                        break
                    }
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
            try {
                // Each content-type chip keeps one contenttype value; selectFilterOption keeps at
                // most one of the four orange.
                if (balanceText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("contenttype").equals("1")) {
                        } else {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (amountText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("contenttype").equals("2")) {
                        } else {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (countText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("contenttype").equals("3")) {
                        } else {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (filterTabG.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("contenttype").equals("4")) {
                        } else {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
                return
            }
        }
        try {
            //應用排序條件
            if (app.selectedSortView != null) {
                //名稱、作者
                if (app.selectedSortView === bookNameText) {
                    // Sort chips are compared by identity, one sort per selected view; the third
                    // argument sets the direction.
                    app.filteredShelf = App.sortJsonArray(app.filteredShelf, "title", false)
                }
                if (app.selectedSortView === authorText) {
                    app.filteredShelf = App.sortJsonArray(app.filteredShelf, "author", false)
                }
                //加入書櫃時間：由新到舊、由舊到新
                if (app.selectedSortView === addTimeNewOldText) {
                    app.filteredShelf = App.sortJsonArray(app.filteredShelf, "addshelf_date", true)
                }
                if (app.selectedSortView === addTimeOldNewText) {
                    app.filteredShelf = App.sortJsonArray(app.filteredShelf, "addshelf_date", false)
                }
                //更新時間：由新到舊、由舊到新
                if (app.selectedSortView === createTimeNewOldText) {
                    app.filteredShelf = App.sortJsonArray(app.filteredShelf, "last_update", true)
                }
                if (app.selectedSortView === createTimeOldNewText) {
                    app.filteredShelf = App.sortJsonArray(app.filteredShelf, "last_update", false)
                }
            } else {
                app.displayedShelf = App.sortJsonArray(app.displayedShelf, "addshelf_date", true)
            }
            // displayedShelf is rebuilt from the filtered entries, and the adapter reloads from
            // it.
            app.displayedShelf = null
            app.displayedShelf = JSONArray()
            for (i in 0 until app.filteredShelf.length()) {
                app.displayedShelf.put(app.filteredShelf.getJSONObject(i))
            }
            //資料改變，更新列表
            app.cloudAdapter.reloadData(true, false)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    /**
     * 找出關鍵字在內文中的每個位置，將所在段落標籤及前後文字加入搜尋結果。
     */
    fun extractSearchExcerpts(
        publishStatus: String,
        PagePosition: String,
        Chapter_ID: String,
        contentTitle: String,
        contentTag: String,
        contentTemp: String,
        keyword: String
    ) {
        var divTag: String//用來找段落標籤
        var index2 = 0//含標籤內文的搜尋起點
        // contentTag is the chapter HTML and contentTemp its plain text; the n-th match in the
        // text is paired with the n-th match in the HTML to find its paragraph id.
        var tempNum = contentTag.indexOf(keyword)
        var check = contentTemp.indexOf(keyword)
        var beforeWord = ""//取得關鍵字前的字
        var afterWord = ""//取得關鍵字後的字
        if (check == -1) return
        while (check != -1) {
            // The first tempNum is absolute and later ones are relative to index2, so index2
            // tracks the match position in the HTML.
            index2 += tempNum
            // The paragraph id is the text between the last `<div id="` and the last `">` before
            // the match: for `<div id="p3">ab` with keyword "ab", the match is at 13 and divTag is
            // "p3".
            divTag = contentTag.substring(
                contentTag.substring(0, index2).lastIndexOf("<div id=\"") + 9,
                contentTag.substring(0, index2).lastIndexOf("\">")
            )
            index2 += keyword.length
            tempNum = contentTag.substring(index2, contentTag.length).indexOf(keyword)
            Log.d("MainActivity", "搜尋的標籤 : $divTag")
            //找關鍵字前字串的長度
            if (contentTemp.substring(0, check).length > 20) {
                //超過20個字則取關鍵字前10個字
                beforeWord = contentTemp.substring(check - 10, check)
            } else {
                //若未超過20個字
                beforeWord = contentTemp.substring(0, check)
            }
            //找關鍵字後字串的長度
            if (contentTemp.substring(check + keyword.length, contentTemp.length).length > 20) {
                //超過20個字則取關鍵字後20個字
                afterWord = contentTemp.substring(
                    check + keyword.length,
                    check + keyword.length + 20
                )
            } else {
                // Up to 20 characters after the match are kept; fewer remaining means all of them.
                afterWord =
                    contentTemp.substring(check + keyword.length, contentTemp.length)
            }
            val excerpt = beforeWord + keyword + afterWord
            // The next search starts right after this match, and its result is turned back into a
            // position in the whole text.
            val nextStart = check + keyword.length
            //找下一個關鍵字位置
            check = contentTemp.substring(nextStart, contentTemp.length).indexOf(keyword)
            if (check != -1) {
                //轉為在整段內文中的位置
                check = nextStart + check
            }
            Log.d("MainActivity", "搜尋的文章段落 : $excerpt")
            // One result per match holds publish status, chapter id, page position, paragraph id,
            // excerpt and chapter title.
            val item = JSONObject()
            try {
                item.put("publishStatus", publishStatus)
                item.put("Chapter_ID", Chapter_ID)
                item.put("PagePosition", PagePosition)
                item.put("divTag", divTag)
                item.put("contentTemp", excerpt)
                item.put("contentTitle", contentTitle)
                searchResults.add(item)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * 傳送分析事件(Firebase Analytics)。
     */
    fun trackEvent(eventType: String, keyParameter: String, valParameter: String) {
        try {
            val params = Bundle()
            if (analyticsEnabled) {
                if (eventType.equals("user_status_login") || eventType.equals("login") || eventType.equals(
                        "logout"
                    )
                ) {
                    updateAnalyticsUser(eventType, valParameter)
                }
                // An empty key sends the event with no parameters.
                if (keyParameter.equals("") == false) {
                    params.putString(keyParameter, valParameter)
                }
                firebaseAnalytics.logEvent(eventType, params)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 顯示搜尋結果資訊。
     * @param searchValue 搜尋的關鍵字
     */
    fun showSearchResults(ok: Boolean, searchValue: String?) {
        try {
            // ArrayList.toString of JSONObjects yields a JSON array text, which is parsed into a
            // separate copy.
            allSearchResults = JSONArray(searchResults.toString())
            shownSearchResults = JSONArray()
            // More than ten results show the first ten; ten or fewer use the same array.
            if (allSearchResults.length() > 10) {
                for (i in 0..9) {
                    shownSearchResults.put(allSearchResults.getJSONObject(i))
                }
            } else {
                shownSearchResults = allSearchResults
            }
            app.searchPage = shownSearchResults
            val adapter = ChapterSearchAdapter(
                this,
                this, searchValue
            )
            val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
            layoutManager.setSmoothScrollbarEnabled(true)
            layoutManager.setAutoMeasureEnabled(true)
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
            recyclerView.setHasFixedSize(true)
            recyclerView.setItemAnimator(DefaultItemAnimator()) //當列表或是列表子項目改變時的動畫
            recyclerView.setNestedScrollingEnabled(false)
            recyclerView.setLayoutManager(layoutManager)
            recyclerView.setAdapter(adapter)
            // Fewer than ten items set loadState 996, the value ScrollLoadListener treats as
            // nothing more to load.
            if (adapter.getItemCount() < 10) {
                adapter.loadState = 996
                adapter.notifyDataSetChanged()
            }
            scrollView.setOnScrollChangeListener(ScrollLoadListener(this, adapter, searchValue))
            searchKeywordText.setText(searchValue + " ，共 ")
            chapterSearchCount.setText(allSearchResults.length().toString() + "")
            searchSuffixText.setText(" 個搜尋結果")
            // Taps on results go to SearchJumpListener.
            adapter.listener = SearchJumpListener(this)
            refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    adapter.loadState = 998
                    adapter.notifyDataSetChanged()
                    // The whole search runs again, which builds a new adapter, and then loadItems
                    // is called on this one.
                    searchArticles(this@MainActivity, ok, searchValue!!)
                    refreshLayout.setRefreshing(false)
                    adapter.loadItems(true, searchValue)
                }
            })
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    fun scheduleDownloads(
        folder_id: String,
        url: String,
        imagePath: String,
        ChapterList_Array: JSONArray,
        dataId: Array<String>,
        apparagraph_tagsKey: Array<String>
    ) {
        if (chapterPositionMap[url] != null) {
            //已在排程中則不重複排程
            app.loadingView.setVisibility(View.GONE)
            return
        }
        // 記錄目前處理到的章節位置
        chapterPositionMap.put(url, 0)

        val handler = Handler()
        // Each tick starts a SaveContentImageTask thread for the current chapter, then either
        // stops at the last index or advances and re-posts after one second: three chapters start
        // at about 0.1, 1.1 and 2.1 seconds, and the loading view hides after the third.
        eventExtras[url] = object : Runnable {
            public override fun run() {
                try {
                    // dataId and apparagraph_tagsKey are read at the current index, so both need
                    // at least as many entries as the chapter array; a shorter one throws, the
                    // catch prints it and the chain stops.
                    Thread(
                        SaveContentImageTask(
                            this@MainActivity,
                            apparagraph_tagsKey[chapterPositionMap[url]!!],
                            imagePath,
                            folder_id,
                            url,
                            dataId[chapterPositionMap[url]!!]
                        )
                    ).start()
                    if (chapterPositionMap[url] == ChapterList_Array.length() - 1) {
                        handler.removeCallbacks(eventExtras[url]!!)
                        app.loadingView.setVisibility(View.GONE)
                    } else {
                        chapterPositionMap[url] = chapterPositionMap[url]!! + 1
                        handler.postDelayed(this, (1 * 1000).toLong())
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }
        // The first run is 100 ms after scheduling.
        handler.postDelayed(eventExtras[url]!!, (1 * 100).toLong())
    }

    // Firebase GA 埋 log function
    fun logFirebaseEvent(eventName: String, paramKeys: List<*>, paramValues: List<*>) {
        try {
            val params = Bundle()
            val logEvent = eventName
            if (analyticsEnabled) {
                // user_status_login passes its first value to updateAnalyticsUser, so paramValues
                // needs at least one entry then.
                if (eventName.equals("user_status_login")) {
                    updateAnalyticsUser(eventName, paramValues[0].toString())
                } else if (eventName.equals("login") || eventName.equals("logout")) {
                    updateAnalyticsUser(eventName, "")
                }
                var ft_count = 0
                while (ft_count < paramKeys.size) {
                    // Only String, Double and Long values become parameters; an Int such as 5, or
                    // any other type, is logged and left out.
                    if (paramValues[ft_count] is String) {
                        params.putString(
                            paramKeys[ft_count].toString(),
                            paramValues[ft_count].toString()
                        )
                    } else if (paramValues[ft_count] is Double) {
                        params.putDouble(
                            paramKeys[ft_count].toString(),
                            paramValues[ft_count] as Double
                        )
                    } else if (paramValues[ft_count] is Long) {
                        params.putLong(paramKeys[ft_count].toString(), paramValues[ft_count] as Long)
                    } else {
                        Logger2.e("MainActivity.sendFireBaseLogEvent_arrayList(): eventName = $eventName")
                        Logger2.e("MainActivity.sendFireBaseLogEvent_arrayList(): i = $ft_count")
                        Logger2.e("MainActivity.sendFireBaseLogEvent_arrayList(): key = " + paramKeys[ft_count])
                        Logger2.e("MainActivity.sendFireBaseLogEvent_arrayList(): value = " + paramValues[ft_count])
                    }
                    ft_count++
                }
                firebaseAnalytics.logEvent(logEvent, params)
            }
        } catch (e: Exception) {
            LogAndDialogHelpers.logError("MainActivity.sendFireBaseLogEvent_arrayList(): e = ", e)
        }
    } // End of Firebase GA 埋 log function



    fun fetchStoreProduct(context: Context, statusCode: String) {
        val task = OkHttpTask(
            this,
            object : OkHttpTask.FormParamProvider {
                // The request form has one field, id, read from app.bookId when the values are
                // taken.
                override fun getValues(): Array<String?> {
                    return arrayOf(
                        app.bookId
                    )
                }

                override fun getNames(): Array<String?> {
                    return arrayOf("id")
                }
            })
        // statusCode is handed to BookInfoCallback as its bookId, so the page name rides through
        // to the chapter request.
        task.resultCallback = BookInfoCallback(context, this, statusCode)
        task.setStatusCode("1")
        task.cookie = app.cookie
        task.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/ShowStoreProduct"
        )
    }

    fun setFragmentLoading() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_layout)
        val homeFragment2 = if (fragment is HomeFragment) fragment else null
        // This does nothing when the fragment in R.id.fragment_layout is not a HomeFragment.
        homeFragment2?.setNewMsgStatus(false)
    }

    // Positions and shows the instruction tip for the given step; tapping the overlay goes back
    fun showInstructionTip(instructionCode: Int) {
        try {
            instructionAlertLayout.setVisibility(View.VISIBLE)
            instructionAlertLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })

            instructionAlertButton.setVisibility(View.VISIBLE)
            instructionAlertButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })

            // Pixel sizes of the display, despite the names xDpi and yDpi.
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)

            val xDpi = dm.widthPixels
            val yDpi = dm.heightPixels

            when (instructionCode) {
                1 -> {
                    val drawableTop =
                        instructionAlertView1.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        instructionAlertView1.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        instructionAlertView1.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        instructionAlertView1.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        instructionAlertView1.findViewById<TextView>(R.id.instruction_alert_text)


                    instructionAlert.text = "收藏作品"
                    drawableTop.visibility = View.GONE
                    drawableBottom.visibility = View.VISIBLE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE


                    if (app.useAltLayout) {
                        shelfIcon.measure(0, 0)
                        instructionAlertView1.measure(0, 0)
                        // The bottom bar is treated as five equal slots and tip 1 sits over slot
                        // two: on 1080 px, 216 + 108 = 324, minus the tip width, plus half the
                        // icon, so a 300 px tip with a 60 px icon lands at x 54.
                        val x =
                            xDpi / 5 + xDpi / 5 / 2 - instructionAlertView1.measuredWidth + shelfIcon.measuredWidth / 2 + App.dpToPx(
                                this@MainActivity,
                                2f
                            ).toInt()
                        instructionAlertView1.x = x.toFloat()
                        // The tip sits 62 dp above the bottom in the alternate layout and 59 dp
                        // otherwise.
                        instructionAlertView1.y = (yDpi - App.dpToPx(this, 62f).toInt()).toFloat()
                        instructionAlertView1.visibility = View.VISIBLE
                    } else {
                        shelfIcon.measure(0, 0)
                        instructionAlertView1.measure(0, 0)
                        val x =
                            xDpi / 5 + xDpi / 5 / 2 - instructionAlertView1.measuredWidth + shelfIcon.measuredWidth / 2
                        instructionAlertView1.x = x.toFloat()
                        instructionAlertView1.y = (yDpi - App.dpToPx(this, 59f).toInt()).toFloat()
                        instructionAlertView1.visibility = View.VISIBLE
                    }

                    // The arrow is placed a third of the tip's width from its left.
                    val params3 = drawableBottom.layoutParams as LinearLayout.LayoutParams
                    params3.leftMargin = instructionAlertView1.measuredWidth / 3
                    drawableBottom.layoutParams = params3
                }

                2 -> {
                    val drawableTop =
                        instructionAlertView2.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        instructionAlertView2.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        instructionAlertView2.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        instructionAlertView2.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        instructionAlertView2.findViewById<TextView>(R.id.instruction_alert_text)

                    instructionAlert.text = "開始創作"
                    drawableTop.visibility = View.GONE
                    drawableBottom.visibility = View.VISIBLE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE

                    if (this@MainActivity.app.useAltLayout) {
                        shelfIcon.measure(0, 0)
                        instructionAlertView2.measure(0, 0)
                        // Tip 2 sits over slot three: 432 + 108 = 540 on a 1080 px display, minus
                        // the create icon's measured width.
                        val x =
                            xDpi / 5 * 2 + xDpi / 5 / 2 - createIcon.measuredWidth / 1 + App.dpToPx(
                                this@MainActivity,
                                2f
                            ).toInt()
                        instructionAlertView2.x = x.toFloat()
                        instructionAlertView2.y = (yDpi - App.dpToPx(this, 62f).toInt()).toFloat()
                    } else {
                        shelfIcon.measure(0, 0)
                        instructionAlertView2.measure(0, 0)
                        val x = xDpi / 5 * 2 + xDpi / 5 / 2 - createIcon.measuredWidth / 1
                        instructionAlertView2.x = x.toFloat()
                        instructionAlertView2.y = (yDpi - App.dpToPx(this, 59f).toInt()).toFloat()
                    }
                    instructionAlertView2.visibility = View.VISIBLE

                    val params3 = drawableBottom.layoutParams as LinearLayout.LayoutParams
                    params3.rightMargin =
                        instructionAlertView2.measuredWidth / 3 - App.dpToPx(this, 1f).toInt()
                    drawableBottom.layoutParams = params3
                }

                3 -> {
                    val drawableTop =
                        instructionAlertView3.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        instructionAlertView3.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        instructionAlertView3.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        instructionAlertView3.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        instructionAlertView3.findViewById<TextView>(R.id.instruction_alert_text)

                    instructionAlert.text = "紀錄您的\n閱讀進度"
                    drawableTop.visibility = View.VISIBLE
                    drawableBottom.visibility = View.GONE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE

                    instructionAlertView3.measure(0, 0)
                    // Tips 3, 4 and 5 are centred at 50, 150 and 250 dp from the left, below the
                    // status bar and a 56 dp bar.
                    val x = App.dpToPx(this, 50f).toInt() - instructionAlertView3.measuredWidth / 2
                    instructionAlertView3.x = x.toFloat()

                    val resourceId =
                        this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                    val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)

                    instructionAlertView3.y = (result + App.dpToPx(this, 56f).toInt()).toFloat()
                    instructionAlertView3.visibility = View.VISIBLE
                }

                4 -> {
                    val drawableTop =
                        instructionAlertView4.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        instructionAlertView4.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        instructionAlertView4.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        instructionAlertView4.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        instructionAlertView4.findViewById<TextView>(R.id.instruction_alert_text)

                    instructionAlert.text = "提供您離線\n時閱讀作品"
                    drawableTop.visibility = View.VISIBLE
                    drawableBottom.visibility = View.GONE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE

                    instructionAlertView4.measure(0, 0)
                    val x = App.dpToPx(this, 150f).toInt() - instructionAlertView4.measuredWidth / 2
                    instructionAlertView4.x = x.toFloat()

                    val resourceId =
                        this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                    val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)

                    instructionAlertView4.y = (result + App.dpToPx(this, 56f).toInt()).toFloat()
                    instructionAlertView4.visibility = View.VISIBLE
                }

                5 -> {
                    val drawableTop =
                        instructionAlert5.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        instructionAlert5.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        instructionAlert5.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        instructionAlert5.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        instructionAlert5.findViewById<TextView>(R.id.instruction_alert_text)

                    instructionAlert.text = "所有購買與\n收藏的作品"
                    drawableTop.visibility = View.VISIBLE
                    drawableBottom.visibility = View.GONE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE

                    if (this@MainActivity.app.useAltLayout) {
                        instructionAlert5.measure(0, 0)
                        val x =
                            App.dpToPx(this, 250f).toInt() - instructionAlert5.measuredWidth / 2 + App.dpToPx(
                                this@MainActivity,
                                2f
                            ).toInt()
                        instructionAlert5.x = x.toFloat()

                        val resourceId =
                            this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                        val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)

                        instructionAlert5.y = (result + App.dpToPx(this, 56f).toInt()).toFloat()
                    } else {
                        instructionAlert5.measure(0, 0)
                        val x = App.dpToPx(this, 250f).toInt() - instructionAlert5.measuredWidth / 2
                        instructionAlert5.x = x.toFloat()

                        val resourceId =
                            this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                        val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)
                        instructionAlert5.y = (result + App.dpToPx(this, 56f).toInt()).toFloat()
                    }
                    instructionAlert5.visibility = View.VISIBLE
                }

                6 -> {
                    instructionAlert6.findViewById<RelativeLayout>(R.id.instruction_alert_6)
                        .visibility = View.VISIBLE

                    val drawableTop =
                        instructionAlert6.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        instructionAlert6.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        instructionAlert6.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        instructionAlert6.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        instructionAlert6.findViewById<TextView>(R.id.instruction_alert_text)
                    val instructionAlert1 =
                        instructionAlert6.findViewById<TextView>(R.id.instruction_alert_text1)
                    val instructionAlert2 =
                        instructionAlert6.findViewById<TextView>(R.id.instruction_alert_text2)
                    val instructionAlert3 =
                        instructionAlert6.findViewById<TextView>(R.id.instruction_alert_text3)

                    instructionAlert.visibility = View.GONE
                    instructionAlert.text = ""
                    instructionAlert1.text = "點按"
                    instructionAlert2.text = "將"
                    instructionAlert3.text = "作品加入離\n線書櫃"

                    drawableTop.visibility = View.VISIBLE
                    drawableBottom.visibility = View.GONE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE

                    if (this@MainActivity.app.useAltLayout) {
                        instructionAlert6.measure(0, 0)
                        // Tip 6 is right-aligned with a 20 dp margin in the alternate layout and
                        // 24 dp otherwise, lower down than tips 3 to 5.
                        val x = xDpi - instructionAlert6.measuredWidth - App.dpToPx(this, 20f).toInt()
                        instructionAlert6.x = x.toFloat()

                        val resourceId =
                            this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                        val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)

                        val y = result + App.dpToPx(this, 56f).toInt() + App.dpToPx(this, 15f).toInt() + App.dpToPx(
                            this,
                            75f
                        ).toInt()
                        instructionAlert6.y = y.toFloat()
                    } else {
                        instructionAlert6.measure(0, 0)
                        val x =
                            xDpi - instructionAlert6.measuredWidth - App.dpToPx(this, 24f).toInt()
                        instructionAlert6.x = x.toFloat()

                        val resourceId =
                            this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                        val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)

                        val y = result + App.dpToPx(this, 56f).toInt() + App.dpToPx(this, 66f).toInt()
                        instructionAlert6.y = y.toFloat()
                    }
                    instructionAlert6.visibility = View.VISIBLE

                    val params5 = drawableBottom.layoutParams as LinearLayout.LayoutParams
                    params5.leftMargin =
                        instructionAlert6.measuredWidth / 3 + App.dpToPx(this, 1f).toInt()
                    params5.bottomMargin = -App.dpToPx(this, 1f).toInt()
                    drawableTop.layoutParams = params5
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * onPostExecute cleans line breaks in the response, decodes the content, then either starts
     * the media download chain or stores the chapter directly through onDownloadProgress; the
     * constructor values are kept unchanged for that call.
     */
    inner class ContentLoadTask constructor(
        context: MainActivity,
        mediaTitle: String,
        productCode: String,
        sourceTag: String,
        requestType: String,
        priceText: String,
        statusLabel: String,
        errorText: String,
        sortOrder: Int
    ) : HttpPostTask<MainActivity>(context) {
        /**
         * Index of the next media item, reset to 0 before the chain starts.
         */
        @JvmField var downloadIndex: Int = 0
        lateinit var mediaArray: JSONArray
        lateinit var mediaUids: Array<String>
        lateinit var mediaUrls: Array<String>
        lateinit var downloadRunnable: MediaDownloadRunnable
        @JvmField val mediaTitle: String = mediaTitle
        @JvmField val productCode: String = productCode
        @JvmField val sourceTag: String = sourceTag
        @JvmField val requestType: String = requestType
        @JvmField val sortOrder: Int = sortOrder
        @JvmField val priceText: String = priceText
        @JvmField val statusLabel: String = statusLabel
        @JvmField val errorText: String = errorText
        override fun onPostExecute(result: PostResult) {
            val type = requestType
            // The progress dialog is dismissed before the result is read.
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }

            val success = result.success
            val activity = this@MainActivity

            try {

                var response = result.response!!

                // The regex "\\r\\n" matches a real carriage return and line feed, while the plain
                // replace matches the four-character escaped text; both become <BR> for type 1 and
                // unlisted types, and are removed for 2 and 3.
                response = if (type == "1") {
                    response.replace("\\r\\n".toRegex(), "<BR>")
                        .replace("\\r\\n", "<BR>")
                } else if (type == "2") {
                    response.replace("\\r\\n".toRegex(), "")
                        .replace("\\r\\n", "")
                } else if (type == "3") {
                    response.replace("\\r\\n".toRegex(), "")
                        .replace("\\r\\n", "")
                } else {
                    response.replace("\\r\\n".toRegex(), "<BR>")
                        .replace("\\r\\n", "<BR>")
                }

                // Three real line feeds in a row become </p>, then the two-character escaped \n
                // text becomes <p>.
                response = response.replace("\\n\\n\\n".toRegex(), "</p>").replace(
                    "\\n",
                    "<p>"
                )

                // Any remaining real CR LF pairs are removed before parsing.
                val json = JSONObject(response.replace("\\r\\n".toRegex(), ""))

                val content = json.get("content").toString()

                // The content is decoded by App.decodeContent and stored back under the same key.
                val content2 = App.decodeContent(content)
                json.remove("content")
                json.put("content", content2)

                val loginCookie = activity.app.cookie
                val userLabel = if (loginCookie != null && loginCookie != "") {
                    activity.app.account
                } else {
                    "GUEST"
                }

                if (json.get("status").toString().equals("200")) {

                    // With status 200, media decides the path: items start MediaDownloadRunnable,
                    // an empty array stores the chapter at once.
                    mediaArray = json.getJSONArray("media")
                    if (mediaArray.length() > 0) {

                        mediaUids = Array(mediaArray.length()) { "" }
                        mediaUrls = Array(mediaArray.length()) { "" }

                        for (i in 0 until mediaArray.length()) {
                            mediaUids[i] = mediaArray.getJSONObject(i).getString("media_uid")
                            mediaUrls[i] = mediaArray.getJSONObject(i).getString("media_url")

                            // Relative image paths get the store's base URL
                            val dcStoreIndex = mediaUrls[i].indexOf("work_articles_img/")
                            if (dcStoreIndex != -1) {

                                // The eight characters before the marker are compared with
                                // "dcstore/", and maxOf keeps the start at 0 or more;
                                // "a/work_articles_img/x.jpg" has the marker at 2, so "a/" is
                                // compared and the url, not starting with http, gets the store
                                // prefix.
                                val isDcstore = mediaUrls[i].substring(maxOf(0, dcStoreIndex - 8), dcStoreIndex)

                                if (!isDcstore.equals("dcstore/") && !mediaUrls[i].substring(0, 4).equals("http")) {
                                    mediaUrls[i] = "https://store.example/dcstore/" + mediaUrls[i]
                                }
                            }
                        }


                        Log.d("MainActivity", "20180625 漫畫下載內文圖片方式，總下載次數 " + mediaArray.length())
                        downloadIndex = 0
                        val handler2 = Handler()
                        // The runnable receives this task, the member-or-guest label, its handler
                        // and the parsed JSON, and starts 100 ms later.
                        downloadRunnable = MediaDownloadRunnable(
                            this,
                            userLabel,
                            handler2,
                            json
                        )
                        handler2.postDelayed(downloadRunnable, 100)


                    } else {

                        Log.d("MainActivity", "20180417 media 沒圖片")
                        // Arguments map by position: whatever mediaTitle holds becomes ordr, the
                        // key of the per-book download maps; productCode becomes type, the chapter
                        // id; userLabel the member account; then title, order, right, the task key
                        // and the item title.
                        onDownloadProgress(
                            this@MainActivity,
                            json,
                            userLabel,
                            mediaTitle,
                            productCode,
                            priceText,
                            statusLabel,
                            errorText,
                            sortOrder,
                            sourceTag
                        )
                    }
                } else {

                    // Any other status shows a toast.
                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Back: while the relation chart of the roles page is open, it is closed and the roles screen
     * restored; the user-info web view restores its screen event first. Then BackPressThread does
     * the rest: reading progress, brightness and the back stack.
     */
    override fun onBackPressed() {
        // The first-run tips (showInstructionTip) close on back, on 我知道了 and on a tap on them.
        if (::instructionAlertLayout.isInitialized && instructionAlertLayout.visibility == View.VISIBLE) {
            for (tip in arrayOf(instructionAlertLayout, instructionAlertButton, instructionAlertView1, instructionAlertView2, instructionAlertView3, instructionAlertView4, instructionAlert5, instructionAlert6)) tip.visibility = View.GONE
            return
        }
        // The chart is closed and the roles screen restored; the back press ends here.
        if (app.chartLayout?.visibility == View.VISIBLE) {
            app.showChart(false)
            onBackPressedRoles()
            return
        }
        // The user-info screen's analytics event is restored, then back handling continues.
        if (fragmentManager.findFragmentById(R.id.fragment_layout) is UserInformationFragment) {
            onBackPressedUserInfoWebView()
        }
        // Leaving the reader: ChapterOpenResponse keeps the chapter shown as the book's last read
        // one, then comes back here to go back (once; without a stored book it goes on at once).
        val reader = fragmentManager.findFragmentById(R.id.fragment_layout) as? ChapterContentFragment
        if (reader != null && !reader.isLeaving) {
            reader.isLeaving = true
            // ChapterOpenResponse may clear isLeaving when it will come back later; this press
            // then ends here.
            ChapterOpenResponse(reader, reader.currentChapterIndex).onResult(null)
            if (!reader.isLeaving) return
        }
        // Cleared so the next visit to the reader starts with the flag off.
        reader?.isLeaving = false
        // The rest runs through BackPressThread.
        BackPressThread().start()
    }

    /**
     * The start when offline, or when the update reminder is not shown: the delayed start-up.
     */
    inner class LaunchRunnable : Runnable {
        override fun run() {
            delayedStartTask.run()
        }
    }

    /**
     * The update reminder's callback; the dialog posts delayedStartTask on mainActivity.handler
     * once it is dismissed or not needed.
     */
    class UpdateReminderListener(@JvmField val mainActivity: MainActivity) : UpdateReminderDialogFragment.ReminderCallback

    /**
     * Loads the next page of the in-book search results when the list is scrolled to the bottom.
     */
    inner class ScrollLoadListener(
        @JvmField val activity: MainActivity,
        @JvmField val adapter: ChapterSearchAdapter,
        @JvmField val text: String?
    ) : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // The bottom is reached when scrollY equals the child height minus the view height: a
            // 3000 px list in an 1800 px view triggers at exactly 1200.
            if (scrollY == v.getChildAt(0).measuredHeight - v.getMeasuredHeight()) {
                //滑動到底部
                if (canLoadMore == true && adapter.loadState != 996) {
                    //刷新狀態滑動到底部不刷新
                    Log.d("search", "監聽到移動準備載入")
                    // The flag and loadState 998 block further loads, and ListLoadRunnable runs
                    // 600 ms later.
                    canLoadMore = false
                    adapter.loadState = 998
                    adapter.notifyDataSetChanged()
                    Handler().postDelayed(ListLoadRunnable(this), 600)
                }
            }
        }
    }

    /**
     * Tapping an in-book search result jumps to it; ChapterSearchAdapter reads activity.
     */
    class SearchJumpListener(@JvmField val activity: MainActivity) : ChapterSearchAdapter.SearchResultListener

    /**
     * A Context whose resources follow getLocale(), for the content-type names.
     */
    fun getLocalizedContext(index: Int): Context {
        val config = Configuration(resources.configuration)
        // A copy of the configuration gets getLocale(); the returned context's resources use it
        // while this activity's stay as they are.
        config.setLocale(getLocale())
        return createConfigurationContext(config)
    }

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun selectSortOption(mainActivity: MainActivity, selectedSortText: TextView) {
            mainActivity.logFirebaseEvent("bookshelf_sort", ArrayList<String>(), ArrayList<String>())
            // Stored before applyFilters runs, which sorts by it.
            mainActivity.app.selectedSortView = selectedSortText

            // 重置所有排序選項的顏色和背景
            val black = mainActivity.resources.getColor(R.color.black)
            mainActivity.bookNameText.setTextColor(black)
            mainActivity.bookNameText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            mainActivity.authorText.setTextColor(black)
            mainActivity.authorText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            mainActivity.addTimeNewOldText.setTextColor(black)
            mainActivity.addTimeNewOldText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            mainActivity.addTimeOldNewText.setTextColor(black)
            mainActivity.addTimeOldNewText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            mainActivity.createTimeNewOldText.setTextColor(black)
            mainActivity.createTimeNewOldText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            mainActivity.createTimeOldNewText.setTextColor(black)
            mainActivity.createTimeOldNewText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

            // 設定選中的視圖為橘色
            val orange = mainActivity.resources.getColor(R.color.orange)
            selectedSortText.setTextColor(orange)
            selectedSortText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_orange)
            Log.d("MainActivity", "按下了 " + selectedSortText.text.toString())

            // 應用排序
            mainActivity.applyFilters(false)

        }

        @JvmStatic
        fun selectFilterOption(mainActivity: MainActivity, selectedSortText: TextView) {

            mainActivity.logFirebaseEvent("bookshelf_filter", ArrayList<String>(), ArrayList<String>())

            val black = mainActivity.resources.getColor(R.color.black)
            val orange = mainActivity.resources.getColor(R.color.orange)

            // A second tap on an orange chip turns it black, except allText, which stays orange
            // when tapped again.
            val isSelected2 = selectedSortText.currentTextColor == orange && selectedSortText != mainActivity.allText

            if (isSelected2) {
                selectedSortText.setTextColor(black)
                selectedSortText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else {
                selectedSortText.setTextColor(orange)
                selectedSortText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_orange)
            }

            val app = mainActivity.app
            // The tapped chip is stored even when it was just turned off.
            app.selectedFilterView = selectedSortText // 更新選中的篩選選項
            Log.d("MainActivity", "按下了 " + selectedSortText.text.toString())

            // 處理各種情況下的顯示與隱藏,顯示的文字Style也要為已選中的,如果選到 [全部] 的話將全部重製的
            if (app.selectedFilterView === mainActivity.allText) {    // 選到 [全部]
                // allText turns every other chip black, category chips included.
                mainActivity.boughtText.setTextColor(black)
                mainActivity.boughtText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.errorText.setTextColor(black)
                mainActivity.errorText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.noBoughtText.setTextColor(black)
                mainActivity.noBoughtText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.titleText2.setTextColor(black)
                mainActivity.titleText2.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.subtitleText.setTextColor(black)
                mainActivity.subtitleText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.balanceText.setTextColor(black)
                mainActivity.balanceText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.amountText.setTextColor(black)
                mainActivity.amountText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.countText.setTextColor(black)
                mainActivity.countText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.filterTabG.setTextColor(black)
                mainActivity.filterTabG.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                for (i in mainActivity.tabTextViews.indices) {
                    mainActivity.tabTextViews[i]?.also {
                        it.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                        mainActivity.tabTextViews[i]!!.setTextColor(mainActivity.resources.getColor(R.color.black))
                    }
                }
            } else if (app.selectedFilterView === mainActivity.boughtText) {
                // Bought and free exclude each other, noBought and Book exclude each other, and
                // the four content-type chips exclude one another; each also turns allText black.
                // Chips with no branch here, such as titleText2, leave the others as they are.
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.errorText.setTextColor(black)
                mainActivity.errorText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app.selectedFilterView === mainActivity.errorText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.boughtText.setTextColor(black)
                mainActivity.boughtText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app.selectedFilterView === mainActivity.noBoughtText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.subtitleText.setTextColor(black)
                mainActivity.subtitleText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app.selectedFilterView === mainActivity.subtitleText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.noBoughtText.setTextColor(black)
                mainActivity.noBoughtText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app.selectedFilterView === mainActivity.balanceText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.amountText.setTextColor(black)
                mainActivity.amountText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.countText.setTextColor(black)
                mainActivity.countText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.filterTabG.setTextColor(black)
                mainActivity.filterTabG.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app.selectedFilterView === mainActivity.amountText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.balanceText.setTextColor(black)
                mainActivity.balanceText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.countText.setTextColor(black)
                mainActivity.countText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.filterTabG.setTextColor(black)
                mainActivity.filterTabG.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app.selectedFilterView === mainActivity.countText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.balanceText.setTextColor(black)
                mainActivity.balanceText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.amountText.setTextColor(black)
                mainActivity.amountText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.filterTabG.setTextColor(black)
                mainActivity.filterTabG.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app.selectedFilterView === mainActivity.filterTabG) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.balanceText.setTextColor(black)
                mainActivity.balanceText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.amountText.setTextColor(black)
                mainActivity.amountText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.countText.setTextColor(black)
                mainActivity.countText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            }

            mainActivity.applyFilters(false)

        }

        @JvmStatic
        fun searchArticles(mainActivity: MainActivity, fcmDisplay: Boolean, searchText: String) {

            // The keyword goes to analytics as search_term.
            val keyList = ArrayList<String>()
            val valList = ArrayList<String>()
            keyList.add("search_term")
            valList.add(searchText)
            mainActivity.logFirebaseEvent("article_search", keyList, valList)

            mainActivity.avatarImage.visibility = View.VISIBLE

            // 整個流程
            // 先取得各章 ordre 與各章 chapter_id
            // 再指定章節內容呼叫回來
            // 之後再逐所有章節解析其 content 找出有 searchText 的 Html 段落,並 show 出來
            try {

                // 判斷目前當下登入的是一般(Member)或是訪客(Guest)
                val current_account = mainActivity.app.cookie
                // The cookie decides the key: none means "GUEST", otherwise the account; stored
                // content is keyed by it.
                val guest_or_member_id = if (current_account == null || current_account == "" ) "GUEST" else mainActivity.app.account

                val ordr2chapterIdSB1 = StringBuilder()
                // Builds a quoted, comma-separated id list such as 'a','b', for
                // findContentsByChapterIds; the trailing comma is cut with substring.
                for (i in 0..<mainActivity.app.chapters!!.length()) {
                    ordr2chapterIdSB1.append(quoteSqlLiteral((mainActivity.app.chapters!!.getJSONObject(i)).get("chapter_id"))).append(",")
                }

                var chapterContentItems: MutableList<ChapterContent?>? = null
                // The query runs only with at least one chapter, so substring never receives an
                // empty builder.
                if (mainActivity.app.chapters!!.length() > 0) {
                    chapterContentItems = mainActivity.app.chapterContentStore!!.findContentsByChapterIds(mainActivity.app.currentBookId,
                        ordr2chapterIdSB1.substring(0, ordr2chapterIdSB1.length - 1), guest_or_member_id)

                    Log.d("MainActivity", "chapterContentItems.size() : " + chapterContentItems.size)
                }

                val ordr2chapterIdSB2 = StringBuilder()
                for (i in 0..<mainActivity.app.freshChapters!!.length()) {
                    ordr2chapterIdSB2.append(quoteSqlLiteral((mainActivity.app.freshChapters!!.getJSONObject(i)).get("chapter_id"))).append(",")
                }

                var tempchapterContentItems: MutableList<ChapterContent?>? = null
                if (mainActivity.app.freshChapters!!.length() > 0) {
                    tempchapterContentItems = mainActivity.app.chapterContentStore!!.findContentsByChapterIds(mainActivity.app.currentBookId,
                        ordr2chapterIdSB2.substring(0, ordr2chapterIdSB2.length - 1), guest_or_member_id)
                }

                mainActivity.searchResults = ArrayList()

                var k = 0

                // Two passes: k 0 searches chapters with publish status "Y", k 1 freshChapters
                // with "N"; a null second list ends the loop.
                while (k < 2) {
                    val chapterContentItemsA = if (k == 0) chapterContentItems else tempchapterContentItems

                    if (k == 1 && chapterContentItemsA == null)
                        break

                    for (i in 0..<chapterContentItemsA!!.size) {

                        // fcmDisplay true searches every stored chapter; false searches only the
                        // chapter whose ordr matches the visible pager's current item,
                        // chapterPager in the first pass and freshChapterPager in the second. With
                        // chapterPager showing item 4, only first-pass content with ordr "4" is
                        // searched.
                        if (fcmDisplay || (!fcmDisplay &&
                            mainActivity.app.chapterPager.visibility == View.VISIBLE &&
                                    (chapterContentItemsA[i]!!.ordr)!!.toInt() == mainActivity.app.chapterPager.currentItem && k == 0) ||
                            (!fcmDisplay && mainActivity.app.freshChapterPager.visibility == View.VISIBLE &&
                                    (chapterContentItemsA[i]!!.ordr)!!.toInt() == mainActivity.app.freshChapterPager.currentItem && k == 1)) {

                            val chapter_id = chapterContentItemsA[i]!!.chapterId

                            // 共用部分資訊
                            val title = Html.fromHtml(chapterContentItemsA[i]!!.title).toString().replace(Regex("\\n\\n"), "")
                            Log.d("MainActivity", "搜尋的章節名稱 : $title")
                            val `val` = if (k == 0) "Y" else "N"
                            val html = chapterContentItemsA[i]!!.content
                            // The plain text comes from the same HTML, so match order lines up
                            // between the two.
                            val text = Html.fromHtml(chapterContentItemsA[i]!!.content).toString()

                            // 提取包含搜尋關鍵字的 Html 與純文字內容並且指定搜尋關鍵字
                            var currentPageNumber = chapterContentItemsA[i]!!.ordr!!
                            Log.d("MainActivity", "position :$currentPageNumber")
                            // An ordr of "-1" is replaced by the index of the chapter id in
                            // freshChapters; with duplicates the last index wins.
                            if (currentPageNumber.equals("-1"))
                                for (ki in 0..<mainActivity.app.freshChapters!!.length()) {
                                    if ((mainActivity.app.freshChapters!!.getJSONObject(ki)).get("chapter_id").equals(chapter_id))
                                        currentPageNumber = ki.toString() + ""
                                }
                            mainActivity.extractSearchExcerpts(`val`, currentPageNumber, chapter_id, title, html, text, searchText)
                        }

                    }

                    k++
                }

                Log.d("MainActivity", "閱讀頁搜尋的總筆數 : " + mainActivity.searchResults.size)
                Log.d("MainActivity", "閱讀頁搜尋的列表 : " + mainActivity.searchResults.toString())

                // 顯示結果
                mainActivity.showSearchResults(fcmDisplay, searchText)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        private fun quoteSqlLiteral(value: Any?): String {
            // Single quotes are doubled inside the quotes: a'b becomes 'a''b'.
            return "'" + value.toString().replace("'", "''") + "'"
        }

        @JvmStatic
        fun logPurchaseEvent(mainActivity: MainActivity, point: PointParser.PointItem, purchase: Purchase) {

                val categoryParam = AnalyticsParam("item_category", point.title)
                val nameParam = AnalyticsParam("item_name", point.title)
                val idParam = AnalyticsParam("item_id", point.productId)
                val paymentParam = AnalyticsParam("payment_type", "IAB")
                val currencyParam = AnalyticsParam("currency", "TWD")
                val priceParam = AnalyticsParam("price", point.price)
                var valueInt: Int
                try {
                    // A non-integer price such as "30.5" logs the error and sends value 0.
                    valueInt = Integer.parseInt(point.price)
                } catch (e: Exception) {
                    LogAndDialogHelpers.logError("MainActivity.prvGa4EventPurchase(): e = ", e)
                    valueInt = 0
                }
                // The purchase is always logged as quantity 1 in TWD through "IAB", with
                // purchase.orderId as the transaction_id.
                mainActivity.trackEvent("purchase", categoryParam, nameParam, idParam, paymentParam, currencyParam,
                    priceParam, AnalyticsIntParam(valueInt), AnalyticsParam("quantity", "1"),
                    AnalyticsParam("affiliation", "App"), AnalyticsParam("transaction_id", purchase.orderId))

            }

        @JvmStatic
        fun loadCategory(mainActivity: MainActivity, main_actAllCategoryName: String?) {

            val mParams = StoreParamsBuilder()

            val task = OkHttpTask(mainActivity, mParams)
            // The callback gets the name; timeout and empty results go to their own handlers.
            task.resultCallback = CategoryTwoCallback(mainActivity, main_actAllCategoryName)
            task.timeoutCallback = EmptyTimeoutHandler()
            task.emptyCallback = NoOpCallback7()

            task.setStatusCode("")
            task.cookie = mainActivity.app.cookie

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowCategory")
        }

        @JvmStatic
        fun loadStoreProductChapters(context: Context?, activity: MainActivity, bookId: String?) {
                val app = activity.app
                // A non-empty account is sent; otherwise an empty string.
                val loginEmail = if (app.account != null && app.account != "") {
                    app.account
                } else {
                    ""
                }
                val params = MainActivityListParams(activity, loginEmail)
                val task = OkHttpTask(activity, params)
                task.resultCallback = MainActivityBookCallback(context, activity, bookId)
                task.setStatusCode("0")
                task.cookie = app.cookie
                task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    "https://api.example/dcstore/ShowStoreProductChapter"
                )
            }

        @JvmStatic
        fun loadStoreChapterDetails(context: Context?, activity: MainActivity, bookId: String?) {

            val app = activity.app

            val loginEmailStr = if (app.account != null && app.account != "") app.account else ""

            // Same endpoint as loadStoreProductChapters with different params and the
            // BookDetailResponse callback.
            val mParams = MainParams(activity, loginEmailStr)

            val task = OkHttpTask(activity, mParams)
            task.resultCallback = BookDetailResponse(context, activity, bookId)

            task.setStatusCode("0")
            task.cookie = activity.app.cookie

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowStoreProductChapter")

        }

        @JvmStatic
        fun loadAccountData(activity: MainActivity, taskName: String?) {

            val mParams = AccountDataParser(activity)

            val task = OkHttpTask(activity, mParams)
            // taskName goes to the callback.
            task.resultCallback = MainResponseCallback(activity, taskName)

            task.setStatusCode("1")
            task.cookie = activity.app.cookie

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/AccountData")

        }

        @JvmStatic
        fun loadCategoryPage(activity: MainActivity, taskName: String) {
                val mParams = ConstantParams()
                val task = OkHttpTask(activity, mParams)
                // taskName goes to the callback; timeouts and empty results have separate
                // handlers.
                task.resultCallback = CategoryResponseHandler2(activity, taskName)
                task.timeoutCallback = TimeoutCallback4()
                task.emptyCallback = NullResultCallback()
                task.setStatusCode("")
                task.cookie = activity.app.cookie
                task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    "https://api.example/dcstore/ShowCategory"
                )
            }

        @JvmStatic
        fun submitScore(activity: MainActivity, scoreValue: String?, urlValue: String?) {

            // The score is the request's parameter and urlValue goes to the callback.
            val mParams = IdParams(scoreValue)

            val task = OkHttpTask(activity, mParams)
            task.resultCallback = ProductResponseHandler(activity, urlValue)

            task.setStatusCode("0")

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/Score")

        }

        @JvmStatic
        fun loadAccountDetails(activity: MainActivity, oldCouponCode: String, newCouponCode: String) {

            // The old code goes in the request; the new one goes to the callback.
            val mParams = AccountActionParams2(oldCouponCode)

            val task = OkHttpTask(activity, mParams)
            task.resultCallback = MainLoginResponseHandler(activity, newCouponCode)

            task.setStatusCode("0")
            task.cookie = activity.app.cookie

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/AccountData")

        }

        @JvmStatic
        fun removeBookFragments(activity: MainActivity, bookId: String?) {

            val book_information_fragment =
                activity.fragmentManager.findFragmentByTag(BookInformationFragment::class.java.name)
            if (book_information_fragment is BookInformationFragment) {
                val ft = activity.fragmentManager.beginTransaction()
                ft.hide(book_information_fragment)
                ft.remove(book_information_fragment)
                ft.commit()

                // equals on a nullable String returns false for a null bookId. O is only called
                // when bookId names this fragment. After a login asked on the book page, the book
                // page opens again with the member's data from the page it was opened on: the
                // login's entry and then the removed page's own entry go first (at once, so that
                // a home shown again has ended its own pops before the book page opens).
                if (bookId.equals("BookInformation")) {
                    // The name of the entry below the top is read before the pops; it needs at
                    // least two entries, otherwise the index is -1 and the call throws.
                    val from = activity.fragmentManager.getBackStackEntryAt(activity.fragmentManager.backStackEntryCount - 2).name
                    activity.fragmentManager.popBackStackImmediate()
                    activity.fragmentManager.popBackStackImmediate()
                    FragmentNavigator.open(activity, PageType.valueOf(from!!), BookInformationFragment(), BookInformationFragment.pageType)
                }
            }

            val book_information_comment_fragment =
                activity.fragmentManager.findFragmentByTag(BookInformationCommentFragment::class.java.name)
            if (book_information_comment_fragment is BookInformationCommentFragment) {
                val ft = activity.fragmentManager.beginTransaction()
                ft.hide(book_information_comment_fragment)
                ft.remove(book_information_comment_fragment)
                ft.commit()

                // The comment page gets a single queued pop.
                if (bookId.equals("BookInformationComment"))
                    activity.fragmentManager.popBackStack()
            }

        }

        /*
         *  啟動背景執行緒
         */
        @JvmStatic
        fun startWorkerThread(activity: MainActivity, zip_file_path: String?, id: String?, what: String?) {
            // CoverSaver2 receives what, id and the path in that order, unlike this method's
            // parameter order.
            val thread = Thread(CoverSaver2(activity, what, id, zip_file_path))
            thread.start()
        }

        @JvmStatic
        fun loadStoreChapterProducts(activity: MainActivity, callback: MainActivity) {
            val app = activity.app
            val loginEmail = if (app.account != null && app.account != "") {
                app.account
            } else {
                ""
            }
            val params = ChapterRequestParams8(activity, loginEmail)
            val task = OkHttpTask(activity, params)
            // callback is a MainActivity handed to ChapterResponseHandler.
            task.resultCallback = ChapterResponseHandler(activity, callback)
            task.setStatusCode("1")
            task.cookie = app.cookie
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.example/dcstore/ShowStoreProductChapter"
            )
        }

        @JvmStatic
        fun openTerms(activity: MainActivity, gdprShow: String) {
            val task = OkHttpTask(activity, TermsParams())
            task.resultCallback = VersionCheckCallback(activity, gdprShow)
            // Status "1" from the home page, "0" from any other.
            task.setStatusCode(if (App.currentPage == PageType.HomeFragment) "1" else "0")
            task.cookie = activity.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/dcstore/Terms")
        }

        @JvmStatic
        fun loadChapterContent(activity: MainActivity, chapterId: String) {
            val task = OkHttpTask(activity, ChapterDetailParams(activity, chapterId))
            task.resultCallback = ChapterContentListener(activity)
            task.setStatusCode("1")
            task.cookie = activity.app.cookie
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/dcstore/ShowStoreProductChapterContent"
            )
        }

        @JvmStatic
        fun loadMyShelf(activity: MainActivity) {
            // This overload takes only the activity and pairs MyShelf with PurchaseStatusCallback;
            // the six-argument instance method uses MainCollectionHandler.
            val task = OkHttpTask(activity, AccountContentTypeParams2(activity))
            task.resultCallback = PurchaseStatusCallback(activity)
            task.setStatusCode("0")
            task.cookie = activity.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/dcstore/MyShelf")
        }

        @JvmStatic
        fun getHomeTab(id: String): JSONObject {
            // Each of these cases returns an empty JSONObject, never null: a non-numeric id, a
            // content type no channel shows, or a tab that fails to serialise.
            val homeId: Int
            try {
                homeId = id.toInt()
            } catch (e: NumberFormatException) {
                Logger2.log("MainActivity.getHomeTab(): e = $e")
                Logger2.log("MainActivity.getHomeTab(): id = $id")

                return JSONObject()
            }

            // Channels with codes 0, 1, 2, 5 and 6 are offered: "5" returns that channel's JSON,
            // "3" an empty object.
            val channelList = CategoryList.ChannelList()

            channelList.add(CategoryList.ChannelItem(0))
            channelList.add(CategoryList.ChannelItem(1))
            channelList.add(CategoryList.ChannelItem(2))
            channelList.add(CategoryList.ChannelItem(5))
            channelList.add(CategoryList.ChannelItem(6))

            for (homeTab in channelList) {
                if (homeTab.code == homeId) {
                    try {
                        return homeTab.toJson()
                    } catch (e: JSONException) {
                        Logger2.log("MainActivity.getHomeTab(): e = $e")
                        Logger2.log("MainActivity.getHomeTab(): homeTab = $homeTab")

                        return JSONObject()
                    }

                }
            }

            Logger2.log("MainActivity.getHomeTab(): id = $id")

            return JSONObject()
        }

        @JvmStatic
        fun getCategoryName(index: Int): String {
            // A JSONException, such as an index past the end, gives the fixed fallback label; any
            // other exception gives an empty string.
            return try {
                CategoryList.getCategories().getJSONObject(index).getString("name")
            } catch (e: JSONException) {
                e.printStackTrace()

                "排行"
            } catch (e: Exception) {
                e.printStackTrace()

                ""
            }

        }

        @JvmStatic
        fun getCategoryType(categoryId: String): String {
            try {
                val categoryArray = CategoryList.getCategories()

                // The first category whose id matches gives its categoryType; none gives "".
                for (j in 0 until categoryArray.length()) {
                    if (categoryArray.getJSONObject(j).getString("id").equals(categoryId)) {
                        return categoryArray.getJSONObject(j).getString("categoryType")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        @JvmStatic
        fun loadProjectList(activity: MainActivity) {
            val task = OkHttpTask(activity, AccountRequestParams(activity))
            task.resultCallback = BookDataResponseHandler2(activity)
            task.setStatusCode("1")
            task.emptyCallback = EmptyCompletionCallback()
            task.timeoutCallback = NoOpCallback2()
            task.cookie = activity.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/dcstore/ShowProjectList")
        }

        @JvmStatic
        fun getContentTypeName(id: String): String {
            try {
                val list = CategoryList.getChannels()
                for (m in list.indices) {
                    // Codes are compared as text, so "05" does not match code 5; an unknown id
                    // logs and returns eight question marks.
                    if ((list[m] as CategoryList.ChannelItem).code.toString() == id) {
                        return (list[m] as CategoryList.ChannelItem).name
                    }
                }
            } catch (e: Exception) {
                LogAndDialogHelpers.logError("getHomeTableContenttype_singledata_name(): e = ", e)
            }

            Logger2.log("getHomeTableContenttype_singledata_name(): Unexpected id <$id>")

            return "????????"
        }

        @JvmStatic
        fun syncCookies(app: App, url: String) {
            val cookie = app.cookie
            // Nothing is set without a logged-in cookie.
            if (cookie == null || cookie.isEmpty()) {
                return
            }
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // The session cookie and a udnmember cookie carrying the account both get the store's
            // Domain and Path attributes appended.
            val sessionCookie = app.cookie + ";Domain=.shop.example;Path=/"
            val memberCookie = "udnmember=" + app.account + ";Domain=.shop.example;Path=/"
            cookieManager.setCookie(url, sessionCookie)
            cookieManager.setCookie(url, memberCookie)
        }

        @JvmStatic
        fun loadCollectManager(
            activity: MainActivity, type: String,
            ordr: String, chapterId: String, result: List<Any>, array: List<Any>,
            contentW: List<Any>
        ) {
            val task = OkHttpTask(activity, StoreRequestParams(activity, type))
            // The handler receives every argument.
            task.resultCallback = AddBookCallback(activity, type, ordr, chapterId, result, array, contentW)
            task.setStatusCode("0")
            task.cookie = activity.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/dcstore/CollectManager")
        }

        @JvmStatic
        fun onDownloadProgress(
            activity: MainActivity, payload: JSONObject,
            position: String, ordr: String, type: String, pageTitle: String,
            chapterOrder: String, right: String, dcentId: Int, itemTitle: String
        ) {
            try {
                // ordr is the book id, type the chapter id and position the member account; an
                // existing row is updated in every field, otherwise a new row is inserted.
                val list = activity.app.chapterContentStore.findContents(ordr, type, position)

                if (list.size > 0) {
                    (list[0] as ChapterContent).productId = ordr
                    (list[0] as ChapterContent).chapterId = type
                    (list[0] as ChapterContent).memberAccount = position
                    (list[0] as ChapterContent).content = payload.get("content").toString()
                    (list[0] as ChapterContent).ver = payload.get("ver").toString()
                    (list[0] as ChapterContent).media = payload.getJSONArray("media").toString()
                    (list[0] as ChapterContent).title = pageTitle
                    (list[0] as ChapterContent).ordr = chapterOrder
                    (list[0] as ChapterContent).right = right
                    activity.app.chapterContentStore.updateContent(list[0] as ChapterContent)
                } else {
                    activity.app.chapterContentStore.insertContent(
                        ordr,
                        type,
                        position,
                        payload.get("content").toString(),
                        payload.get("ver").toString(),
                        payload.getJSONArray("media").toString(),
                        pageTitle,
                        chapterOrder,
                        right
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }
            try {
                // The book finishes when its cursor is at the last index or its task slot is
                // already null. With three queued chapters, cursors 0 and 1 step on, and at cursor
                // 2 the book completes and the cursor becomes 3.
                if ((activity.chapterIndexMap[ordr] as Int) == (activity.chapterIdMap[ordr] as List<*>).size - 1
                    || activity.app.downloadTasks[ordr.toInt()]!![dcentId] == null
                ) {
                    activity.chapterIndexMap[ordr] = (activity.chapterIndexMap[ordr] as Int) + 1

                    // Progress is forced to 100 for the finishing task.
                    activity.app.updateDownloadProgress(100, dcentId, ordr)
                    // The key stays with a null value, which downloadAllChapters and
                    // deleteNovelChapterContent read as no running download.
                    activity.app.downloadTasks[ordr.toInt()]!!.put(dcentId, null)
                    (activity.contentMap[ordr] as Handler).removeCallbacks(activity.detailMap[ordr] as Runnable?)

                    // The item title is shown in the completion toast.
                    activity.app.showToast("$itemTitle 下載完成")
                    activity.app.downloadReady = true  // ended: the next whole-book download may start

                    activity.app.chapterContentStore.findPurchasedContents(ordr, position)

                    // The chapter list is the 目錄 tab of the reader shown in the fragment layout.
                    val chapterList = (activity.fragmentManager.findFragmentById(R.id.fragment_layout) as? ChapterContentFragment)?.chapterListFragment()
                    if (chapterList != null) {
                        chapterList.updateChapters(
                            ordr,
                            activity.bookMap[ordr] as List<Any>?,
                            "update"
                        )
                    }

                    return
                }
                activity.chapterIndexMap[ordr] = (activity.chapterIndexMap[ordr] as Int) + 1
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }
            try {
                // Progress is step times cursor rounded up: with three chapters the step is
                // 33.3333333333, so cursor 1 gives 34 and cursor 2 gives 67.
                activity.app.updateDownloadProgress(
                    Math.ceil((activity.app.downloadProgressSteps[dcentId] as Double) * (activity.chapterIndexMap[ordr] as Int)).toInt(),
                    dcentId,
                    ordr
                )
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                    // If the rounded call throws, the same value is sent truncated, 33 and 66 in
                    // that example.
                    activity.app.updateDownloadProgress(
                        ((activity.app.downloadProgressSteps[dcentId] as Double) * (activity.chapterIndexMap[ordr] as Int)).toInt(),
                        dcentId,
                        ordr
                    )
                } catch (j: JSONException) {
                    j.printStackTrace()
                    return
                }

            }

            val handler = Handler()
            try {
                // A new poller for the book replaces the previous one and runs 100 ms later on its
                // own handler.
                activity.downloadStateMap[ordr] = PendingCallbackPoller(activity, ordr, handler)
                handler.postDelayed(activity.downloadStateMap[ordr] as Runnable, 100)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        @JvmStatic
        fun startChapterDownload(
            activity: MainActivity, type: String, ordr: String, pageTitle: String,
            array: List<Any>, result: List<Any>, contentW: List<Any>
        ) {
            val position: Int
            try {
                val task = DownloadTask(activity)
                // The task key is the book id's digits followed by a counter: book "57" gets 571
                // first, and 572 with one entry already present. Ids long enough that the joined
                // digits exceed Int throw, and the catch returns before anything starts.
                if (activity.app.downloadTasks[type.toInt()] == null) {
                    position = (type + "1").toInt()
                    val map = HashMap<Int, DownloadTask>()
                    map.put(position, task)
                    activity.app.downloadTasks[type.toInt()] = map
                } else {
                    position = (type + (activity.app.downloadTasks[type.toInt()]!!.size + 1)).toInt()
                    activity.app.downloadTasks[type.toInt()]!!.put(position, task)
                }

                // The same key is used for the task map, downloadKeys, the notification and
                // downloadProgressSteps.
                activity.downloadKeys.add(position)

                // The notification uses app.bookInfo's title and this key.
                activity.app.showDownloadNotification(
                    activity,
                    activity.app.bookInfo.getString("title"),
                    type.toInt(),
                    position
                )
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            try {
                // Each call makes a new handler for the book, replacing the previous one in the
                // map.
                activity.contentMap[type] = Handler()
                try {
                    // 100 divided by the queued chapter count to ten places, rounded half up:
                    // three chapters give 33.3333333333; zero chapters throw ArithmeticException
                    // and the step falls back to 0.0.
                    activity.app.downloadProgressSteps.put(
                        position,
                        BigDecimal(100.0.toString()).divide(
                            BigDecimal(
                                (activity.chapterIdMap[type] as List<*>).size.toDouble().toString()
                            ), 10, BigDecimal.ROUND_HALF_UP
                        ).toDouble()
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                    activity.app.downloadProgressSteps.put(position, 0.0)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            try {
                // ChapterLoadRunnable starts 100 ms later on the book's handler.
                activity.detailMap[type] = ChapterLoadRunnable(
                    activity, type, ordr, pageTitle,
                    array, result, contentW, position
                )
                (activity.contentMap[type] as Handler).postDelayed(activity.detailMap[type] as Runnable, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Equal to the literal request code used in requestPushPermission.
         */
        const val PUSH_REQUEST_ID: Int = 1001
        /**
         * Request code for the POST_NOTIFICATIONS request made in onRequestPermissionsResult.
         */
        const val PERM_REQ_CODE_POST_NOTIF: Int = 2


    }
}
