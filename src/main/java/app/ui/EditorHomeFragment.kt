/*
 * Builds the writer home screen: a profile header with the pen name, introduction, avatar and work
 * counts, and a list of the writer's projects, or an empty state with a sign-in prompt when there
 * is no session cookie. Lifecycle setup runs init() to bind views and then calls loadEditorHome,
 * which shows cached project data first and starts the ShowProjectList request. showContent fills
 * the counts and list; when it builds the list it also calls fetchAccountData, whose
 * WriterInfoCallback fills the profile, measures the introduction and then calls fetchTerms. Much
 * of the state lives on the shared App object (projectList, cookie, account, masks, loading view),
 * so other screens see these values too.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.image.ImageTransform
import app.log.Logger2
import app.model.PageType
import app.navigation.FragmentNavigator
import app.net.OkHttpTask
import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsParams
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every view field below is lateinit and only assigned by init(), so init() must run before
 * showContent, loadEditorHome or any callback touches them; reading one earlier throws
 * UninitializedPropertyAccessException.
 */
class EditorHomeFragment : BaseFragment<MainActivity>() {
    /**
     * Set by loadEditorHome: true when SharedPreferences hold a project list for the current
     * account, which lets the list be drawn before the network answers.
     */
    @JvmField var hasCache: Boolean = false

    lateinit var app: App
    lateinit var rootView: View

    lateinit var emptyLayout: RelativeLayout
    lateinit var listLayout: LinearLayout
    lateinit var creatorVerification: LinearLayout
    lateinit var recyclerView: RecyclerView
    lateinit var emptyTextView: TextView
    lateinit var emptyButton: Button
    lateinit var adapter: EditorHomeAdapter
    lateinit var recyclerEmptyLayout: RelativeLayout
    lateinit var toolbarLayout: CollapsingToolbarLayout
    lateinit var mainContent: RelativeLayout
    lateinit var creatorName: TextView
    lateinit var creatorIntroduction: TextView
    lateinit var creatorIntroductionAll: TextView
    lateinit var creatorIntroductionAction: TextView
    lateinit var creatorIntroductionActionLayout: RelativeLayout
    lateinit var actionLayout: RelativeLayout
    lateinit var creatorImgLayout: RelativeLayout
    lateinit var creatorImg: ImageView
    lateinit var addButton: ExtendedFloatingActionButton
    lateinit var addBookLayout: RelativeLayout
    lateinit var fabLayout: RelativeLayout
    lateinit var scrollView: NestedScrollView
    lateinit var creatorTollTextView: TextView
    lateinit var coverLayout: LinearLayout
    lateinit var numberOfWorks: TextView
    lateinit var numberOfChapters: TextView
    lateinit var shelves: TextView
    /**
     * allHeight is the laid-out height of the full introduction, introHeight that of the short
     * one; MeasureHeightRunnable and LayoutAdjustRunnable fill them in that order and store the
     * difference in heightDiff.
     */
    var allHeight = 0
    var introHeight = 0
    @JvmField var heightDiff = 0
    lateinit var authorizationLayout: RelativeLayout
    lateinit var authorizationTempLayout: RelativeLayout
    lateinit var authorizationWebView: WebView
    /** The writer terms version last shown (VersionCheckCallback2); AgreeParams sends it as "ver". */
    @JvmField var timestamp = ""
    lateinit var serviceCheckBox: CheckBox
    lateinit var firstButton: TextView
    lateinit var secondButton: TextView
    lateinit var readingTextView: TextView
    var extraText: String? = null
    @JvmField var enabled: String = "true"

    /**
     * The host must be a MainActivity, because the cast fails for any other activity or for null;
     * the App instance is read from it before any other method uses app.
     */
    override fun createView(baseActivity: BaseActivity?, inflater: LayoutInflater, container: ViewGroup?): View {
        val activityTemp = baseActivity as MainActivity
        rootView = inflater.inflate(R.layout.fragment_editor_home, container, false)
        app = activityTemp.app
        return rootView
    }

