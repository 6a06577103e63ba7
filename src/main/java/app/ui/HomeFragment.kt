/*
 * Builds the store home screen: a tab strip over a view pager whose pages are one
 * BookDetailFragment2 per CategoryList channel, followed by a LeaderboardFragment. When no
 * requests are counted as pending, init sends IndexDiv, category and product-list requests for
 * each channel, adds each one to app.pendingRequests and posts LoadingChecker. Returning from
 * several store pages, it builds the pager at once instead. The companion helpers each pair a
 * FormParamProvider with a result callback on an OkHttpTask. handlePush and handleDynamicLink turn
 * a pending push bundle or deep link into book, reading, panel, search or category flows, and
 * TabSelectedListener keeps app.currentTab, tab colours, analytics and the check-in button in
 * step.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.eric.util.InAppBrowserAct

import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.data.CategoryList
import app.model.InstructionDialogFragment
import app.model.PageType
import app.log.AppLogger
import app.net.OkHttpTask
import app.log.ErrorLogger
import app.tracking.AnalyticsEvent
import app.tracking.Analytics2
import app.tracking.AnalyticsParams

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class HomeFragment : BaseFragment<MainActivity>() {

    lateinit var tabLayout: TabLayout
    /**
     * Null until setupViewPager2 assigns it. trackScreenView, handle_Leaderboard_Topic_NewBookList
     * and the scroll-top button check for null and only log when it is missing.
     */
    var pagerAdapter: TabPagerAdapter? = null
    lateinit var searchButton: ImageView
    lateinit var scrollTopButton: ImageView
    /**
     * Holds the latest delayed runnable so that a handler can cancel it with removeCallbacks. That
     * runnable is a LoadingChecker from init or the 1001 retry, or the category push poll, and
     * each new assignment replaces the previous reference.
     */
    @JvmField var pendingRunnable: Runnable? = null
    @JvmField var screenState: PointCheckRunnable? = null
    @JvmField var pageIndex: Int = 0
    var isPending: Boolean = true
    /**
     * Reset to "1" for every non-zero channel in init's request loop. It is set to "2" only for
     * channel "4" when app.displayMode is 1 or 2, just before that channel's product-list params
     * are built.
     */
    @JvmField var listMode = "1"
    /** The cover fallback's Picasso target, held here while it loads (Picasso holds targets weakly). */
    @JvmField var coverTarget: com.squareup.picasso.Target? = null
    lateinit var viewPager: ViewPager
    /**
     * rv and app are assigned in createView, and init and every listener read them, so none of
     * those may run before createView.
     */
    lateinit var rv: View
    lateinit var app: App
    lateinit var checkinFloatingLayout: RelativeLayout
    /**
     * Set true once initCheckinFloatingButton has run and back to false by init. While it is true,
     * selecting a channel tab reshows the button itself instead of calling showCheckinIfNeeded
     * again.
     */
    var checkinShown = false
    /**
     * Created with the fragment, so its posts run on the looper of the thread that built it. init
     * and the 1001 retry both post LoadingChecker through this one instance, which lets the retry
     * remove the earlier one.
     */
    @JvmField val handler = Handler()

    companion object {
        @JvmField val homePage = PageType.HomeFragment

        @JvmStatic
        fun newInstance() = HomeFragment()

        // Sets app.currentScreenName from the tab position: channel code 0 gives "市集/<name>" and
        // any other code gives "市集/<name>/主頁". When the channel lookup fails, contentType is ""
        // and the longer form is used. A host that is not MainActivity fails the cast, and nothing
        // is set.
        @JvmStatic
        fun updateCategoryPath(self: HomeFragment, position: Int) {
            try {
                val activity = self.getActivity() as MainActivity

                val bookPath = MainActivity.getCategoryName(position)
                val contentType = try {
                    val category = CategoryList.getChannels()
                        .get(position) as CategoryList.ChannelItem
                    category.code.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val categoryName =
                    if (contentType == "0")
                        "市集/$bookPath"
                    else
                        "市集/$bookPath/主頁"
                self.app.currentScreenName = categoryName

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // A missing show_onboarding value is first written as "false", so on first run the guide
        // shows. It shows whenever the stored value is "false" and the fragment is added, and any
        // other stored value keeps it hidden. The same editor is handed to the dialog's callback
        // through PreferenceEditorHolder.
        @JvmStatic
        fun showOnboardingDialog(self: HomeFragment){
            try {
                val onboardingSP = self.getContext()!!.getSharedPreferences("show_onboarding", Context.MODE_PRIVATE)
                val onboardingSPEditor = onboardingSP.edit()
                if(onboardingSP.getString("show_onboarding","0") == "0"){
                    onboardingSPEditor.putString("show_onboarding", "false").commit()
                }
                if (self.isAdded && onboardingSP.getString("show_onboarding","0") == "false") {
                    try {
                        val instructionDialogFragment = InstructionDialogFragment()
                        instructionDialogFragment.callback = PreferenceEditorHolder(self, onboardingSPEditor)
                        instructionDialogFragment.show(self.getFragmentManager()!!, "dialog")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Shows the given drawable in the tab's ivTabIcon, or hides that view entirely when resId
        // is null, as setupTabLayout does for ordinary channel tabs.
        @JvmStatic
        fun setTabIcon(binding: LinearLayout, resId: Int?) {
            val ground = binding.findViewById<ImageView>(R.id.ivTabIcon)
            if (resId != null){
                ground.visibility = View.VISIBLE
                ground.setImageResource(resId)
            }else
                ground.visibility = View.GONE
        }
        // The dialog appears only while app.loggedOut is set, and the flag is cleared on every
        // call, so one logout produces at most one dialog. The button colour is set after show()
        // because the positive button is looked up on the shown dialog. Its click clears
        // app.isDialogShowing.
        @JvmStatic
        fun showLogoutDialog(self: HomeFragment) {
            if (self.app.loggedOut) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(self.getActivity())
                builder.setMessage("您已登出")
                builder.setPositiveButton("確定", DialogShowingResetListener(self))
                val dialog: AlertDialog = builder.create()
                dialog.show()
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    self.getResources().getColor(R.color.orange)
                )
            }
            self.app.loggedOut = false
        }
        // Every request helper below follows one pattern. Each builds an OkHttpTask on
        // App.currentActivity with a param provider, a result callback, a status-code string and
        // usually the app cookie, then runs it with executeOnExecutor on the thread pool. Calls
        // therefore run in parallel, and their callbacks arrive independently of call order. This
        // one posts to PointRecord with status "0".
        @JvmStatic
        fun requestPointRecord(self: HomeFragment) {
            val ac: Activity = App.currentActivity
            val pp = AccountPeriodParams2(self)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = CategoryListCallback2(self)
            apiTask.setStatusCode("0")

            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/PointRecord")
            )
        }
        // Called by the category push poll in handlePush. The category id and pushed book id go to
        // CategoryListParams2, while the title and group name travel only to
        // ChapterListResponseCallback.
        @JvmStatic
        fun requestProductList(self: HomeFragment, context: Context?, pushId:String, name:String, chapter:String, cataId:String) {
            val ac: Activity = App.currentActivity
            val pp = CategoryListParams2(cataId, pushId)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = ChapterListResponseCallback(self,context, pushId, name, chapter, cataId)
            apiTask.setStatusCode("1")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ShowStoreProductList"))
        }
        // Called by requestStoreBook once the book info has loaded. A null or empty account is
        // sent as "", so guests use the same request.
        @JvmStatic
        fun requestChapterList(self: HomeFragment, context: Context?) {
            val authid:String = (if (self.app.account != null && self.app.account != "") self.app.account else "").toString()
            val ac: Activity = App.currentActivity
            val pp = ChapterPageParams(self, authid)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = ShelfResponseHandler(self, context)
            apiTask.setStatusCode("")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ShowStoreProductChapter"))
        }
        // Posts to the same ShowStoreProductChapter endpoint as requestChapterList and
        // requestChapterContentList. The three differ only in param provider, callback and status
        // code ("", "" and "1").
        @JvmStatic
        fun requestChapterListSecond(self: HomeFragment, context: Context?) {
            val authid:String = (if (self.app.account != null && self.app.account != "") self.app.account else "").toString()
            val ac: Activity = App.currentActivity
            val pp = NewestParams(self, authid)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = BookInfoCallback3(self, context)
            apiTask.setStatusCode("")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ShowStoreProductChapter"))
        }
        @JvmStatic
        fun requestAccountData(self: HomeFragment, context: Context?) {
            val ac: Activity = App.currentActivity
            val pp = ActionRequestParams2(self)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = HomeResponseCallback(self, context)
            apiTask.setStatusCode("")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/AccountData"))
        }
        // Unlike most helpers here, this one sends no cookie. The query string goes to
        // TypeIdParams and is also passed on to the callback.
        @JvmStatic
        fun requestScore(context: Context?, self: HomeFragment, query:String) {
            val ac: Activity = App.currentActivity
            val pp = TypeIdParams(query)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = HomeContentResponseHandler(context,self,query)
            apiTask.setStatusCode("")
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/Score"))
        }
        @JvmStatic
        fun requestMyShelf(self: HomeFragment, context: Context?) {
            val ac: Activity = App.currentActivity
            val pp = ContentTypeParamsProvider(self)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = HomeFragmentResponseHandler(self, context)
            apiTask.setStatusCode("")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/MyShelf"))
        }
        // Posts to AccountData, as requestAccountData, requestAccountStatus and
        // requestAccountBinding also do. Only the params and callback tell these apart.
        @JvmStatic
        fun requestAccountInfo(context: Context?, self: HomeFragment, query:String) {
            val ac: Activity = App.currentActivity
            val pp = AccountActionParams(query)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = StoreInfoCallback(self, context)
            apiTask.setStatusCode("")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/AccountData"))
        }
        @JvmStatic
        fun requestForum(self: HomeFragment, context: Context?, query: String) {
            val ac: Activity = App.currentActivity
            val pp = PagedRequestParams2(self, query)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = HomeDataHandler(self,context)
            apiTask.setStatusCode("")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/Forum"))
        }
        // Only a failure to create or start the thread is caught here. Anything thrown inside
        // AsyncPushRunnable happens on that other thread.
        @JvmStatic
        fun startDelayedPushHandling(self: HomeFragment, push: String, ext1: String, ext2: String) {
            try {
                // AsyncPushRunnable runs on a new thread and receives ext2 before ext1.
                Thread(AsyncPushRunnable(self, ext2, ext1, push)).start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        @JvmStatic
        fun requestChapterContentList(self: HomeFragment, context: Context?) {
            val authid:String = (if (self.app.account != null && self.app.account != "") self.app.account else "").toString()
            val ac: Activity = App.currentActivity
            val pp = ChapterParamsProvider(self, authid)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = ChapterLoadCallback2(self, context)
            apiTask.setStatusCode("1")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ShowStoreProductChapter"))
        }
        @JvmStatic
        fun requestChapterContent(context: Context?, self: HomeFragment, chapterId:String) {
            val ac: Activity = App.currentActivity
            val pp = ChapterAccountParams(self, chapterId)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = ContentTypeCallback(context, self, chapterId)
            apiTask.setStatusCode("1")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ShowStoreProductChapterContent"))
        }
        @JvmStatic
        fun requestKeywordRecommend(context: Context?, self: HomeFragment, ec:String) {
            val ac: Activity = App.currentActivity
            val pp = ChapterIdParams(self, ec)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = KeywordRecommendResponseHandler(context, self, ec)
            apiTask.setStatusCode("1")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/KeywordRecommendChapter"))
        }
        // Differs from requestProductList in also carrying updateTime to BookListResponseHandler2,
        // and in using status "" instead of "1".
        @JvmStatic
        fun requestProductListForCategory(self: HomeFragment, context: Context?, pushId: String, name: String, chapter: String, updateTime: String, cataId: String) {
            val ac: Activity = App.currentActivity
            val pp = CategoryParams(cataId, pushId)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = BookListResponseHandler2(self,context, pushId, name, chapter, updateTime,cataId)
            apiTask.setStatusCode("")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ShowStoreProductList"))
        }
        // Takes no context. The callback gets the fragment and the ids only, and the status is
        // "0".
        @JvmStatic
        fun requestProductListByType(self: HomeFragment, pushId: String, name: String, chapter: String, updateTime: String, cataId: String) {
            val ac: Activity = App.currentActivity
            val pp = PageParams2(cataId, pushId)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = CategoryResponseCallback(self, cataId, chapter, updateTime, pushId, name)
            apiTask.setStatusCode("0")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ShowStoreProductList"))
        }
        @JvmStatic
        fun requestAccountStatus(self: HomeFragment, writerAccount: String) {
            val ac: Activity = App.currentActivity
            val pp = ActionParamsProvider3(writerAccount)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = WriterAvatarResponseHandler(self,writerAccount)
            apiTask.setStatusCode("0")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/AccountData"))
        }
        // Sends no cookie, unlike requestAccountStatus, which posts the same writer account to the
        // same endpoint.
        @JvmStatic
        fun requestAccountBinding(self: HomeFragment, writerAccount: String) {
            val ac: Activity = App.currentActivity
            val pp = SelectQueryParams(writerAccount)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = ChapterListResponseHandler3(self,writerAccount)
            apiTask.setStatusCode("0")
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/AccountData"))
        }
        @JvmStatic
        fun requestMessages(self: HomeFragment, localNo:String) {
            val ac: Activity = App.currentActivity
            val pp = WriterParams(localNo)
            val apiTask = OkHttpTask(ac, pp, 0)
            apiTask.resultCallback = MessageListResponseCallback(self,localNo)
            apiTask.setStatusCode("0")
            apiTask.cookie = self.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/Message"))
        }
        // Sends the screen-view event for the tab at position. A leaderboard page hands off to
        // LeaderboardFragment.sendGa4ScrView. For a channel, code 0 gives screen "首頁", channel
        // "app_store" and navigation "0,首頁". Any other code uses the channel name, so a channel
        // named X gives "app_store_X", "0,頻道主頁" and "市集/頻道主頁/X". The previous screen name comes
        // from Analytics2.prevScrPara, and the event is then stored as the home page's current
        // event.
        @JvmStatic
        fun trackScreenView(self: HomeFragment, position: Int) {
            val activity = self.getHostActivity()
            if (activity == null) {
                AppLogger.warn("HomeFragment.prvGa4ScrView(): act == null")
                AppLogger.warn("HomeFragment.prvGa4ScrView(): pos = $position")
            } else {
                val mAdpt = self.pagerAdapter
                if (mAdpt == null) {
                    AppLogger.warn("HomeFragment.prvGa4ScrView(): mAdpt == null")
                } else {
                    // getOrNull turns an out-of-range position into a logged warning instead of an
                    // exception.
                    val item = mAdpt.tabs.getOrNull(position)
                    if (item == null) {
                        AppLogger.warn("HomeFragment.prvGa4ScrView(): item == null")
                    } else {
                        if(item.fragment is LeaderboardFragment){
                            LeaderboardFragment.sendGa4ScrView(self.getHostActivity())
                        }else {
                            val name = item.event.name // channel name
                            val c1StoreChannelName = if (item.event.code == 0) "app_store" else {
                                if (name == null) {
                                    ErrorLogger.report("Ga4.getC1StoreChannelName(): channelName == null")
                                }
                                "app_store_" + name
                            }
                            val navigationX = if (item.event.code == 0) "0,首頁" else "0,頻道主頁"
                            val params = AnalyticsParams(
                                c1StoreChannelName,
                                navigationX
                            )
                            val SCREEN_NAME = if (item.event.code == 0) "首頁" else "市集/頻道主頁/[channelName]".replace(
                                "[channelName]",
                                name
                            )
                            val event = AnalyticsEvent(
                                SCREEN_NAME,
                                "home_event",
                                Analytics2.prevScrPara.screenName,
                                "書海_channel_Android",
                                params
                            )
                            activity.applyDefaultParams(event)
                            activity.trackScreen(event)
                            PageType.setCurrentPageEvent(activity.app, homePage, event)
                        }
                    }
                }
            }
        }
    }

    /**
     * Consumes app.deepLink by the first matching marker, checked in order: Index.do,
     * StoreBook.do, Read.do, then inapp. A link containing two markers takes the earlier branch,
     * and any other link is cleared and ignored.
     */
    fun handleDynamicLink() {
        try {
            // The link is cleared before it is parsed, so a link that throws during parsing is not
            // handled again on the next call.
            if (app.deepLink != "") {
                val link = app.deepLink
                app.deepLink = ""
                if (link.contains("Index.do")) {
                    app.loadingView.visibility = View.GONE
                } else if (link.contains("StoreBook.do")) {
                    // The book id is the text after "?id=", cut at the first "&" and then at the
                    // first "#": "StoreBook.do?id=42#top&x=1" gives "42".
                    val ext2 = link!!.substring(link.indexOf("?id=") + 4, link.length).split("&".toRegex()).dropLastWhile {
                        it.isEmpty()
                    }.toTypedArray()
                    val titleArray = ext2[0].split("#".toRegex()).dropLastWhile {
                        it.isEmpty()
                    }.toTypedArray()
                    // Start chapter and page index go back to 0 before requestStoreBook loads the
                    // book and, after it, the chapter list.
                    app.startChapter = 0
                    app.pageIndex = 0
                    app.bookId = titleArray[0]
                    requestStoreBook(context)
                } else if (link.contains("Read.do")) {
                    val ext2 = link.substring(link.indexOf("?id=") + 4, link.length).split("&".toRegex()).dropLastWhile {
                        it.isEmpty()
                    }.toTypedArray()
                    val ext = ext2[0]

                    // The book id runs from after "book_id=" to the first "#", so
                    // "Read.do?id=7&book_id=42#p" gives ext "7" and bookId "42". Both values come
                    // from the link string.
                    val n = link.indexOf("book_id=")
                    val id = link.substring(n + 8, link.length).split("#".toRegex()).dropLastWhile {
                        it.isEmpty()
                    }.toTypedArray()
                    // Only the id before the first "&" is passed on, as ext2 in a new
                    // app.pushBundle that replaces any bundle already there.
                    val bundle = Bundle()
                    bundle.putString("ext2", ext)

                    app.pushBundle = bundle
                    app.startChapter = 0
                    app.pageIndex = 0
                    app.bookId = id[0]
                    openReadPage()
                } else if (link.contains("inapp")) {
                    // The in-app browser opens after one second. The host activity is looked up
                    // only then, and without one the call only logs.
                    Handler().postDelayed(Runnable {
                        val activity = getHostActivity()
                        if (activity != null) {
                            InAppBrowserAct.UrlHelper.showInBrowser(activity, link)
                        } else {
                            AppLogger.warn("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
                            AppLogger.warn("HomeFragment.handleDynamicLink(): bundle.getString(ext2).substring(0, 4).equals(http)")
                            AppLogger.warn("HomeFragment.handleDynamicLink(): act == null")
                        }
                    }, 1000)
                }
            }
        } catch (e: Exception) {
            // Any exception from parsing ends handling with an error log; the link is already
            // cleared by then.
            AppLogger.error("HomeFragment.handleDynamicLink(): e = $e")
        }
    }

    /**
     * Routes app.pushBundle by its ext1 value. author, works, read and cata pushes and unknown
     * types clear app.hasPush. panel, panel_topic and search pushes, and url pushes not opened in
     * the browser, leave it true while showing the mask and loading view. equals200 is read only
     * for url pushes and must then be non-null.
     */
    fun handlePush(equals200: Boolean?) {
        try {
            if (app.hasPush) {
                val bundle = app.pushBundle
                (activity as MainActivity).trackEvent("push_open", "item_name", "" + bundle.getString("message"))

                // A bundle without ext1 throws here; the outer catch only prints it, and
                // app.hasPush stays true.
                when (val ext1 = bundle.getString("ext1")!!) {
                    "author" -> {
                        app.hasPush = false
                        app.homeMask.visibility = View.VISIBLE
                        app.loadingView.visibility = View.VISIBLE
                        // Shows the mask and loading view, then asks FollowControl about the
                        // account in ext2.
                        requestFollowControl(this.context, bundle.getString("ext2"))
                    }
                    "works" -> {
                        app.hasPush = false
                        app.startChapter = 0
                        app.pageIndex = 0
                        // works and read both take the book id from pushId. works loads the store
                        // page through requestStoreBook, while read goes straight to openReadPage.
                        app.bookId = bundle.getString("pushId")
                        requestStoreBook(this.context)
                    }
                    "read" -> {
                        app.hasPush = false
                        app.startChapter = 0
                        app.pageIndex = 0
                        app.bookId = bundle.getString("pushId")
                        openReadPage()
                    }
                    // url pushes that are not opened in the browser here are handled like panel pushes
                    "url", "panel" -> {
                        if (ext1 == "url" && equals200!!) {
                            app.hasPush = false
                            if (bundle.getString("ext2").length > 4 && bundle.getString("ext2").substring(0, 4) == "http") {

                                val activity = getHostActivity()
                                if (activity != null) {
                                    InAppBrowserAct.UrlHelper.showInBrowser(activity, bundle.getString("ext2"))
                                } else {
                                    AppLogger.warn("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
                                    AppLogger.warn("HomeFragment.handlePush(): bundle.getString(ext2).substring(0, 4).equals(http)")
                                    AppLogger.warn("HomeFragment.handlePush(): act == null")
                                }
                                app.loadingView.visibility = View.GONE
                                return
                            }
                        }
                        app.hasPush = true
                        app.homeMask.visibility = View.VISIBLE
                        app.loadingView.visibility = View.VISIBLE
                        val ext2 = bundle.getString("ext2")
                        try {
                            // ext2 is read as "key=value" pairs joined by "&", with actiontype
                            // added first, so "id=5&tab=2" gives {actiontype=panel, id=5, tab=2}.
                            // A pair without a value, such as "id=", leaves no second element and
                            // throws; that is only printed, and the mask stays shown. A key named
                            // actiontype inside ext2 overwrites the added one.
                            val temp = ext2.split("&".toRegex()).dropLastWhile {
                                it.isEmpty()
                            }.toTypedArray()
                            val params = HashMap<String, String>()
                            params["actiontype"] = "panel"
                            for (i in temp.indices) {
                                val pairs = temp[i].split("=".toRegex()).dropLastWhile {
                                    it.isEmpty()
                                }.toTypedArray()
                                params[pairs[0]] = pairs[1]
                            }
                            (activity as MainActivity).handlePanelAction(params)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    "panel_topic" -> {
                        // Parsed the same way as a panel push, but with actiontype panel_topic.
                        app.hasPush = true
                        app.homeMask.visibility = View.VISIBLE
                        app.loadingView.visibility = View.VISIBLE
                        val ext2 = bundle.getString("ext2")
                        try {
                            val splitString = ext2.split("&".toRegex()).dropLastWhile {
                                it.isEmpty()
                            }.toTypedArray()
                            val params = HashMap<String, String>()
                            params["actiontype"] = "panel_topic"
                            for (i in splitString.indices) {
                                val keys = splitString[i].split("=".toRegex()).dropLastWhile {
                                    it.isEmpty()
                                }.toTypedArray()
                                params[keys[0]] = keys[1]
                            }
                            (activity as MainActivity).handlePanelAction(params)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    "search" -> {
                        // Opens search with the mask and loading view shown; hasPush stays true.
                        app.hasPush = true
                        app.homeMask.visibility = View.VISIBLE
                        app.loadingView.visibility = View.VISIBLE
                        FragmentNavigator.open(activity, PageType.HomeFragment, SearchFragment.newInstance(),
                            SearchFragment.searchSource
                        )
                    }
                    "cata" -> {
                        app.hasPush = false
                        try {
                            // ext2 names a category in app.categoryMap, and an unknown one only
                            // logs. Each group in its list is searched for a member whose id
                            // equals pushId, which yields that group's name and the member's name
                            // as the book title.
                            val jsonObject = app.categoryMap[bundle.getString("ext2")]
                            if (jsonObject == null) {
                                AppLogger.warn("HomeFragment.handlePush(): jsonObj == null")
                                AppLogger.warn("HomeFragment.handlePush(): ext2 = " + bundle.getString("ext2"))
                                return
                            }
                            val JSONArrya_List = jsonObject.getJSONArray("list")
                            val pushId = bundle.getString("pushId")
                            for (i in 0 until JSONArrya_List.length()) {
                                val cata_Name = JSONArrya_List.getJSONObject(i).getString("name")
                                for (j in 0 until JSONArrya_List.getJSONObject(i).getJSONArray("member").length()) {
                                    if (JSONArrya_List.getJSONObject(i).getJSONArray("member").getJSONObject(j).getString("id") == pushId) {
                                        val book_Title =
                                            JSONArrya_List.getJSONObject(i).getJSONArray("member").getJSONObject(j).getString("name")
                                        app.homeMask.visibility = View.VISIBLE
                                        app.loadingView.visibility = View.VISIBLE
                                        // Once a match is found, a runnable polls every 500 ms
                                        // until categoryMap holds ext2 and then calls
                                        // requestProductList once. It is kept in pendingRunnable
                                        // because it reposts and removes itself through that
                                        // reference.
                                        val delayHandler = Handler()
                                        pendingRunnable = object : Runnable {
                                            override fun run() {
                                                try {
                                                    val jsonObject = app.categoryMap[bundle.getString("ext2")]
                                                    if (jsonObject != null) {
                                                        // Removes any copy still queued, so the request is
                                                        // made only once.
                                                        delayHandler.removeCallbacks(pendingRunnable)
                                                        requestProductList(this@HomeFragment, context, pushId, book_Title, cata_Name, bundle.getString("ext2"))
                                                        return
                                                    }
                                                    delayHandler.postDelayed(pendingRunnable,500)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                        delayHandler.postDelayed(pendingRunnable,500)
                                        // Leaves only the member loop; later groups are still
                                        // searched.
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            AppLogger.warn("HomeFragment.handlePush(): e = $e")
                        }

                    }
                    else -> {
                        app.hasPush = false
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Shows the leaderboard range buttons that fit the channel type and keeps app.rankingRange on
     * a visible one, with orange marking the selected range. Type "1" shows week and month and
     * moves range 3 to 1. Type "3" shows all three and only recolours. Any other type shows month
     * alone and moves ranges 1 and 3 to 2. For example, range 3 on a type "1" channel becomes 1,
     * with week in orange.
     */
    fun updateTabVisibility(contentType: String) {
        try {
            val channelType = MainActivity.getCategoryType(contentType)
            val res = App.currentActivity.resources
            if (channelType == "1") {
                app.leaderboardWeekView.visibility = View.VISIBLE
                app.leaderboardMonthView.visibility = View.VISIBLE
                app.leaderboardTotalView.visibility = View.GONE

                if (app.rankingRange == 3) {
                    app.rankingRange = 1
                    app.leaderboardWeekView.setTextColor(res.getColor(R.color.orange))
                    app.leaderboardMonthView.setTextColor(res.getColor(R.color.word))
                    app.leaderboardTotalView.setTextColor(res.getColor(R.color.word))
                }
            } else if (channelType == "3") {
                app.leaderboardWeekView.visibility = View.VISIBLE
                app.leaderboardMonthView.visibility = View.VISIBLE
                app.leaderboardTotalView.visibility = View.VISIBLE

                if (app.rankingRange == 1) {
                    app.leaderboardWeekView.setTextColor(res.getColor(R.color.orange))
                    app.leaderboardMonthView.setTextColor(res.getColor(R.color.word))
                    app.leaderboardTotalView.setTextColor(res.getColor(R.color.word))
                } else if (app.rankingRange == 2) {
                    app.leaderboardWeekView.setTextColor(res.getColor(R.color.word))
                    app.leaderboardMonthView.setTextColor(res.getColor(R.color.orange))
                    app.leaderboardTotalView.setTextColor(res.getColor(R.color.word))
                } else if (app.rankingRange == 3) {
                    app.leaderboardWeekView.setTextColor(res.getColor(R.color.word))
                    app.leaderboardMonthView.setTextColor(res.getColor(R.color.word))
                    app.leaderboardTotalView.setTextColor(res.getColor(R.color.orange))
                }
            } else {
                app.leaderboardWeekView.visibility = View.GONE
                app.leaderboardMonthView.visibility = View.VISIBLE
                app.leaderboardTotalView.visibility = View.GONE

                if (app.rankingRange == 1 || app.rankingRange == 3) {
                    app.rankingRange = 2
                    app.leaderboardWeekView.setTextColor(res.getColor(R.color.word))
                    app.leaderboardMonthView.setTextColor(res.getColor(R.color.orange))
                    app.leaderboardTotalView.setTextColor(res.getColor(R.color.word))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * showTopic goes in as "show" and showBookList as "reset" on the host activity's own intent,
     * so these extras stay on that intent after the call.
     */
    fun handle_Leaderboard_Topic_NewBookList(showTopic: Boolean, showBookList: Boolean){
        val bundle = Bundle()
        bundle.putBoolean("show", showTopic)
        bundle.putBoolean("reset", showBookList)

        val intent = activity!!.intent
        intent.putExtras(bundle)

        // Delivers the flags through onActivityResult to the leaderboard, the last page at the
        // index equal to the channel count. A null adapter is only logged.
        val leaderboardFragment = pagerAdapter?.getItem(CategoryList.getChannels().size)
        if (leaderboardFragment != null)
            leaderboardFragment.onActivityResult(20200723, Activity.RESULT_OK, intent)
        else {
            AppLogger.warn("HomeFragment.handle_Leaderboard_Topic_NewBookList(): mAdpt == null")
        }
    }

    /**
     * Requests ShowStoreProduct through GroupIdParamsProvider built on this fragment. The callers
     * in this class set app.bookId, startChapter and pageIndex first, and BookInfoCallback7
     * handles the reply.
     */
    fun openReadPage(){
        // Nothing happens without a network.
        if (app.isLoggedIn(activity)) {
            val context = context
            val ac: Activity = App.currentActivity
            val pp = GroupIdParamsProvider(this)
            val apitask = OkHttpTask(ac,pp,0)
            apitask.resultCallback = BookInfoCallback7(this, context)
            apitask.setStatusCode("1")
            apitask.cookie = app.cookie
            apitask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                *arrayOf<String>("https://store.example/api/ShowStoreProduct")
            )
        }
    }

    /**
     * Shows the check-in button with the image at imgURL, using the default cover when the image
     * fails to load. A tap syncs cookies for pathName, opens it in the in-app browser and records
     * a user_checkin event with the current tab's name. The close button turns check-in off and
     * stores the current time in the checkin_date preferences.
     */
    fun initCheckinFloatingButton(context: Context, imgURL:String, pathName:String) {
        try {
            val button: ImageView = rv.findViewById(R.id.fragment_home_checkin_floating_button)
            val buttonClose: ImageView = rv.findViewById(R.id.fragment_home_checkin_floating_button_close)

            // Both flags are set before setCheckinVisible(true), which shows the layout only while
            // app.checkinEnabled is true.
            checkinShown = true
            app.checkinEnabled = true
            Glide.with(context).load(imgURL).error(R.drawable.defaultcover).into(button)
            setCheckinVisible(true)

            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    try {
                        val activity = getHostActivity()
                        if (activity == null) {
                            AppLogger.warn("fragment_home_checkin_floating_button.onClick(): act == null")
                            return
                        }
                        // Cookies are synced for pathName before the browser opens it.
                        MainActivity.syncCookies(activity.app, pathName)
                        InAppBrowserAct.launchBrowser(activity, pathName, activity.clearCookiesLauncher)
                        // A failed tab-name lookup or activity cast skips only the tracking event;
                        // the browser has already opened.
                        val categoryCode = app.currentTab
                        try {
                            val categoryName = MainActivity.getCategoryName(categoryCode)
                            (getActivity() as MainActivity).trackEvent("user_checkin", "origin", categoryName)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } catch (e: Exception) {
                        AppLogger.error("fragment_home_checkin_floating_button.onClick(): e  = $e")
                    }
                }
            })

            buttonClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        app.checkinEnabled = false
                        setCheckinVisible(false)

                        val cDate = App.getCurrentTime()

                        context.getSharedPreferences("checkin_date", Context.MODE_PRIVATE).edit()
                            .putString("checkin_date", "" + cDate).commit()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })

        } catch (e: Exception) {
            AppLogger.error("init_Checkin_Floating_Button(): e = $e")
        }
    }

    /**
     * Pager tabs in display order. defaultIndex is the position setupTabLayout expects the pager
     * to start on.
     */
    class TabList : ArrayList<TabEntry>() {
        companion object {
            const val defaultIndex: Int = 0
        }
    }
    /**
     * Pairs a channel item with its page, keeping the page as a plain Fragment for the pager.
     */
    class TabEntry(val event: CategoryList.ChannelItem, fragment: BaseFragment<*>) {
        val fragment: Fragment = fragment
    }
    inner class TabSelectedListener : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
        /**
         * Reselecting a tab changes nothing.
         */
        override fun onTabReselected(p0: TabLayout.Tab) {

        }

        override fun onTabUnselected(p0: TabLayout.Tab) {
            setTabTextColor(p0, R.color.word)

        }

        /**
         * Runs on every selection. It hides the scroll-top button, sends the screen view,
         * refreshes the screen path only when the tab differs from app.currentTab, and marks the
         * tab orange.
         */
        override fun onTabSelected(tab: TabLayout.Tab) {
            try {
                scrollTopButton.visibility = View.GONE

                trackScreenView(this@HomeFragment, tab.position)

                if (app.currentTab != tab.position) {
                    updateCategoryPath(this@HomeFragment, tab.position)
                }

                setTabTextColor(tab, R.color.orange)

                // While app.currentTab holds -999, the pager is sent back to tab 0 and 0 is
                // stored, whatever tab was selected. Otherwise the selected position is stored.
                if (app.currentTab == -999) {
                    app.currentTab = 0
                    viewPager.currentItem = 0
                } else {
                    app.currentTab = tab.position
                }

                val act = activity
                if (act is MainActivity) {
                    val categoryCode = tab.position
                    var contentType: String
                    // The leaderboard tab sits past the channel list, so its lookup throws,
                    // contentType becomes "" and the check-in button is hidden there. On channel
                    // tabs the button is reshown, or requested from the activity the first time.
                    try {
                        val category = CategoryList.getChannels()
                            .get(categoryCode) as CategoryList.ChannelItem
                        contentType = category.code.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        contentType = ""
                    }

                    if (contentType == "") {
                        setCheckinVisible(false)
                    } else {
                        if (checkinShown) {
                            setCheckinVisible(true)
                        } else {
                            act.showCheckinIfNeeded(context!!)
                        }
                    }
                } else {
                    AppLogger.warn("PrvOnTabSelectedListener.onTabSelected(): act = $act")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Builds its tabs once, in the constructor. Each channel gets a BookDetailFragment2 with its
     * channel code, not its index, under "myPos", followed by a LeaderboardFragment with code 99
     * under "myposition". With five channels there are six pages, and the leaderboard is at index
     * 5, the channel count. getItem hands back these prebuilt fragments instead of creating new
     * ones.
     */
    class TabPagerAdapter(fm: FragmentManager) : androidx.fragment.app.FragmentStatePagerAdapter(fm) {
        val tabs = TabList()
        init {
            for (item in CategoryList.getChannels()) {
                val channel = item as CategoryList.ChannelItem
                val cp = channel.code
                val booksFragment = BookDetailFragment2()
                val args = Bundle()
                args.putInt("myPos", cp)
                booksFragment.arguments = args
                val tab = HomeFragment.TabEntry(channel, booksFragment)
                tabs.add(tab)
            }

            val leaderboardChannel = CategoryList.ChannelItem(99)
            val leaderboardContents = leaderboardChannel.code

            val leaderboardFragment = LeaderboardFragment()
            val lddparms = Bundle()
            lddparms.putInt("myposition", leaderboardContents)
            leaderboardFragment.arguments = lddparms
            val leaderboardTab = HomeFragment.TabEntry(leaderboardChannel, leaderboardFragment)
            tabs.add(leaderboardTab)

        }
        override fun getItem(pos: Int): Fragment {
            return tabs[pos].fragment
        }
        override fun getCount(): Int {
            return tabs.size
        }
    }
    /**
     * Keeps the inflated root in rv and the host's app. The host must be a MainActivity, or the
     * cast throws.
     */
    override fun createView(a: BaseActivity, inflater: LayoutInflater, container: ViewGroup?): View? {
        val ma = a as MainActivity
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        rv = view
        app = ma.app
        return view
    }

    /**
     * The layout shows only when b is true and app.checkinEnabled is set; anything else hides it.
     * Before init has looked up checkinFloatingLayout, the access throws and is only printed.
     */
    fun setCheckinVisible(b: Boolean) {
        try {
            if (app.checkinEnabled) {
                if (b)
                    checkinFloatingLayout.visibility = View.VISIBLE
                else
                    checkinFloatingLayout.visibility = View.GONE
            } else {
                checkinFloatingLayout.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks ActPointReturn about the given account, with UnreadMessageHandler as the result
     * callback and separate timeout and empty-reply callbacks. init calls it only for a non-empty
     * account.
     */
    fun requestActPoint(key: String) {
        val ac: Activity = App.currentActivity
        val schedule = PagedSelectParamsProvider(key)
        val apiTask = OkHttpTask(ac,schedule,0)
        apiTask.resultCallback = UnreadMessageHandler(this)
        apiTask.setStatusCode("")
        apiTask.timeoutCallback = TimeoutCallback3()
        apiTask.emptyCallback = EmptyDataLogger()
        apiTask.cookie = app.cookie
        apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ActPointReturn"))
    }

    /**
     * Posts s to FollowControl without a cookie; FanListCallback receives s as well.
     */
    fun requestFollowControl(context: Context?, s: String) {
        val ac: Activity = App.currentActivity
        val params = AccountTypeParams(s)
        val apiTask = OkHttpTask(ac,params,0)
        apiTask.resultCallback = FanListCallback(this,s)
        apiTask.setStatusCode("0")
        apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/FollowControl"))
    }

    /**
     * Requests one IndexDiv block for a channel code and format. init uses M, A and AN, plus T and
     * S for codes 0 and 4, and adds each to app.pendingRequests before sending. Timeouts and empty
     * replies go to their own callbacks.
     */
    fun requestIndexDiv(authid: String, fmt: String) {
        val ac: Activity = App.currentActivity
        val rqParams = DivDataParams(authid, fmt)
        val apiTask = OkHttpTask(ac,rqParams,0)
        apiTask.resultCallback = CacheListResponseHandler(this, authid,fmt)
        apiTask.setStatusCode("1")
        apiTask.timeoutCallback = HomeTimeoutListener()
        apiTask.emptyCallback = HomeEmptyCallback()
        apiTask.cookie = app.cookie
        apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/IndexDiv"))
    }

    /**
     * Fetches the book in app.bookId. The param provider reads app.bookId when the task asks for
     * its values, not when the provider is made. A reply with status "200" is stored in
     * app.bookInfo and followed by requestChapterList. Any other status, or no reply, shows a
     * toast and hides the loading views, and a parse error is only printed.
     */
    fun requestStoreBook(a: Context?) {
        val ac: Activity = App.currentActivity
        val rqParams = object : OkHttpTask.FormParamProvider {
            override fun getValues() = arrayOf<String>(app.bookId)
            override fun getNames() = arrayOf<String>("id")
        }
        val apiTask = OkHttpTask(ac,rqParams,0)
        apiTask.resultCallback = object : OkHttpTask.ResultCallback {
            override fun onResult(jsonText: String?) {
                try {
                    if (jsonText != null) {
                        val jsonObject = JSONObject(jsonText)
                        if (jsonObject.get("status").toString() == "200") {
                            app.bookInfo = jsonObject
                            requestChapterList(this@HomeFragment,a)
                        } else {
                            Toast.makeText(activity, "找不到這本書", Toast.LENGTH_SHORT).show()
                            app.loadingView.visibility = View.GONE
                            app.hideLoading()
                        }
                    } else {
                        Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                        app.loadingView.visibility = View.GONE
                        app.hideLoading()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }
        apiTask.setStatusCode("1")
        apiTask.cookie = app.cookie
        apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ShowStoreProduct"))
    }

    /**
     * Resets app state, sizes the status bar, clears the back stack and binds views. It then
     * either builds the pager at once or sends the first-load requests, posts LoadingChecker and
     * builds the channel filter. The unread request, the offscreen limit and the check-in layout
     * follow in every case.
     */
    fun init() {
        App.currentPage = homePage
        val c3 = app
        c3.chapterContentOpen = false
        c3.resetState()

        // The platform's status_bar_height dimen sets the height of the placeholder frame at the
        // top.
        val resourcesId = activity!!.getResources().getIdentifier("status_bar_height", "dimen", "android")
        val height = activity!!.getResources().getDimensionPixelSize(resourcesId)
        val statusBar = rv.findViewById<FrameLayout>(R.id.fragment_home_statusbar)
        val p1 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height)
        statusBar.layoutParams = p1

        App.setupStatusBar(getHostActivity())
        // popBackStack only queues each pop, so the count and the entries read by index stay valid
        // for the whole loop. Every entry is popped by its id, inclusively.
        val size = app.fragmentManager.backStackEntryCount
        for (i in 0 until size) {
            val it = app.fragmentManager.getBackStackEntryAt(i)
            val bid = it.id
            app.fragmentManager.popBackStack(bid, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        // loading mask
        app.homeMask = rv.findViewById(R.id.HomeFragment_Mask)
        app.homeMask.setOnClickListener(MaskClickListener())
        app.homeMaskProgress = rv.findViewById(R.id.HomeFragment_Mask_progressbar)

        // set rest of ui components
        searchButton = rv.findViewById(R.id.search_btn)
        App.setTouchFeedback(searchButton)     // enlarge the button's touch area

        viewPager = rv.findViewById(R.id.container)

        tabLayout = rv.findViewById(R.id.tabs)

        app.backButton.visibility = View.GONE
        val contentType = app.previousPage
        // Returning from a book page, a store tab, a category main page, see-more or search, the
        // pager is built at once, homeLoaded is set and no requests are sent.
        if (contentType == PageType.BookInformation
            || contentType == PageType.HomeStoreTab
            ||  contentType == PageType.HomeStoreNoTab
            ||  contentType == PageType.NovelCategoryMain
            || contentType == PageType.BookCategoryMain
            || contentType == PageType.HomeSeeMore
            || contentType == PageType.SearchFragment1) {
            setupViewPager2(viewPager)
            app.homeLoaded = true
        } else {
            // Requests go out only when none are counted. Each channel adds 3 (M, A, AN), codes 0
            // and 4 add 2 more (T, S), and every code but 0 adds 2 (category and product list).
            // Channels 0, 1 and 4 thus count 5 + 5 + 7 = 17. Each count is raised before its
            // requests are sent.
            if (app.pendingRequests == 0) {
                for (ch in CategoryList.getChannels()) {
                    val categoryCode = (ch as CategoryList.ChannelItem).code.toString()

                    app.pendingRequests += 3
                    requestIndexDiv(categoryCode, "M")
                    requestIndexDiv(categoryCode, "A")
                    requestIndexDiv(categoryCode, "AN")
                    if (categoryCode == "0" || categoryCode == "4") {
                        app.pendingRequests += 2
                        requestIndexDiv(categoryCode, "T")
                        requestIndexDiv(categoryCode, "S")
                    }
                    if (categoryCode != "0") {
                        app.pendingRequests += 1 //CategoryList

                        val ma = activity as MainActivity
                        val categoryRequest = OkHttpTask(ma, ContentTypeParams(categoryCode))
                        categoryRequest.resultCallback = CategoryResult(ma, categoryCode)
                        categoryRequest.timeoutCallback = MainTimeoutListener()
                        categoryRequest.emptyCallback = CategoryPostHandler()
                        categoryRequest.setStatusCode("1")
                        categoryRequest.cookie = ma.app.cookie
                        categoryRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ShowCategory"))

                        // productListRequests counts only the product-list requests, separately
                        // from the total.
                        app.productListRequests++ //StoreProductList
                        app.pendingRequests += 1  //StoreProductList

                        listMode = "1"
                        if (categoryCode == "4" && (app.displayMode == 1 || app.displayMode == 2)) {
                            listMode = "2"
                        }

                        val ac: Activity = App.currentActivity
                        val requestParams = SearchParamsProvider2(this, categoryCode)
                        val apiTask = OkHttpTask(ac,requestParams,0)
                        apiTask.resultCallback = SeriesResponseHandler(this, categoryCode)
                        apiTask.setStatusCode("")
                        apiTask.cookie = app.cookie
                        apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOf<String>("https://store.example/api/ShowStoreProductList"))
                    }

                    // Every channel code, and 99 for the leaderboard, starts in tabLoadState at 0.
                    app.tabLoadState.put(Integer.parseInt(categoryCode), 0)
                }
                app.tabLoadState.put(99, 0)
                // The filter panel gets one TextView per non-zero channel, two to a horizontal
                // row. A row is made and added to the panel on every even count, and the next view
                // joins it. tabTextViews is as long as the whole channel list and indexed by list
                // position, so the slot for code 0 stays null. Channels 0, 1, 2 and 3 give a row
                // of 1 and 2, then a row holding 3.
                val mnct = (activity!! as MainActivity?)!!.findViewById<LinearLayout>(R.id.SecondBookCaseCloud_filter_contenttype_LinearLayout)
                try {
                    val cl = CategoryList.getChannels()
                    (activity!! as MainActivity?)!!.tabTextViews = arrayOfNulls<TextView>(cl.size)

                    var mnctColumnLL: LinearLayout? = null
                    var i = 0
                    var index = 0
                    val len = cl.size
                    while (index < len) {
                        val ch = cl.get(index) as CategoryList.ChannelItem
                        val categoryCode = ch.code.toString()
                        val categoryName = ch.name

                        if (categoryCode != "0") {
                            if (i % 2 == 0) {
                                mnctColumnLL = LinearLayout(activity!! as MainActivity?)
                                mnctColumnLL!!.orientation = LinearLayout.HORIZONTAL
                                mnctColumnLL.setBackgroundColor(0x00000000)
                            }
                            (activity!! as MainActivity?)!!.tabTextViews[index] = TextView(activity!! as MainActivity?)
                            (activity!! as MainActivity?)!!.tabTextViews[index]!!.text = categoryName
                            (activity!! as MainActivity?)!!.tabTextViews[index]!!.tag = categoryCode
                            (activity!! as MainActivity?)!!.tabTextViews[index]!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                            (activity!! as MainActivity?)!!.tabTextViews[index]!!.setTextColor(activity!!.resources.getColor(R.color.black))
                            (activity!! as MainActivity?)!!.tabTextViews[index]!!.setBackgroundColor(0x00000000)
                            (activity!! as MainActivity?)!!.tabTextViews[index]!!.gravity = Gravity.CENTER
                            (activity!! as MainActivity?)!!.tabTextViews[index]!!.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                            (activity!! as MainActivity?)!!.tabTextViews[index]!!.setOnClickListener(TabClickListener(activity!! as MainActivity?,index))

                            // Each view is 110 by 40 dp, with 10 dp top and right margins.
                            val layout_w = Math.round(App.dpToPx(activity!! as MainActivity?, 110f))
                            val layout_h = Math.round(App.dpToPx(activity!! as MainActivity?, 40f))
                            val ll_p1 = RelativeLayout.LayoutParams(layout_w, layout_h)
                            ll_p1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1)
                            ll_p1.setMargins(0, Math.round(App.dpToPx(activity!! as MainActivity?, 10f)), Math.round(App.dpToPx(activity!! as MainActivity?, 10f)), Math.round(App.dpToPx(activity!! as MainActivity?, 0f)))
                            mnctColumnLL!!.addView((activity!! as MainActivity?)!!.tabTextViews[index], ll_p1)

                            if (i % 2 == 0) mnct.addView(mnctColumnLL)
                            i++
                        }
                        ++index
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                try {
                    // With requests already counted, all of them are marked as finished.
                    app.finishedRequests = app.pendingRequests
                } catch (e: Exception) {
                    e.printStackTrace()
                    app.finishedRequests = 99
                }

            }
            // The checker is kept in pendingRunnable, so the 1001 retry can remove it before
            // posting a fresh one.
            val loadingChecker = LoadingChecker(this)
            pendingRunnable = loadingChecker
            handler.postDelayed(loadingChecker, 200)
        }
        // Each time the home is built (its view, and so the unread mark, is new), a member's unread state is asked again.
        val authid = app.account
        if (authid != null && authid != "") {
            requestActPoint(app.account)
            Log.d("HomeFragment", "// 20210518 alex 紅利點數 已登入")
        } else {
            Log.d("HomeFragment", "// 20210518 alex 紅利點數 未登入")
        }
        // Keeps up to 12 pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(12)

        // checkinShown restarts false with each new view, so the first channel tab asks the
        // activity again.
        checkinFloatingLayout = rv.findViewById(R.id.fragment_home_checkin_floating_layout)
        checkinShown = false
    }

    /**
     * Returns early while the fragment is not added, since childFragmentManager needs a host.
     * Otherwise it resets app.tabLayouts to 99 empty slots, builds a new adapter into pagerAdapter
     * and hands it to the pager and the tab strip.
     */
    fun setupViewPager2(pager: ViewPager) {
        try {
            if (!isAdded) return

            app.tabLayouts = arrayOfNulls<RelativeLayout>(99)
            val adapter = TabPagerAdapter(childFragmentManager).also{pagerAdapter = it}
            pager.adapter = adapter
            setupTabLayout(pager, adapter)
        } catch (e: Exception) {
            AppLogger.error("setupViewPager(): e = $e")
        }
    }

    /**
     * setupWithViewPager creates one tab per page. Each tab then gets a custom ll_home_tab view
     * with the channel name, plus an icon only for code 0 and the leaderboard's 99. A missing
     * context stops before the custom views, and a missing tab is logged and skipped.
     */
    fun setupTabLayout(pager: ViewPager, m1: TabPagerAdapter) {

        tabLayout.visibility = View.VISIBLE
        tabLayout.setupWithViewPager(pager)

        val context = context ?: run {
            AppLogger.warn("prvSetTabLayout(): context == null")
            return
        }

        val inflater = LayoutInflater.from(context)

        for (pos in 0 until m1.tabs.size) {
            val tab = tabLayout.getTabAt(pos)
            if (tab == null) {
                AppLogger.warn("prvSetTabLayout(): tab == null")
                AppLogger.warn("prvSetTabLayout(): pos = $pos")
                continue
            }

            val item = m1.tabs[pos]

            val binding = inflater.inflate(R.layout.ll_home_tab, null, false) as LinearLayout

            val imageRes: Int? = when (item.event.code) {
                0 -> R.drawable.ic_featured_day
                99 -> R.drawable.ic_leaderboard
                else -> null
            }
            setTabIcon(binding,imageRes)

            binding.findViewById<TextView>(R.id.tvTabName).text = item.event.name

            tab.customView = binding
        }

        // The tab coloured orange is the pager's current item. When that differs from
        // defaultIndex, the difference is logged as an error and the pager's position wins.
        var curPos = TabList.defaultIndex
        val curPos2 = pager.currentItem
        if (curPos2 != curPos) {
            AppLogger.error("prvSetTabLayout(): curPos = $curPos2")
            curPos = curPos2
        }
        val curTab = tabLayout.getTabAt(curPos)
        if (curTab == null) {
            AppLogger.warn("prvSetTabLayout(): curTab == null")
            AppLogger.warn("prvSetTabLayout(): curPos = $curPos")
            return
        }
        setTabTextColor(curTab, R.color.orange)
    }

    /**
     * Colours the tvTabName text in a tab's custom view. Tabs without a custom view are skipped
     * silently, and a missing host or text view only logs.
     */
    fun setTabTextColor(tab: TabLayout.Tab, @ColorRes textColor: Int) {
        val act = activity ?: run {
            AppLogger.warn("prvTabSetTextColor(): act == null")
            return
        }

        val binding = tab.customView ?: return
        val tv = binding.findViewById<TextView?>(R.id.tvTabName)
        if (tv == null) {
            AppLogger.warn("prvTabSetTextColor(): tvTabName == null")
            return
        }

        tv.setTextColor(act.resources.getColor(textColor))
    }

    /**
     * Shows or hides the vNewMsg mark on this fragment's view; before the view exists, the call
     * only logs.
     */
    fun setNewMsgStatus(openNewMsg:Boolean) {
        val binding = this.view
        if (binding == null) {
            AppLogger.warn("setNewMsgStatus(): fragView == null")
            return
        }
        binding.findViewById<View>(R.id.vNewMsg).visibility = if (openNewMsg) View.VISIBLE else View.GONE
    }

    /**
     * Shows the bottom bar and installs the 1001 handler as app.pageHandler, so a later message
     * can rebuild the home. It then runs init and initHandler in that order. Any exception is
     * logged, and the page stays as far as it got.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            app.bottomView.visibility = View.VISIBLE
            // Only message 1001 is handled: the network-error layout is hidden, the request counts
            // restart, and the loading checker is rescheduled before the page is replaced.
            val handler = object : Handler() {
                override fun handleMessage(msg: Message?) {
                    if (msg!!.what == 1001) {
                        app.networkAbnormalLayout.visibility = View.GONE
                        app.homeLoaded = true
                        try {
                            // The failed home's own check stops, so it does not finish on the
                            // counts reset here and show the first-run guide a second time.
                            this@HomeFragment.handler.removeCallbacks(pendingRunnable)
                            app.finishedRequests = 0
                            // The new home sends its requests again (they go out only while none
                            // are counted as pending).
                            app.pendingRequests = 0

                            val loadingChecker = LoadingChecker(this@HomeFragment)
                            pendingRunnable = loadingChecker
                            this@HomeFragment.handler.postDelayed(loadingChecker, 200)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        // The replacement is opened from App.currentPage, which init set to the
                        // home page.
                        FragmentNavigator.open(activity, App.currentPage, HomeFragment(), homePage)
                    }
                }
            }
            app.pageHandler = handler


            init()
            initHandler()
        } catch (e: Exception) {
            AppLogger.error("HomeFragment.onActivityCreated(): e = $e")
        }
    }

    /**
     * Wires the scroll-top, message, search and tab listeners. It must run after init, which
     * assigns searchButton and tabLayout.
     */
    fun initHandler() {
        scrollTopButton = rv.findViewById(R.id.leaderboard_scrollTop)
        // The scroll-top button is 36 dp square in the bottom right, 15 dp from the right edge and
        // 75 dp from the bottom.
        val ll_p1 = RelativeLayout.LayoutParams(Math.round(App.dpToPx(context, 36f)), Math.round(App.dpToPx(context, 36f)))
        ll_p1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        ll_p1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        ll_p1.setMargins(0, 0, Math.round(App.dpToPx(context, 15f)), Math.round(App.dpToPx(context, 75f)))
        scrollTopButton.layoutParams = ll_p1
        scrollTopButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                try {
                    // Forwards a fixed request code with no data to the leaderboard page, found at
                    // the index equal to the channel count.
                    val leaderboardFragment = pagerAdapter?.getItem(CategoryList.getChannels().size)
                    if (leaderboardFragment != null)
                        leaderboardFragment.onActivityResult(20191122, Activity.RESULT_OK, null)
                    else {
                        AppLogger.warn("leaderboard_scrollTop.onClick(): mAdpt == null")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        rv.findViewById<View>(R.id.rlMsg).setOnClickListener{
            val act = activity
            if (act !is MainActivity) {
                AppLogger.warn("rlMsg.onClick(): act = $act")
                return@setOnClickListener
            }
            val mainActivity: MainActivity = act

            // For a logged-in user, the value under the account key is written back as it is, or
            // as "0" when none is stored, before the message page opens.
            if (mainActivity.app.isLoggedIn(mainActivity)) {
                val mEmail = mainActivity.app.account
                if (mEmail != null && !mEmail.isEmpty()) {
                    val messageSP = mainActivity.getSharedPreferences(mEmail, Context.MODE_PRIVATE)
                    val messageSPEditor = mainActivity.getSharedPreferences(mEmail, Context.MODE_PRIVATE).edit()
                    messageSPEditor.putString(mEmail, messageSP.getString(mEmail, "0")).commit()
                }
                // On the message page already, only the network-error layout is hidden.
                if(App.currentPage == PageType.MessageFragment) {
                    mainActivity.app.networkAbnormalLayout.visibility = View.GONE
                }else {
                    FragmentNavigator.open(
                        mainActivity, App.currentPage,
                        MessageFragment(),
                        MessageFragment.pageId
                    )
                }
            } else {
                // Without a network, the network-error layout is shown and MainHandler becomes
                // pageHandler.
                val mh = MainHandler(mainActivity)
                mainActivity.app.pageHandler = mh
                mainActivity.app.networkAbnormalLayout.visibility = View.VISIBLE
            }
            // DelayedRefreshRunnable runs 300 ms later in both the logged-in case and the
            // network-error case.
            Handler().postDelayed(DelayedRefreshRunnable(mainActivity), 300)
        }
        // Shows the mask and loading view before opening search from the home page.
        searchButton.setOnClickListener{
            app.homeMask.visibility = View.VISIBLE
            app.loadingView.visibility = View.VISIBLE
            FragmentNavigator.open(
                activity, PageType.HomeFragment, SearchFragment.newInstance(),
                SearchFragment.searchSource
            )
        }

        // setOnTabSelectedListener replaces any listener set through it before, so calling
        // initHandler again keeps a single TabSelectedListener.
        tabLayout.setOnTabSelectedListener(TabSelectedListener())

    }


}
