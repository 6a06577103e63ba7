/*
 * Shows a topic's novels in a RecyclerView, with a header title, pull-to-refresh and the app's
 * shared loading mask, and starts the network requests behind it. onCreateView reads the arguments
 * written by newInstance or newInstanceWithTitle, stores the App reference and disables clicks.
 * onActivityCreated then runs init, which builds the views and a fresh adapter, and initHandler,
 * which wires the buttons, in that order. A message with what 1001 on App.pageHandler repeats that
 * setup. Each companion request function builds one OkHttpTask with a parameter provider and a
 * result callback, copies the App cookie and runs it.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.BundleAndLogHelpers
import app.navigation.KeyboardAndTextHelpers
import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1
import app.net.OkHttpTask
import app.model.PageType
import app.model.AnalyticsTracker
import app.log.Logger2

class TopicNovelFragment : Fragment() {
    /**
     * Replaced by a new TopicNovelAdapter every time init runs, so list data held by an earlier
     * adapter is dropped when the page is set up again.
     */
    @JvmField var adapter: TopicNovelAdapter? = null
    /**
     * Assigned in onCreateView; every other method reads it, so none of them may run before the
     * view has been created.
     */
    lateinit var app: App
    lateinit var rootView: View
    /**
     * Filled from the fragment arguments in onCreateView: divTitle and divSubTitle make up the
     * header text, and divTitleMain chooses between the two analytics paths.
     */
    var divTitle: String? = null
    var divTitleMain: String? = null
    var divSubTitle: String? = null
    /**
     * newInstance stores "S" here and newInstanceWithTitle stores "T"; init hands the value to the
     * adapter.
     */
    @JvmField var divType: String? = null
    /** The cover fallback's Picasso target, held here while it loads (Picasso holds targets weakly). */
    @JvmField var coverTarget: com.squareup.picasso.Target? = null
    /**
     * Both factories store an empty string under div_id.
     */
    @JvmField var divId: String? = null

    @JvmField var recyclerView: RecyclerView? = null
    var backButton: ImageView? = null
    var searchButton: ImageView? = null
    var statusBarLayout: FrameLayout? = null
    @JvmField var swipeRefresh: SwipeRefreshLayout? = null
    @JvmField var contentType: String? = null
    /**
     * Starts as "" and is replaced in onCreateView by the name MainActivity.getContentTypeName
     * gives for contentType; it becomes a segment of the analytics screen path.
     */
    var categoryName: String? = ""

    /**
     * Builds the page's views on each call; onActivityCreated and the 1001 message both call it
     * and then initHandler.
     */
    fun init() {

        // Marks this screen as current in the app-wide App.currentPage and keeps the shared bottom
        // bar visible on this page.
        App.currentPage = PageType.HomeSeeMore_TopicNovel
        app.bottomView.visibility = View.VISIBLE

        // Reads the platform's status_bar_height dimension so the spacer view matches the system
        // status bar. Because the window below draws content under a transparent bar, the spacer
        // keeps the header clear of it.
        val resourceId = activity!!.resources.getIdentifier("status_bar_height", "dimen", "android")
        val result = activity!!.resources.getDimensionPixelSize(resourceId)
        statusBarLayout = rootView.findViewById<FrameLayout>(R.id.HomeSeeMore_TopicNovel_statusbar)
        statusBarLayout!!.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, result
        )

        val window = activity!!.window
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint the status bar itself, which is what makes the TRANSPARENT colour take
        // effect; the layout flags let content extend beneath the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor = Color.TRANSPARENT

        (rootView.findViewById<View>(R.id.base_v1) as SwipeBackLayout_V1).attach(App.currentActivity)

        // Coming back from the book information page: pop the entries above the first one
        val numStories = app.fragmentManager.backStackEntryCount
        val pageId = app.previousPage

        // popBackStack with flag 0 keeps the named entry and removes only those above it. It is
        // asynchronous, so every index read in this loop refers to the stack as it was before any
        // pop was applied.
        if (pageId == PageType.BookInformation && numStories > 0) {
            for (i in 0 until numStories) {
                val storyId = app.fragmentManager.getBackStackEntryAt(i).id
                app.fragmentManager.popBackStack(storyId, 0)
            }
        }

        // -------------------------- initial View --------------------------
        app.maskLayout = rootView.findViewById<View>(R.id.HomeSeeMore_TopicNovel_Mask) as RelativeLayout
        // A view with a click listener consumes taps, so while the mask is shown taps do not reach
        // the views beneath it.
        app.maskLayout!!.setOnClickListener(NoOpClickListener())
        // Both mask views are stored on the shared App object, replacing whatever an earlier page
        // put there.
        app.maskProgressBar = rootView.findViewById<ProgressBar>(R.id.HomeSeeMore_TopicNovel_Mask_progressbar)

        // HeaderLayout
        backButton = rootView.findViewById<ImageView>(R.id.HomeSeeMore_TopicNovel_TopLayout_back)
        App.setTouchFeedback(backButton)
        searchButton = rootView.findViewById<ImageView>(R.id.HomeSeeMore_TopicNovel_TopLayout_search)

        val topMenuTitle = rootView.findViewById<TextView>(R.id.HomeSeeMore_TopicNovel_TopLayout_title)
        // Three spaces separate title and subtitle. Both factories pass an empty subtitle, so a
        // div_title of "Romance" gives the header "Romance   ".
        topMenuTitle.text = divTitle + "   " + divSubTitle

        swipeRefresh = rootView.findViewById<SwipeRefreshLayout>(R.id.HomeSeeMore_TopicNovel_recycler_swipe_refresh)


        swipeRefresh!!.setColorSchemeColors(resources.getColor(R.color.orange))

        // A TopicRefreshListener holding this fragment receives the pull-to-refresh gesture.
        swipeRefresh!!.setOnRefreshListener(TopicRefreshListener(
                this@TopicNovelFragment
        ))

        recyclerView = rootView.findViewById<RecyclerView>(R.id.HomeSeeMore_TopicNovel_recycler)
        adapter = TopicNovelAdapter(context, activity, divType)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = adapter

        // ItemSelectListener is given this fragment and set as the listener of the adapter just
        // created, so each init call wires the new adapter again.
        adapter!!.listener = ItemSelectListener(this@TopicNovelFragment)
    }

    /**
     * Must run after init, because backButton, searchButton and recyclerView are assigned there
     * and dereferenced with !! here.
     */
    fun initHandler() {

        // ========== Top Menu ==========
        backButton!!.setOnClickListener(object : View.OnClickListener {
            // Trace: after the delayed runnable in onActivityCreated resets clickCount to 0 and
            // enables clicks, the first tap raises the count to 1 and passes, and a second tap
            // makes it 2 and is ignored. Taps during the initial delay also only raise the count,
            // and that reset clears them.
            override fun onClick(v: View) {
                Log.e("HomeSeeMore_TopicNovel" ,"onClick --> 左上角返回 " )
                app.clickCount++
                val pageId = app.clickCount
                // only the first tap while clicks are enabled goes back
                if (app.clickEnabled && pageId == 1) {
                    app.clickEnabled = false
                    val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The Handler returned by the keyboard helper is used to delay the back
                    // navigation by app.clickDelay.
                    val updateHandler = KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm, 0)
                    updateHandler.postDelayed(object : Runnable {
                        override fun run() {
                            // Clicks are re-enabled before onBackPressed, once app.clickDelay has
                            // elapsed.
                            app.clickEnabled = true
                            val mainActivity = activity as MainActivity
                            mainActivity.onBackPressed()
                        }
                    }, app.clickDelay)
                }
            }
        })
        searchButton!!.setOnClickListener(SearchClickListener())
        // The saved scroll position is logged and applied to the list only when the user returns
        // from the book information page.
        if (app.previousPage == PageType.BookInformation) {
            BundleAndLogHelpers.appendAndLog(StringBuilder("recyclerView position : "), app.scrollPosition, "HomeSeeMore_TopicNovel")
            app.restoreScrollPosition(recyclerView, app.scrollPosition)
        }
    }

    /**
     * Installs the page handler first, then builds the page. An exception anywhere in this block
     * is logged and not rethrown, so the fragment stays in place after a failed setup.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // Installed as app.pageHandler, it repeats the full setup when a message with what
            // 1001 arrives: it hides the loading view, re-enables clicks, runs init and
            // initHandler again and hides the mask. It ignores other message codes.
            val updateHandler = object : Handler() {
                override fun handleMessage(message: Message) {
                    if (message.what == 1001) {
                        app.loadingView
                                .visibility = View.GONE
                        app.clickEnabled = true
                        init()
                        initHandler()
                        app.hideMask()
                    }
                }
            }
            app.pageHandler = updateHandler
            init()
            initHandler()
            // The mask stays up until app.clickDelay passes. The runnable then enables clicks and
            // resets clickCount so the back button works.
            app.showMask()
            val loc = Handler()
            loc.postDelayed(object : Runnable {
                override fun run() {
                    app.clickEnabled = true
                    app.clickCount = 0
                    app.hideMask()
                }
            }, app.clickDelay)
        } catch (e: Exception) {
            Log.d("HomeSeeMore_TopicNovel", "onActivityCreated Exception")
            e.printStackTrace()
        }

    }

    /**
     * Reads the arguments the factories write. Each read uses !!, so the fragment must be created
     * with arguments, and contentType and div_title_main must be non-null for the later !! uses to
     * pass.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.debug("HomeSeeMore_TopicNovel.onCreateView(): Start")

        rootView = inflater.inflate(R.layout.fragment_homeseemore_topicnovel, container, false)
        divTitle = arguments!!.getString("div_title")
        divTitleMain = arguments!!.getString("div_title_main")
        divSubTitle = arguments!!.getString("div_sub_title")
        contentType = arguments!!.getString("contenttype")
        divType = arguments!!.getString("div_type")
        divId = arguments!!.getString("div_id")

        app = activity!!.application as App
        // Clicks stay disabled until the clickDelay runnable or message 1001 re-enables them.
        app.clickEnabled = false
        val activity1 = activity as MainActivity

        categoryName = MainActivity.getContentTypeName(contentType!!)

        // Analytics are sent only when the user is not returning from the book information page.
        // Example: newInstance stores an empty divTitleMain, so the path ends with the topic
        // segment followed by divTitle; newInstanceWithTitle inserts divTitleMain before divTitle.
        if (app.previousPage != PageType.BookInformation) {
            if (divTitleMain!! == "") {
                AnalyticsTracker.skipScreenTracking()
                (activity as MainActivity).trackEvent("view_screen", "screen_name", "/市集/$categoryName/主題行銷/$divTitle")
            } else {
                AnalyticsTracker.skipScreenTracking()
                (activity as MainActivity).trackEvent("view_screen", "screen_name", "/市集/$categoryName/主題行銷/$divTitleMain/$divTitle")
            }
        }

        return rootView
    }

    /**
     * Sets the shared list mode to "sort" before it opens ChapterContentFragment for divIcon and
     * app.bookId, then clears the loading view and the mask. Any exception is printed and not
     * rethrown.
     */
    fun openSortedList(divIcon: Int) {
        app.listMode = "sort"
        try {
            FragmentNavigator.open(activity, PageType.HomeSeeMore_TopicNovel, ChapterContentFragment.newInstance(divIcon, app.bookId), ChapterContentFragment.contentType)
            app.loadingView.visibility = View.GONE
            app.hideMask()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the store product with status code "1" and passes pos, context and chapterId on to
     * TopicNovelCallback3 for the response.
     */
    fun loadStoreProduct(pos: Int, context: Context, chapterId: String) {
        val client = OkHttpTask(App.currentActivity, ItemIdParamsProvider2(this@TopicNovelFragment), 0)
        client.resultCallback = TopicNovelCallback3(this@TopicNovelFragment, context, chapterId,
                pos)
        client.setStatusCode("1")
        client.cookie = app.cookie
        // THREAD_POOL_EXECUTOR lets this request run alongside the others rather than wait in
        // AsyncTask's default serial queue.
        client.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowStoreProduct")
    }

    class NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    /**
     * Only logs the tap; the search button has no other action on this page.
     */
    class SearchClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Log.e("HomeSeeMore_TopicNovel" ,"onClick --> 右上角搜尋 " )
        }
    }

    companion object {

        /**
         * Starts TopicCoverTask on a new plain Thread, outside the AsyncTask executor the request
         * functions use, and keeps no reference to it.
         */
        @JvmStatic
        fun runInBackground(holder: TopicNovelFragment, chapterId: String, contentType: String, tag: String) {
            val chapterRowsTask = TopicCoverTask(holder, tag, contentType, chapterId)
            Thread(chapterRowsTask).start()
        }

        /**
         * The status code is empty here, as in loadChapterContent and loadKeywordRecommend. The
         * topic and index requests use "0" and loadStoreProduct uses "1".
         */
        @JvmStatic
        fun loadChapterList(holder: TopicNovelFragment, context: Context, chapterId: String) {
            // The account is sent only when the cookie is neither null nor ""; otherwise an empty
            // string is sent.
            val account = if (holder.app.cookie != "" && holder.app.cookie != null) {
                holder.app.account
            } else {
                ""
            }
            val client = OkHttpTask(App.currentActivity, TopicNovelParams(holder, account), 0)
            client.resultCallback = TopicNovelCallback(context, holder, chapterId)
            client.setStatusCode("")
            client.cookie = holder.app.cookie
            client.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowStoreProductChapter")
        }

        /**
         * chapterId goes into the request parameters and, together with pos, to
         * TopicNovelCallback2.
         */
        @JvmStatic
        fun loadChapterContent(holder: TopicNovelFragment, context: Context, chapterId: String, pos: Int) {

            val client = OkHttpTask(App.currentActivity, ChapterRequestParams2(holder, chapterId), 0)
            client.resultCallback = TopicNovelCallback2(holder, context, chapterId, pos)
            client.setStatusCode("")
            client.cookie = holder.app.cookie
            client.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowStoreProductChapterContent")
        }

        /**
         * contentTypeIDInt reaches only the callback; the request parameters are built from the
         * holder and chapterId.
         */
        @JvmStatic
        fun loadKeywordRecommend(holder: TopicNovelFragment, context: Context, chapterId: String, contentTypeIDInt: Int) {
            val client = OkHttpTask(App.currentActivity, ChapterRequestParams3(holder, chapterId), 0)
            client.resultCallback = KeywordRecommendCallback(holder, context, chapterId, contentTypeIDInt)
            client.setStatusCode("")
            client.cookie = holder.app.cookie
            client.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/KeywordRecommendChapter")
        }

        /**
         * Unlike the chapter requests, it registers timeout and empty-result callbacks, and
         * ListCallback receives the whole fragment.
         */
        @JvmStatic
        fun loadTopicChapters(fragment: TopicNovelFragment, topicId: String) {
            val client = OkHttpTask(App.currentActivity, TopicIdParams2(topicId), 0)
            client.resultCallback = ListCallback(fragment)
            client.setStatusCode("0")
            client.timeoutCallback = TimeoutCallback2()
            client.emptyCallback = HomeSeeMoreErrorCallback()
            client.cookie = fragment.app.cookie
            client.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowTopicChapter")
        }

        /**
         * Parameters come from DivIdParamsProvider on the holder; timeout and no-data results go
         * to their own callbacks.
         */
        @JvmStatic
        fun loadIndex(context: Context, holder: TopicNovelFragment) {
            val client = OkHttpTask(App.currentActivity, DivIdParamsProvider(holder), 0)
            client.resultCallback = CategoryCallback(holder, context)
            client.setStatusCode("0")
            client.timeoutCallback = TimeoutCallback5()
            client.emptyCallback = NoDataCallback2()
            client.cookie = holder.app.cookie
            client.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/IndexDiv")
        }

        /**
         * Builds arguments for a single-level topic: empty div_title_main and div_sub_title,
         * div_type "S", empty div_id and data_size "998".
         */
        @JvmStatic
        fun newInstance(divTitle: String, contentType: String): TopicNovelFragment {
            val fragment = TopicNovelFragment()
            val arguments = BundleAndLogHelpers.bundleOf("div_title", divTitle,
                    "div_title_main", "")
            arguments.putString("div_sub_title", "")
            arguments.putString("contenttype", contentType)
            arguments.putString("div_type", "S")
            arguments.putString("div_id", "")
            arguments.putString("data_size", "998")

            fragment.arguments = arguments
            return fragment
        }

        /**
         * Stores the same arguments as newInstance, except that div_title_main carries the given
         * main title and div_type is "T". The non-empty main title adds a segment to the analytics
         * path built in onCreateView.
         */
        @JvmStatic
        fun newInstanceWithTitle(divTitle: String, divTitleMain: String, contentType: String): TopicNovelFragment {
            val fragment = TopicNovelFragment()
            val arguments = BundleAndLogHelpers.bundleOf("div_title", divTitle,
                    "div_title_main", divTitleMain)
            arguments.putString("div_sub_title", "")
            arguments.putString("contenttype", contentType)
            arguments.putString("div_type", "T")
            arguments.putString("div_id", "")
            arguments.putString("data_size", "998")

            fragment.arguments = arguments
            return fragment
        }
    }
}