    /**
     * Registers a page handler on App so other code can ask this screen to reload, binds the
     * views, and schedules the first load; any exception in this setup is only logged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            val handler: Handler

            // Handler() with no argument binds to the looper of the calling thread, which is the
            // main thread here, so handleMessage may touch views.
            handler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    // Only message 1001 is handled; with a network it rebinds views and reloads
                    // the page, otherwise it shows the loading view for 300 ms as the only
                    // feedback.
                    if (msg.what == 1001) {
                        if (app.isNetworkAvailable(App.currentActivity)) {
                            app.networkAbnormalLayout.visibility = View.GONE
                            app.pageReady = true
                            init()
                            Companion.loadEditorHome(this@EditorHomeFragment)
                            app.resetState()
                        } else {
                            app.loadingView.visibility = View.VISIBLE
                            Handler().postDelayed({ app.loadingView.visibility = View.GONE }, 300)
                        }
                    }
                }
            }
            // Stored on App so code outside this fragment can post message 1001 to this screen.
            app.pageHandler = handler
            app.networkAbnormalLayout.visibility = View.GONE

            init()

            // The first load runs 500 ms after init. pageReady and the back-press count are reset
            // only after app.clickDelay plus 1000 ms.
            Handler().postDelayed({ Companion.loadEditorHome(this@EditorHomeFragment) }, 500)

            // app.clickDelay is in milliseconds; with a clickDelay of 500 the flags reset 1500 ms
            // after setup.
            Handler().postDelayed({
                app.pageReady = true
                app.backPressCount = 0
            }, (app.clickDelay + 1000).toLong())
        } catch (e: Exception) {
            Log.e(TAG, "onActivityCreated(): e = $e")
        }
    }

    /**
     * Swallows taps so that, while the mask overlay is visible, views beneath it do not receive
     * them.
     */
    class EmptyClickListener : View.OnClickListener { override fun onClick(view: View?) {} }

    /** Handed to the works list; a tapped work is opened for this fragment. */
    class ItemClickHandler(@JvmField val fragment: EditorHomeFragment) : EditorHomeAdapter.ItemClickListener

    /**
     * Binds every view field and resets shared page state; calling it again (as the 1001 handler
     * does) simply looks the same views up again in rootView.
     */
    fun init() {
        App.currentPage = PageType.EditorHomeFragment
        app.bottomView.visibility = View.VISIBLE
        app.resetState()

        // Reads the platform dimension named status_bar_height; the placeholder frame is then
        // sized to that height so content starts below the status bar.
        @SuppressLint("InternalInsetResource", "DiscouragedApi") val statusBarHeightId =
            App.currentActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = App.currentActivity.resources.getDimensionPixelSize(statusBarHeightId)
        rootView.findViewById<FrameLayout>(R.id.fragment_editor_home_statusbar).layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )

        App.setupStatusBar(activity)

        // The mask and its progress bar are kept on App, so other screens can show or hide this
        // screen's overlay through it.
        app.editorMask = rootView.findViewById<RelativeLayout>(R.id.EditorHome_Mask)
        app.editorMask.setOnClickListener(EmptyClickListener())
        app.editorMaskProgressBar = rootView.findViewById<ProgressBar>(R.id.EditorHome_Mask_progressbar)

        listLayout = rootView.findViewById(R.id.editorhome_layout)
        emptyLayout = rootView.findViewById(R.id.editorhome_layout_empty)
        creatorVerification = rootView.findViewById(R.id.editorhome_creator_verification)
        recyclerEmptyLayout = rootView.findViewById<RelativeLayout>(R.id.editorhome_recyclerView_empty)
        mainContent = rootView.findViewById(R.id.editorhome_main_content)
        creatorName = rootView.findViewById<TextView>(R.id.editorhome_creator_name)
        creatorIntroduction = rootView.findViewById<TextView>(R.id.editorhome_CreatorIntroduction)
        creatorIntroductionAll = rootView.findViewById<TextView>(R.id.editorhome_CreatorIntroduction_all)
        creatorIntroductionAction = rootView.findViewById<TextView>(R.id.editorhome_CreatorIntroduction_action)
        App.setTouchFeedback(creatorIntroductionAction)
        creatorIntroductionActionLayout = rootView.findViewById(R.id.editorhome_CreatorIntroduction_action_layout)
        readingTextView = rootView.findViewById(R.id.SecondBookCaseLocal_ReadingTextView)
        actionLayout = rootView.findViewById(R.id.editorhome_actionLayout)
        creatorImgLayout = rootView.findViewById(R.id.editorhome_creator_img_layout)
        creatorImg = rootView.findViewById<ImageView>(R.id.editorhome_creator_img)
        emptyButton = rootView.findViewById<Button>(R.id.editorhome_button_empty)
        addBookLayout = rootView.findViewById(R.id.editorhome_addbook_layout)
        addButton = rootView.findViewById(R.id.editorhome_extendedFloatingActionButton)
        fabLayout = rootView.findViewById(R.id.editorhome_extendedFloatingActionButton_layout)
        scrollView = rootView.findViewById(R.id.edirothome_nestScrollView)
        recyclerView = rootView.findViewById(R.id.editorhome_recyclerView)
        toolbarLayout = rootView.findViewById(R.id.editorhome_collapsing_toolbar)
        emptyTextView = rootView.findViewById<TextView>(R.id.editorhome_tv1_emptey)
        creatorTollTextView = rootView.findViewById(R.id.editorhome_creator_toll_TextView)

