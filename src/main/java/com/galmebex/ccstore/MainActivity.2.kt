package com.galmebex.ccstore

import app.analytics.BaseActivity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.v_2
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.Purchase
import com.facebook.CallbackManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.galmebex.ccstore.customclass.EchartForce
import com.galmebex.tools.iabmodule.IabModuleManager
import model.PointParser
import org.json.JSONArray
import app.store.MemberStore
import app.ui.LoginCallback

/**
 * Covers the deprecated no-argument Handler constructor used below.
 */
@Suppress("DEPRECATION")
class MainActivity : BaseActivity() {

    val delayedStartTask: DelayedStartTask
    var ga4AppIdRetryCount = 0
    lateinit var remoteConfig: FirebaseRemoteConfig
    lateinit var dataStore: MemberStore
    lateinit var tabTextViews: Array<TextView>
    val cartItems = ArrayList<Any>()
    /**
     * Elements may be null, so every read of an entry must handle a null item.
     */
    lateinit var productList: ArrayList<PointParser.Point?>
    val cachedItems: ArrayList<PointParser.Point?>
    val purchaseHistory: ArrayList<Purchase>
    val chapterPositionMap: HashMap<Any, Any>
    lateinit var billingModule: IabModuleManager
    val AWSIdentityPoolId:String
    val AWSContentTypeKey:String
    lateinit var chapterSearchCount:TextView
    /**
     * Nullable Boolean gives three states; a check like `== true` treats null the same as false.
     */
    var isLoggedIn: Boolean? = null
    var ga4AppIdRetryCount2 = 0
    var canLoadMore: Boolean? = true
    lateinit var callbackManager: CallbackManager
    var deleteStatus = 0
    val apiBaseUrl:String
    val apiBaseUrl2:String
    val apiVersion:String
    lateinit var chapterCountView:TextView
    lateinit var emptyView:View
    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Keys and values are typed Any, so every read needs a cast that fails at runtime on a
     * mismatched type.
     */
    val bookMap:HashMap<Any, Any>
    val detailMap:HashMap<Any, Any>
    val backStackCount:String
    val chapterIndexMap:HashMap<Any, Any>
    lateinit var arrowImage:ImageView
    lateinit var searchInput:EditText
    val eventList = ArrayList<Any>()
    lateinit var backImage:ImageView
    lateinit var titleText:TextView
    lateinit var fragmentHelper: v_2
    lateinit var bannerLayout:RelativeLayout
    lateinit var filterTabG:TextView
    lateinit var bookNameText:TextView
    lateinit var authorText:TextView
    lateinit var coverImage:ImageView
    lateinit var bannerImage:ImageView
    lateinit var priceText:TextView
    lateinit var favoriteImage:ImageView
    lateinit var tabLayout:LinearLayout
    lateinit var categoryDivider:View
    lateinit var categoryText:TextView
    lateinit var addTimeNewOldText:TextView
    lateinit var backIcon:ImageView
    lateinit var shelfIcon:ImageView
    lateinit var scrollView:NestedScrollView
    lateinit var titleText2:TextView
    lateinit var backActionIcon:ImageView
    lateinit var headerDivider:View
    lateinit var cacheArray:JSONArray
    lateinit var productArray:JSONArray
    lateinit var welcomeLayout:RelativeLayout
    lateinit var progressLayout:RelativeLayout
    lateinit var drawerLayout:RelativeLayout
    lateinit var leftPanel:LinearLayout
    lateinit var rightPanel:LinearLayout
    lateinit var bannerDivider:View
    val downloadQueue = ArrayList<Any>()
    /**
     * Launchers must be registered before the activity reaches STARTED, or registration throws, so
     * they are held as vals set during construction.
     */
    val loginLauncher: ActivityResultLauncher<Intent>
    val dataRefreshLauncher: ActivityResultLauncher<Intent>
    val dataKeys = ArrayList<Any>()
    val downloadStateMap:HashMap<Any, Any>
    val failedChapterIds = ArrayList<Any>()
    val apiKey:String
    val analyticsEnabled: Boolean?
    lateinit var adapterHolder: LoginCallback
    lateinit var copyrightText:TextView
    lateinit var preferences: SharedPreferences
    lateinit var titleText3:TextView
    lateinit var currentTitle:String
    lateinit var countText:TextView
    var deleteRequested: Boolean? = null
    lateinit var recyclerView:RecyclerView
    lateinit var amountText:TextView
    val accountPrefsName:String
    lateinit var balanceText:TextView
    lateinit var actionButton:Button
    /**
     * Handler() with no Looper binds to the Looper of the constructing thread, here the main
     * thread that creates the activity, so posted work runs on the UI thread. On a thread without
     * a Looper this constructor throws.
     */
    val handler = Handler()
    val eventExtras:HashMap<Any, Any>
    lateinit var instructionAlert5:View
    lateinit var welcomeImage:ImageView
    lateinit var instructionAlert6:View
    val forceFetchDuration: String
    val chapterMap:HashMap<Any, Any>
    var currentPageIndex = 0
    lateinit var titleText4:TextView
    /**
     * Nullable rather than lateinit, so callers must null-check before use.
     */
    var chapterSearchSwitch: Switch? = null
    var marginSmall = 0
    var marginLarge = 0
    lateinit var pendingPurchaseId: String
    lateinit var pendingText: String
    var favoriteList: ArrayList<Any>? = null
    val searchResults: ArrayList<Any> = ArrayList()
    val drawerWidth: Int


    val cacheMap: HashMap<Any, Any>
    val chapterIdMap: HashMap<Any, Any>
    val addressList = ArrayList<Any>()
    val chapterItems = ArrayList<Any>()
    val entryList: ArrayList<Any>
    val recordList: ArrayList<Any>
    var initialized: Boolean? = null
    lateinit var iconImage:ImageView
    lateinit var labelText:TextView
    lateinit var statusText:TextView
    lateinit var infoText:TextView
    lateinit var hintText:TextView
    lateinit var messageText:TextView
    lateinit var forceChart: EchartForce
    lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        /**
         * A compile-time constant inlined at each use site.
         */
        const val DEFAULT_FLAG = 0
    }

}