        coverLayout = rootView.findViewById(R.id.fragment_editor_home_cover)

        authorizationLayout = rootView.findViewById(R.id.EditorHomeFragment_CreativeAndContentAuthorizationAClause)
        authorizationTempLayout =
            rootView.findViewById(R.id.EditorHomeFragment_CreativeAndContentAuthorizationAClause_temp)
        authorizationWebView = rootView.findViewById(R.id.CreativeAndContentAuthorizationAClause_webview)
        // Looked up in the activity's view tree rather than in rootView, so it only resolves when
        // the activity layout contains that checkbox.
        serviceCheckBox = App.currentActivity.findViewById(R.id.checkService)
        firstButton = rootView.findViewById(R.id.EditorHomeFragment_button1)
        secondButton = rootView.findViewById(R.id.EditorHomeFragment_button2)

        numberOfWorks = rootView.findViewById(R.id.editorhome_creator_NumberOfWorks)
        numberOfChapters = rootView.findViewById(R.id.editorhome_creator_NumberOfChapters)
        shelves = rootView.findViewById(R.id.editorhome_creator_Shelves)
    }

    /**
     * Posts account plus action "select" and hands the reply to WriterInfoCallback, which fills
     * the profile header; it is only started from showContent when the list is built.
     */
    fun fetchAccountData(context: Context?) {
        val okHttpTask = OkHttpTask(App.currentActivity, object : OkHttpTask.FormParamProvider {
            override fun getNames(): Array<String?> {
                return arrayOf("account", "action")
            }

            override fun getValues(): Array<String?> {
                return arrayOf<String?>(app.account, "select")
            }
        }, 0)
        // The callback holds this fragment, so the profile views it writes are the ones bound by
        // this fragment's init().
        okHttpTask.resultCallback = WriterInfoCallback(this)
        okHttpTask.setStatusCode("")
        okHttpTask.cookie = app.cookie
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/AccountData")
    }

    /* refresh data. */
    fun showContent(isFetchProjectList: Boolean, refreshType: PageType?) {
        // Draws the counts and the project list from app.projectList; isFetchProjectList false
        // builds a new adapter and then loads account data, true refreshes the existing adapter
        // and then runs the step named by refreshType.
        try {
            // A null projectList is treated as an empty array, so the counts show 0 and the
            // empty-list hint appears.
            val jsonArray = app.projectList
                ?: JSONArray()
            numberOfWorks.text = "" + jsonArray.length()
            var numberofchaptersint: Int
            var sharesint: Int
            numberofchaptersint = 0
            sharesint = 0
            for (i in 0..<jsonArray.length()) {
                // "article" and "publish_article" are strings parsed as integers; for two items
                // with article "3" and "5" and publish_article "1" and "2", works shows 2,
                // chapters 8 and shelves 3. A missing key or a non-numeric value throws and the
                // catch below skips all remaining UI updates.
                val chapters = jsonArray.getJSONObject(i).getString("article").toInt()
                numberofchaptersint += chapters
                val shares = jsonArray.getJSONObject(i).getString("publish_article").toInt()
                sharesint += shares
            }
            numberOfChapters.text = "" + numberofchaptersint
            shelves.text = "" + sharesint

            emptyLayout.visibility = View.GONE
            mainContent.visibility = View.VISIBLE
            listLayout.visibility = View.VISIBLE
            creatorVerification.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            addBookLayout.visibility = View.GONE
            addButton.visibility = View.VISIBLE

            // Only an empty list shows the empty-list hint; tapping it shows the mask and opens
            // AddBookClassFragment above this page.
            if (jsonArray.length() == 0) {
                recyclerEmptyLayout = rootView.findViewById<RelativeLayout>(R.id.editorhome_recyclerView_empty)
                recyclerEmptyLayout.visibility = View.VISIBLE
                recyclerEmptyLayout.setOnClickListener(View.OnClickListener {
                    app.editorMask.visibility = View.VISIBLE
                    FragmentNavigator.open(
                        App.currentActivity, PageType.EditorHomeFragment, AddBookClassFragment(), AddBookClassFragment.pageType
                    )
                })
            }
            // The refresh path reuses adapter, so showContent(false, ...) must have run first;
            // otherwise the uninitialised adapter throws and the catch block only prints the
            // trace.
            if (isFetchProjectList) {
                adapter.reload()
                // Only the one row at app.projectPosition is redrawn, so that position must
                // already be set to the edited project.
                adapter.notifyItemRangeChanged(app.projectPosition, 1)
                // After 200 ms the follow-up depends on refreshType: EditorChapter opens a new
                // chapter editor with a null chapName, EditorBookInformation hides the loading
                // view and goes back, and null just hides the loading view; any other type does
                // nothing here.
                Handler().postDelayed({
                    if (refreshType != null) {
                        if (refreshType == PageType.EditorChapter) {
                            val chapterFragment: Fragment = EditorChapterFragment()
                            val args = Bundle()
                            args.putString("chapName", null)
                            chapterFragment.arguments = args
                            FragmentNavigator.open(
                                activity,
                                PageType.EditorBookInformation,
                                chapterFragment,
                                EditorChapterFragment.chapterType
                            )
                        } else if (refreshType == PageType.EditorBookInformation) {
                            // The back press goes through MainActivity, so the book information
                            // page on top is closed and this list shows again.
                            app.loadingView.visibility = View.GONE
                            (App.currentActivity as MainActivity).onBackPressed()
                        }
                    } else {
                        app.loadingView.visibility = View.GONE
                    }
                }, 200)
            } else {
                // A fresh adapter is built each time the list is first shown, replacing any
                // earlier one on the RecyclerView.
                adapter = EditorHomeAdapter(App.currentActivity)

                // A staggered grid with one span lays items out as a single vertical column.
                val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)

                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = adapter

                adapter.listener = ItemClickHandler(this)
            }


            // Account data is only fetched on the first build, not on list refreshes, so the
            // profile header is not reloaded when one project changes.
            if (!isFetchProjectList) {
                fetchAccountData(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* Refresh project list data and store it in the cache. */
    fun fetchProjectList(context: Context, refreshType: PageType?) {
        // Posts only the account, replaces app.projectList with the returned list, redraws this
        // screen if it is attached, and saves the list as the cache that loadEditorHome reads.
        val okHttpTask = OkHttpTask(App.currentActivity, object : OkHttpTask.FormParamProvider {
            override fun getNames(): Array<String?> {
                return arrayOf("account")
            }

            override fun getValues(): Array<String?> {
                return arrayOf<String?>(app.account)
            }
        }, 0)
        okHttpTask.resultCallback = object : OkHttpTask.ResultCallback {
            override fun onResult(content: String?) {
                try {
                    if (content != null) {
                        val jsonObject = JSONObject(content)
                        // The status is compared as text, so both a numeric 200 and the string
                        // "200" count as success.
                        if (jsonObject.get("status").toString() == "200") {
                            Log.d("MainActivity", "content : $content")
                            Log.d("MainActivity", "cookie : " + app.cookie)

                            val jsonArray = jsonObject.getJSONArray("list")
                            // Stored before the redraw because showContent reads app.projectList
                            // rather than the local array.
                            app.projectList = jsonArray

                            // The fragment is found by its class name as tag, so the redraw only
                            // happens when this screen was added with that tag; otherwise only the
                            // cache is updated.
                            val bookListfragment =
                                app.fragmentManager.findFragmentByTag(EditorHomeFragment::class.java.name)
                            if (bookListfragment is EditorHomeFragment) {
                                bookListfragment.showContent(true, refreshType)
                            }

                            // The cache file name plus the account forms the key, so each account
                            // keeps its own cached list in the same file.
                            val sharedPreferences = context.getSharedPreferences(
                                "sharedPreferences_EditorHomeFragmentBookdata_Cache", Context.MODE_PRIVATE
                            )
                            // commit() writes synchronously, so the cache is on disk before this
                            // callback returns.
                            sharedPreferences.edit()
                                .putString(
                                    "sharedPreferences_EditorHomeFragmentBookdata_Cache" + app.account,
                                    app.projectList.toString()
                                )
                                .commit()
                        } else {
                            // A reply with a non-200 status leaves both app.projectList and the
                            // cache unchanged.
                            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                        }
                    } else Toast.makeText(context, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        okHttpTask.setStatusCode("")
        okHttpTask.timeoutCallback = TimeoutCallback()
        okHttpTask.emptyCallback = NoDataCallback()
        okHttpTask.cookie = app.cookie
        okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/ShowProjectList")
    }

    /**
     * Used when the request yields no data; it only logs, so the screen keeps whatever it last
     * showed.
     */
    class NoDataCallback : OkHttpTask.EmptyResultCallback {
        override fun onEmptyResult() {
            Log.d(TAG, "取不到資料或回傳是 null 要做的事情")
        }
    }

    /**
     * Used when the request times out; it only logs and changes no state.
     */
    class TimeoutCallback : OkHttpTask.TimeoutCallback {
        override fun onTimeout() {
            Log.d(TAG, "timeout 要做的事情，按確定後要做的事情")
        }
    }

    /**
     * Handles the account reply: stores it on App, fills the pen name, introduction and avatar,
     * measures the introduction, then starts the terms request; a non-200 status is ignored
     * without any message.
     */
    class WriterInfoCallback(val fragment: EditorHomeFragment) : OkHttpTask.ResultCallback {
        override fun onResult(content: String?) {
            try {
                if (content != null) {
                    val jsonObject = JSONObject(content)
                    if (jsonObject.get("status").toString() == "200") {
                        Log.d(TAG, "content : $content")

                        // The whole response is kept on app as writerInfo, and allow_contenttype
                        // is stored as a string.
                        fragment.app.writerInfo = jsonObject
                        fragment.app.allowContentType = jsonObject.get("allow_contenttype").toString()

                        // 畫面上的資訊
                        if (jsonObject.get("writer_nickname").toString() == "") fragment.creatorName.text =
                            "筆名/出版單位名稱"
                        else fragment.creatorName.text = jsonObject.get("writer_nickname").toString()
                        // get() throws when a key is missing, so a reply without writer_nickname
                        // or writer_description jumps to the outer catch and skips the avatar,
                        // measuring and terms steps.
                        if (jsonObject.get("writer_description").toString() == "") {
                            fragment.creatorIntroduction.text = "請變更您的作者簡介"
                            fragment.creatorIntroductionAll.text = "請變更您的作者簡介"
                        } else {
                            // The pattern is the regex escape for U+FFFD, so every Unicode
                            // replacement character is removed before both introduction views are
                            // filled.
                            val description: String =
                                jsonObject.get("writer_description").toString().replace("\\ufffd".toRegex(), "")
                            fragment.creatorIntroduction.text = description
                            fragment.creatorIntroductionAll.text = description
                        }
                        /****************Author's Picture******************/
                        try {
                            // An empty avatar value loads the bundled default picture; a failed
                            // URL load also falls back to that picture through error().
                            if (jsonObject.get("writer_avatar").toString() == "") Picasso.get()
                                .load(R.drawable.default_member)
                                .error(R.drawable.default_member)
                                .fit()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .transform(ImageTransform())
                                .resize(300, 300).centerCrop()
                                .config(
                                    Bitmap.Config.RGB_565
                                )
                                .into(fragment.creatorImg)
                            else {
                                val imgUrl: String = jsonObject.get("writer_avatar").toString()
                                // currentTimestamp gives local time as year-month-day hour:minute
                                // with seconds fixed at 59; App.toTimestamp converts it before the
                                // query is built.
                                val TSP: String = currentTimestamp(fragment)
                                // The query is "?=" plus the converted value without its last
                                // three characters, a random number from 1 to 999 and a trailing
                                // space; (Math.random() * 999).toInt() gives 0 to 998, hence the +
                                // 1.
                                val noCacheTSP: String = App.toTimestamp(TSP)
                                // A changing query string keeps an outdated avatar from being served
                                Picasso.get().load(
                                    imgUrl
                                        + "?="
                                        + noCacheTSP.substring(0, noCacheTSP.length - 3)
                                        + ((Math.random() * 999).toInt() + 1)
                                        + " "
                                )
                                    .error(R.drawable.default_member)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .transform(ImageTransform())
                                    .resize(300, 300).centerCrop()
                                    .into(fragment.creatorImg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Posting defers the measurement until the introduction has been laid out
                        // with the new text, so its height is no longer the old one.
                        fragment.creatorIntroductionAll.post(MeasureHeightRunnable(this))

                        var version = ""
                        // A reply without agree_w_term_ver passes an empty version to fetchTerms.
                        if (jsonObject.has("agree_w_term_ver")) version = jsonObject.get("agree_w_term_ver").toString()
                        fetchTerms(fragment, version)
                    }
                } else {
                    Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * First of two chained posts: records the full introduction's height, then posts
         * LayoutAdjustRunnable on the short view so both heights come from completed layouts.
         */
        class MeasureHeightRunnable(val callback: WriterInfoCallback?) :
            Runnable {
            override fun run() {
                // The !! holds because WriterInfoCallback always passes itself here.
                callback!!.fragment.allHeight = callback.fragment.creatorIntroductionAll.height
                // Posting on creatorIntroduction rather than running inline makes the short view's
                // height be read after its own layout pass.
                callback.fragment.creatorIntroduction.post(LayoutAdjustRunnable(this))
            }

            /**
             * Compares the two heights to decide whether the introduction is cut off and needs an
             * expand action.
             */
            class LayoutAdjustRunnable(val runnable: MeasureHeightRunnable?) :
                Runnable {
                override fun run() {
                    runnable!!.callback!!.fragment.introHeight = runnable.callback!!.fragment.creatorIntroduction.height
                    // Example: a full introduction 240 px tall and a short one 120 px tall give
                    // heightDiff 120, so the expand action is shown; equal heights give 0.
                    runnable.callback.fragment.heightDiff =
                        runnable.callback.fragment.allHeight - runnable.callback.fragment.introHeight
                    Log.d(
                        "EditorHomeFragment",
                        "20180524 : " + runnable.callback.fragment.heightDiff + " = " + runnable.callback.fragment.allHeight + " - " +
                            runnable.callback.fragment.introHeight
                    )
                    // The full introduction is only shown long enough to be measured and is hidden
                    // either way.
                    runnable.callback.fragment.creatorIntroductionAll.visibility = View.GONE
                    // A zero difference means the whole text already fits, so the expand action is
                    // hidden and readingTextView takes the short view's height plus a 20 dp bottom
                    // margin.
                    if (runnable.callback.fragment.heightDiff == 0) {
                        runnable.callback.fragment.creatorIntroductionActionLayout.visibility = View.GONE
                        // App.dpToPx returns a float, rounded here; at a density of 2.0 the 20 dp
                        // margin becomes 40 px.
                        val lp: ViewGroup.MarginLayoutParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            runnable.callback.fragment.creatorIntroduction.height
                        )
                        lp.setMargins(
                            0,
                            0,
                            0,
                            Math.round(App.dpToPx(runnable.callback.fragment.context, 20f))
                        )
                        runnable.callback.fragment.readingTextView.setLayoutParams(lp)
                    } else {
                        // Text is cut off, so the expand action is shown and readingTextView
                        // matches the short view's height with no extra margin.
                        runnable.callback.fragment.creatorIntroductionActionLayout.visibility = View.VISIBLE
                        runnable.callback.fragment.readingTextView.setLayoutParams(
                            RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                runnable.callback.fragment.creatorIntroduction.height
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Network starters and the page loader live here; each network starter builds an OkHttpTask
     * with a parameter provider and a result callback, sends the session cookie and runs on the
     * shared thread pool.
     */
    companion object {
        @JvmField
        val pageType: PageType = PageType.EditorHomeFragment

        @JvmStatic
        fun newInstance(): EditorHomeFragment {
            return EditorHomeFragment()
        }
        private const val TAG: String = "EditorHomeFragment"

        @JvmStatic
        fun fetchTerms(
            editorHomeFragment: EditorHomeFragment,
            version: String
        ) {
            // Started by WriterInfoCallback with the agreed terms version from the account reply;
            // VersionCheckCallback2 receives that version together with the reply.
            val okHttpTask = OkHttpTask(App.currentActivity, ActionParams2(), 0)
            okHttpTask.resultCallback = VersionCheckCallback2(editorHomeFragment, version)
            okHttpTask.setStatusCode("0")
            okHttpTask.cookie = editorHomeFragment.app.cookie
            okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/Terms")
        }

        @JvmStatic
        fun fetchProject(editorHomeFragment: EditorHomeFragment) {
            // Posts through NoteParamsProvider and hands the reply to EditorHomeResponseHandler,
            // with status code "0" like the other starters here.
            val okHttpTask = OkHttpTask(App.currentActivity, NoteParamsProvider(editorHomeFragment), 0)
            okHttpTask.resultCallback = EditorHomeResponseHandler(editorHomeFragment)
            okHttpTask.setStatusCode("0")
            okHttpTask.cookie = editorHomeFragment.app.cookie
            okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/ShowProject")
        }

        @JvmStatic
        fun fetchTarget(target: EditorHomeFragment) {
            // Sends AccountRequestParams2 and handles the reply in StatusResponseHandler2.
            val okHttpTask = OkHttpTask(App.currentActivity, AccountRequestParams2(target), 0)
            okHttpTask.resultCallback = StatusResponseHandler2(target)
            okHttpTask.setStatusCode("0")
            okHttpTask.cookie = target.app.cookie
            okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/Target")
        }

        @JvmStatic
        fun fetchNovelList(editorHomeFragment: EditorHomeFragment) {
            // Sends AccountTopicParams and passes the reply to EditorListResponseCallback.
            val okHttpTask = OkHttpTask(App.currentActivity, AccountTopicParams(editorHomeFragment), 0)
            okHttpTask.resultCallback = EditorListResponseCallback(editorHomeFragment)
            okHttpTask.setStatusCode("0")
            okHttpTask.cookie = editorHomeFragment.app.cookie
            okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/ShowArticleListNovel")
        }

        @JvmStatic
        fun fetchBookList(fragment: EditorHomeFragment) {
            // Sends ProjectRequestParams2 and passes the reply to EditorHomeCallback2.
            val okHttpTask = OkHttpTask(App.currentActivity, ProjectRequestParams2(fragment), 0)
            okHttpTask.resultCallback = EditorHomeCallback2(fragment)
            okHttpTask.setStatusCode("0")
            okHttpTask.cookie = fragment.app.cookie
            okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/ShowArticleListBook")
        }

        @JvmStatic
        fun loadEditorHome(fragment: EditorHomeFragment) {
            // A null or an empty cookie both lead to the same sign-in empty state with the loading
            // view hidden; only a non-empty cookie reads the cache and starts the list request.
            if (fragment.app.cookie != null) {
                Log.d(TAG, "Cookie : " + fragment.app.cookie)
                // Empty cookie: the profile, list and terms area are hidden and the empty layout
                // asks the user to sign in.
                if (fragment.app.cookie == "") {
                    fragment.emptyLayout.visibility = View.VISIBLE
                    fragment.mainContent.visibility = View.GONE
                    fragment.listLayout.visibility = View.VISIBLE
                    fragment.creatorVerification.visibility = View.GONE
                    fragment.recyclerView.visibility = View.GONE
                    fragment.emptyTextView.text = "登入後，即可新增作品!"
                    fragment.emptyButton.text = "立即登入"
                    fragment.creatorIntroduction.visibility = View.GONE
                    fragment.creatorIntroductionAll.visibility = View.GONE
                    fragment.authorizationLayout.visibility = View.GONE
                    fragment.creatorIntroductionActionLayout.visibility = View.GONE
                    fragment.app.loadingView.visibility = View.GONE
                } else {
                    try {
                        // The cache key is the file name plus app.account, the same key
                        // fetchProjectList writes, so only that account's list is read.
                        val sharedPreferences =
                            fragment.requireContext().getSharedPreferences(
                                "sharedPreferences_EditorHomeFragmentBookdata_Cache",
                                Context.MODE_PRIVATE
                            )
                        val projectCache =
                            sharedPreferences.getString(
                                "sharedPreferences_EditorHomeFragmentBookdata_Cache" + fragment.app.account,
                                "0"
                            )

                        // "0" is the default passed to getString, so it marks a missing entry; a
                        // stored list is never exactly "0" because it is written as JSON text.
                        if (projectCache == "0") {
                            fragment.hasCache = false
                        } else {
                            fragment.hasCache = true
                            // A cached value that is not a JSON array leaves app.projectList
                            // unchanged while hasCache stays true.
                            try {
                                fragment.app.projectList =
                                    JSONArray(
                                        sharedPreferences.getString(
                                            "sharedPreferences_EditorHomeFragmentBookdata_Cache" + fragment.app.account,
                                            "0"
                                        )
                                    )
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val context = fragment.context
                    // The list request is started before the cached content is drawn; its reply
                    // goes to BookListResponseHandler with this fragment and the context read just
                    // above.
                    val okHttpTask = OkHttpTask(App.currentActivity, AccountParams3(fragment), 0)
                    okHttpTask.resultCallback = BookListResponseHandler(fragment, context)
                    okHttpTask.setStatusCode("1")
                    okHttpTask.cookie = fragment.app.cookie
                    okHttpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/store/ShowProjectList")
                    // With a cache, the list appears at once, and showContent(false, ...) also
                    // builds the adapter and starts the account request; without a cache neither
                    // happens here.
                    if (fragment.hasCache) {
                        fragment.showContent(false, null)
                    }
                }
            } else {
                fragment.emptyLayout.visibility = View.VISIBLE
                fragment.mainContent.visibility = View.GONE
                fragment.listLayout.visibility = View.VISIBLE
                fragment.creatorVerification.visibility = View.GONE
                fragment.recyclerView.visibility = View.GONE
                fragment.emptyTextView.text = "登入後，即可新增作品！"
                fragment.emptyButton.text = "立即登入"
                fragment.creatorIntroduction.visibility = View.GONE
                fragment.creatorIntroductionAll.visibility = View.GONE
                fragment.authorizationLayout.visibility = View.GONE
                fragment.creatorIntroductionActionLayout.visibility = View.GONE
                fragment.app.loadingView.visibility = View.GONE
            }

            (fragment.getHostActivity() as MainActivity?)?.let {
                // The screen event is only tracked when the host activity is a MainActivity;
                // otherwise the else branch below just logs.
                val params = AnalyticsParams("app_writer", "0,創作")

                val event = AnalyticsEvent(
                    "創作/主頁",
                    "writer_event",
                    Analytics2.SITE,
                    "讀創故事_channel_Android",
                    params
                )

                it.applyDefaultParams(event)
                it.trackScreen(event)
                PageType.setCurrentPageEvent(it.app, pageType, event)
            } ?: kotlin.run {
                // Runs when there is no MainActivity host, so no screen event is recorded.
                Logger2.log("EditorHomeFragment.prvGa4ScrView(): act == null")
            }

            // Listeners are set on both the signed-in and the signed-out path; each setter
            // replaces the previous listener, so repeated loads do not stack them.
            fragment.creatorImgLayout.setOnClickListener(NovelOpenClickListener(fragment))
            fragment.emptyLayout.setOnClickListener(CreateGateClickListener(fragment))
            fragment.emptyButton.setOnClickListener(ToolsGateClickListener(fragment))
            fragment.toolbarLayout.setOnClickListener(EditorHomeClickListener(fragment))
            fragment.addBookLayout.setOnClickListener(NoOpClickListener())
            fragment.addButton.setOnClickListener(BookListOpenClickListener(fragment))
            fragment.fabLayout.setOnClickListener(BookListLoginOpenClickListener(fragment))
            // The scroll listener receives every scroll of the page's NestedScrollView.
            fragment.scrollView.setOnScrollChangeListener(ScrollExtendListener(fragment))
            fragment.firstButton.setOnClickListener(TermsClickListener(fragment))
            fragment.secondButton.setOnClickListener(BackPressClickListener(fragment))
            fragment.creatorVerification.setOnClickListener(CreatorBlockClickListener())
            fragment.creatorTollTextView.setOnClickListener(ApplyFeeClickListener(fragment))
            fragment.coverLayout.setOnClickListener(CoverClickListener(fragment))

            fragment.creatorIntroductionAction.setOnClickListener(ExpandToggleListener(fragment))
            fragment.authorizationLayout.setOnClickListener(DisabledClickListener())
        }

        @JvmStatic
        fun currentTimestamp(fragment: EditorHomeFragment): String {
            // Builds local time from Calendar and pads month, day, hour and minute to two digits;
            // the fragment argument is not read.
            val todaysCalendar = Calendar.getInstance()

            val todaysYear = todaysCalendar[Calendar.YEAR]
            var todaysYearString = "" + todaysYear

            val todaysMonth = todaysCalendar[Calendar.MONTH] + 1
            var todaysMonthString = "" + todaysMonth
            // Calendar.MONTH is zero-based, hence the + 1 above; month 3 becomes "03".
            if (todaysMonth < 10) todaysMonthString = "0$todaysMonth" //01, 月

            val todaysDay = todaysCalendar[Calendar.DAY_OF_MONTH]
            var todaysDayString = "" + todaysDay
            if (todaysDay < 10) todaysDayString = "0$todaysDay" //02, 當前日

            val todaysHour = todaysCalendar[Calendar.HOUR_OF_DAY]
            var todaysHourString = "" + todaysHour
            if (todaysHour < 10) todaysHourString = "0$todaysHour" //09,  點

            val todaysMinute = todaysCalendar[Calendar.MINUTE]
            var todaysMinuteString = "" + todaysMinute
            if (todaysMinute < 10) todaysMinuteString = "0$todaysMinute" //05,  分

            todaysYearString =
                todaysYearString + todaysMonthString + todaysDayString + todaysHourString + todaysMinuteString
            Log.d("現在日期時間", todaysYearString)

            // The returned text always ends in ":59"; a time of 9:05 gives "09:05:59" after the
            // date part.
            return todaysYear.toString() + "-" + todaysMonthString + "-" + todaysDayString + " " + todaysHourString + ":" + todaysMinuteString + ":59"
        }
    }
}
