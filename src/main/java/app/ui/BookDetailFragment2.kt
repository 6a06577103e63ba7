/*
 * Shows one home-store tab, chosen by the integer position passed in the arguments, from JSON
 * sections that App already holds. The tab has eight category buttons whose visibility depends on
 * that position, a looping cover banner with indicator dots, a fading marketing ticker and a
 * recycler list. The Android lifecycle drives setup: createView inflates the layout, then
 * onActivityCreated runs bindViews and only after it initHandler, because the listeners and banner
 * timer need the views and arrays that bindViews fills. Clicks show App's loading overlays and
 * then start requests through the companion helpers, open other fragments, or open a browser. The
 * banner timer and the ticker each run on a Handler, and onDestroyView clears both.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.eric.util.InAppBrowserAct
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.net.OkHttpTask
import app.model.PageType
import app.userinfo.ReserveValueFragment
import app.log.AppLogger
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as its own ViewPager.OnPageChangeListener: bindViews registers it on the banner pager, and
 * onPageSelected and onPageScrollStateChanged keep the dots, the auto-advance timer and the
 * looping pages in step.
 */
@Suppress("JAVA_CLASS_ON_COMPANION", "NAME_SHADOWING")
class BookDetailFragment2 : BaseFragment<MainActivity>(), ViewPager.OnPageChangeListener {

    lateinit var rootView: View
    lateinit var app: App
    lateinit var scrollView: NestedScrollView
    /**
     * Tab position read from the "myPos" argument, 0 when absent. It picks which buttons show, the
     * App.jsonSections keys (for 3: "3A" and "3AN"), the ids sent by buttons 5 to 8, and the key
     * under which the scroll offset and the big-image layout are stored.
     */
    var contentType: Int = 0
    /**
     * Read from the home tab's JSON in onActivityCreated. Button 1 navigates only for "1" or "2",
     * and the value stays null if that JSON lookup throws.
     */
    var categoryType: String? = null
    /**
     * Display name of this tab's content type, used in analytics values and passed to loadIndexDiv
     * and loadProductDetail. The marketing click reloads it before use.
     */
    var categoryName: String? = null
    lateinit var categoryButton1: RelativeLayout
    lateinit var categoryButton2: RelativeLayout
    lateinit var categoryButton3: RelativeLayout
    lateinit var categoryButton4: RelativeLayout
    lateinit var categoryButton5: RelativeLayout
    lateinit var categoryButton6: RelativeLayout
    lateinit var categoryButton7: RelativeLayout
    lateinit var categoryButton8: RelativeLayout
    lateinit var recyclerView: RecyclerView
    lateinit var bannerTitleView: TextView
    lateinit var layoutWatcher: ConfigHolder
    /**
     * Query state for loadProductList: buttons 2 to 4 set all five fields right before the call,
     * which hands this fragment to SearchFilterParams.
     */
    var listCategory: String? = null
    var listPage: String? = null
    var listPageSize: String? = null
    var listSort: String? = null
    var listFilter: String? = null
    /**
     * Parallel banner arrays, one entry per cover in the order App.sortJsonArray returns, so index
     * j in each describes the same banner. They stay null until bindViews finds a section whose
     * div_ui_type is "A1".
     */
    var bannerIds: Array<String>? = null
    var bannerProtocols: Array<String>? = null
    var bannerTitles: Array<String>? = null
    var bannerCovers: Array<String>? = null
    var bannerUrls: Array<String>? = null
    /**
     * Parallel marketing arrays filled from the "AN" section. marketingIndex indexes all three.
     */
    var marketingTitles: Array<String>? = null
    var marketingUrls: Array<String>? = null
    var marketingProtocols: Array<String>? = null
    /**
     * Index of the marketing title now shown. TextSwitchTask advances it, wrapping to 0, and the
     * marketing click reads it, so a tap acts on whichever title is visible.
     */
    var marketingIndex = 0
    var selectedMarketingTitle: String? = null
    /**
     * Set at the end of onActivityCreated: "2" for content type 4 and "1" for any other.
     */
    var viewMode = "1"
    lateinit var bannerPager: ViewPager
    /**
     * Holds cover count plus 2 page views. Slot 0 repeats the last cover and the final slot
     * repeats the first, so the pager can wrap.
     */
    lateinit var bannerImages: Array<ImageView?>
    /**
     * One dot per real cover, not per page. Its size also serves as the cover count n when pages
     * are mapped to covers.
     */
    var indicatorDots: Array<ImageView>? = null
    /**
     * bannerHandler and bannerRunnable drive the auto-advance. initHandler creates both, and
     * onDestroyView checks isInitialized because initHandler may never have run.
     */
    lateinit var bannerHandler: Handler
    lateinit var bannerRunnable: Runnable
    /**
     * Reused by both the marketing click and the banner click. Each clears it and then fills it
     * from a protocol string before handlePanelAction receives it.
     */
    val actionParams: HashMap<String, String> = HashMap()
    /**
     * Kept so onDestroyView can cancel the ticker's pending posts.
     */
    private var tickerHandler: Handler? = null
    /** The mask over the page while a request of the section list runs (hidden when a chapter is not found). */
    lateinit var contentLayout: View

    /** Keeps the chapters a section's chapter link asked for (the reader reads them). */
    fun setBookResult(result: JSONObject) {
        app.chapterResponse = result
    }

    fun hideLoading() = app.hideLoading()

    /**
     * Request helpers. Each one runs an OkHttpTask on AsyncTask.THREAD_POOL_EXECUTOR, so several
     * requests from this page can be in flight together rather than queued one after another.
     */
    companion object {

        // Posts to the product list endpoint. SearchFilterParams receives the fragment itself, so
        // the caller must assign the list fields before this call. ToolPageResponseCallback gets
        // the reply.
        @JvmStatic
        fun loadProductList(fragment: BookDetailFragment2) {
            // Every helper in this object builds its task the same way: App.currentActivity, a
            // params object, 0, a result callback, status code "0" and, in all but loadScore, the
            // fragment's app cookie. Each then runs on the thread pool with its endpoint.
            val task = OkHttpTask(App.currentActivity, SearchFilterParams(fragment), 0).apply {
                resultCallback = ToolPageResponseCallback(fragment)
                setStatusCode("0")
                cookie = fragment.app.cookie
            }
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/store/ShowStoreProductList"
            )
        }

        // Requests one home section. SectionParams gets only the type and the id; the category
        // name and section title travel to UserProfileCallback along with them.
        @JvmStatic
        fun loadIndexDiv(
            parent: BookDetailFragment2,
            type: String,
            id: String,
            categoryName: String?,
            sectionTitle: String
        ) {
            val task = OkHttpTask(
                App.currentActivity,
                SectionParams(type, id),
                0
            ).apply {
                resultCallback = UserProfileCallback(
                    parent,
                    categoryName,
                    sectionTitle,
                    type,
                    id
                )
                setStatusCode("0")
                // loadIndexDiv is the only helper here that sets timeout and empty callbacks.
                timeoutCallback = EmptyCallback2()
                emptyCallback = NoOpCallback5()
                cookie = parent.app.cookie
            }
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/store/IndexDiv"
            )
        }

        // Uses the same endpoint as loadChapterDetailByCategory, but builds its request with
        // ChapterListParamsProvider and sends the answer to BookLookupResponseHandler.
        @JvmStatic
        fun loadChapterDetail(fragment: BookDetailFragment2, context: Context?) {
            // A null account becomes an empty user id instead of stopping the request.
            val userId = fragment.app.account ?: ""
            val task = OkHttpTask(
                App.currentActivity,
                ChapterListParamsProvider(fragment, userId),
                0
            ).apply {
                resultCallback = BookLookupResponseHandler(fragment, context)
                setStatusCode("0")
                cookie = fragment.app.cookie
            }
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/store/ShowStoreProductChapter"
            )
        }

        // Shares the chapter endpoint with loadChapterDetail and differs only in NewestOrderParams
        // and BookInfoResponseHandler.
        @JvmStatic
        fun loadChapterDetailByCategory(fragment: BookDetailFragment2, context: Context?) {
            val userId = fragment.app.account ?: ""
            val task = OkHttpTask(
                App.currentActivity,
                NewestOrderParams(fragment, userId),
                0
            ).apply {
                resultCallback = BookInfoResponseHandler(fragment, context)
                setStatusCode("0")
                cookie = fragment.app.cookie
            }
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/store/ShowStoreProductChapter"
            )
        }

        // Sends SelectParams2 built from the fragment to the account-data endpoint.
        // loadAccountDataByType hits the same endpoint with StaticActionParams and
        // UserInfoResponseCallback.
        @JvmStatic
        fun loadAccountData(fragment: BookDetailFragment2, context: Context?) {
            val task = OkHttpTask(
                App.currentActivity,
                SelectParams2(fragment),
                0
            ).apply {
                resultCallback = ProfileResponseCallback(fragment, context)
                setStatusCode("0")
                cookie = fragment.app.cookie
            }
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/store/AccountData"
            )
        }

        // The token goes into RequestParams2, and unlike the other helpers no cookie is set on
        // this task.
        @JvmStatic
        fun loadScore(fragment: BookDetailFragment2, context: Context?, token: String?) {
            val task = OkHttpTask(
                App.currentActivity,
                RequestParams2(token),
                0
            ).apply {
                resultCallback = WriterAccountCallback(fragment, context)
                setStatusCode("0")
            }
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/store/Score"
            )
        }

        // Shelf request: ContentTypeParams5 gets the fragment and ListLoadCallback gets the
        // context along with it.
        @JvmStatic
        fun loadMyShelf(fragment: BookDetailFragment2, context: Context?) {
            val task = OkHttpTask(
                App.currentActivity,
                ContentTypeParams5(fragment),
                0
            ).apply {
                resultCallback = ListLoadCallback(fragment, context)
                setStatusCode("0")
                cookie = fragment.app.cookie
            }
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/store/MyShelf"
            )
        }

        // Same endpoint as loadAccountData, but with only the type token in the params and no
        // context passed to the callback.
        @JvmStatic
        fun loadAccountDataByType(fragment: BookDetailFragment2, typeToken: String?) {
            val task = OkHttpTask(
                App.currentActivity,
                StaticActionParams(typeToken),
                0
            ).apply {
                resultCallback = UserInfoResponseCallback(fragment)
                setStatusCode("0")
                cookie = fragment.app.cookie
            }
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/store/AccountData"
            )
        }

        // Forum request for one category id, answered by HomeContentCallback.
        @JvmStatic
        fun loadForum(fragment: BookDetailFragment2, categoryId: String?) {
            val task = OkHttpTask(
                App.currentActivity,
                PageParamsProvider(fragment, categoryId),
                0
            ).apply {
                resultCallback = HomeContentCallback(fragment)
                setStatusCode("0")
                cookie = fragment.app.cookie
            }
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/store/Forum"
            )
        }

        // Product detail request used by the banner and marketing clicks. The product is not a
        // parameter: callers store it in app.bookId first, and BookInfoParamsProvider receives the
        // fragment. The source ("banner" or "ad" in this class) and the titles go to
        // WorksInfoCallback.
        @JvmStatic
        fun loadProductDetail(
            context: Context?,
            fragment: BookDetailFragment2,
            categoryName: String?,
            itemTitle: String?,
            source: String
        ) {
            val task = OkHttpTask(
                App.currentActivity,
                BookInfoParamsProvider(fragment),
                0
            ).apply {
                resultCallback = WorksInfoCallback(
                    context,
                    fragment,
                    source,
                    itemTitle,
                    categoryName
                )
                setStatusCode("0")
                cookie = fragment.app.cookie
            }
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/store/ShowStoreProduct"
            )
        }
    }

    /**
     * Casts host to MainActivity, so a different or null host throws here. Bundle.getInt gives 0
     * when "myPos" is missing, and bindViews then hides the button row. Also sets app, which every
     * later method uses.
     */
    override fun createView(
        host: BaseActivity?,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val act = host as MainActivity
        val args = arguments
        if (args != null) {
            contentType = args.getInt("myPos")
        }
        rootView = inflater.inflate(R.layout.fragment_viewfragment, container, false)
        app = act.app
        return rootView
    }

    /**
     * Must run after bindViews, because the buttons, bannerPager and indicatorDots it touches are
     * set there. Any throw, for example indicatorDots still being null, lands in the outer catch
     * and skips the steps after it.
     */
    fun initHandler() {
        try {
            categoryButton1.setOnClickListener {
                // Every button click first shows the home mask, its progress view and the loading
                // view.
                app.homeMask.visibility = View.VISIBLE
                app.homeMaskProgress.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE
                // If `categoryType` is null, or is anything other than "1" or "2", the click
                // navigates nowhere and hides the overlays and the progress view again.
                when (categoryType) {
                    "1" -> FragmentNavigator.open(
                        activity,
                        PageType.HomeFragment,
                        NovelCategoryMainFragment().apply {
                            // The opened fragment gets the tab position as a string under
                            // "contenttype".
                            arguments = bundleOf("contenttype" to "${this@BookDetailFragment2.contentType}")
                        },
                        PageType.NovelCategoryMain
                    )

                    "2" -> FragmentNavigator.open(
                        activity,
                        PageType.HomeFragment,
                        BookCategoryMainFragment().apply {
                            arguments = bundleOf("contenttype" to "${this@BookDetailFragment2.contentType}")
                        },
                        PageType.BookCategoryMain
                    )

                    else -> {
                        app.homeMask.visibility = View.GONE
                        app.homeMaskProgress.visibility = View.GONE
                        app.loadingView.visibility = View.GONE
                    }
                }
            }
            // Buttons 2 to 4 differ only in page number: 1, 2 and 3, each with page size 10, sort
            // "1" and an empty filter. For example, on tab 2, button 3 sends category "2" and page
            // "2".
            categoryButton2.setOnClickListener {
                app.homeMask.visibility = View.VISIBLE
                app.homeMaskProgress.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE
                listCategory = "$contentType"
                listPage = "1"
                listPageSize = "10"
                listSort = "1"
                listFilter = ""
                loadProductList(this)
            }
            categoryButton3.setOnClickListener {
                Log.d("ViewFragment1", "第三個按鈕")
                app.homeMask.visibility = View.VISIBLE
                app.homeMaskProgress.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE
                listCategory = "$contentType"
                listPage = "2"
                listPageSize = "10"
                listSort = "1"
                listFilter = ""
                loadProductList(this)
            }
            categoryButton4.setOnClickListener {
                Log.d("ViewFragment1", "第四個按鈕")
                app.homeMask.visibility = View.VISIBLE
                app.homeMaskProgress.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE
                listCategory = "$contentType"
                listPage = "3"
                listPageSize = "10"
                listSort = "1"
                listFilter = ""
                loadProductList(this)
            }
            // Buttons 5 to 8 send the tab position as type plus a section id, and take the section
            // title from the button's own label. Button 5 sends the same id on every tab.
            categoryButton5.setOnClickListener {
                Log.d("ViewFragment1", "第五個按鈕")
                app.homeMask.visibility = View.VISIBLE
                app.homeMaskProgress.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE
                val sectionTitle5 =
                    rootView.findViewById<TextView>(R.id.viewFragment_button_5_textView).text.toString()
                loadIndexDiv(this, "$contentType", "784", categoryName, sectionTitle5)
            }
            categoryButton6.setOnClickListener {
                Log.d("ViewFragment1", "第六個按鈕")
                app.homeMask.visibility = View.VISIBLE
                app.homeMaskProgress.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE
                val sectionTitle6 =
                    rootView.findViewById<TextView>(R.id.viewFragment_button_6_textView).text.toString()
                // Tabs without an entry here, such as 1, 5 or 6, send an empty id.
                val contentId = when (contentType) {
                    1 -> ""
                    2 -> "771"
                    4 -> "770"
                    3 -> "783"
                    else -> ""
                }
                loadIndexDiv(this, "$contentType", contentId, categoryName, sectionTitle6)
            }
            categoryButton7.setOnClickListener {
                Log.d("ViewFragment1", "第七個按鈕")
                app.homeMask.visibility = View.VISIBLE
                app.homeMaskProgress.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE
                val sectionTitle7 =
                    rootView.findViewById<TextView>(R.id.viewFragment_button_7_textView).text.toString()
                // Only tab 3 gets a non-empty id from button 7.
                val contentId = when (contentType) {
                    1 -> ""
                    2 -> ""
                    3 -> "768"
                    else -> ""
                }
                loadIndexDiv(this, "$contentType", contentId, categoryName, sectionTitle7)
            }
            categoryButton8.setOnClickListener {
                Log.d("ViewFragment1", "第八個按鈕")
                app.homeMask.visibility = View.VISIBLE
                app.homeMaskProgress.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE
                val sectionTitle8 =
                    rootView.findViewById<TextView>(R.id.viewFragment_button_8_textView).text.toString()
                // Tabs 1, 3 and 4 get ids, while tab 2 and any other tab send an empty one.
                val contentId = when (contentType) {
                    1 -> "767"
                    2 -> ""
                    3 -> "769"
                    4 -> "725"
                    else -> ""
                }
                loadIndexDiv(this, "$contentType", contentId, categoryName, sectionTitle8)
            }
            // Moves one page forward, wrapping through the count, and does not repost itself. The
            // loop keeps going because the page change calls onPageSelected, which reposts this
            // runnable 5 seconds later. With 3 covers (5 pages), page 3 goes to 4, and the idle
            // jump then lands on page 1.
            bannerRunnable = object : Runnable {
                override fun run() {
                    try {
                        bannerPager.currentItem =
                            (bannerPager.currentItem + 1) % bannerPager.adapter!!.count
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Handler() binds to the calling thread's looper, here the thread running
            // onActivityCreated. The first advance comes after 2 seconds, and later ones follow
            // onPageSelected's 5 seconds.
            bannerHandler = Handler()
            bannerHandler.postDelayed(bannerRunnable, 2000)
            // With 2 or more covers the pager starts on page 1, the first real cover. With 1
            // cover it stays on page 0, which shows that same cover.
            if (indicatorDots!!.size > 1) {
                bannerPager.currentItem = 1
                // 2131231124: selected indicator dot, 2131231126: unselected indicator dot
                indicatorDots!![0].setBackgroundResource(2131231124)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads this tab's sections from app.jsonSections and builds everything the rest of the class
     * uses: the buttons, the banner arrays and pages, the dots, the marketing arrays, the recycler
     * list and the ticker. Any throw after the button setup, such as a missing "A" or "AN"
     * section, jumps to the final catch and leaves the later fields unset.
     */
    fun bindViews(act: MainActivity) {
        val buttonContainer = rootView.findViewById<LinearLayout>(R.id.viewFragment_button)
        // Tab 0 has no category row and no marketing divider line.
        if (contentType == 0) {
            buttonContainer.visibility = View.GONE
            rootView.findViewById<View>(R.id.viewfragment_marketing_line1).visibility = View.GONE
        }
        categoryButton1 = rootView.findViewById(R.id.viewFragment_button_1)
        categoryButton2 = rootView.findViewById(R.id.viewFragment_button_2)
        categoryButton3 = rootView.findViewById(R.id.viewFragment_button_3)
        categoryButton4 = rootView.findViewById(R.id.viewFragment_button_4)
        categoryButton5 = rootView.findViewById(R.id.viewFragment_button_5)
        categoryButton6 = rootView.findViewById(R.id.viewFragment_button_6)
        categoryButton7 = rootView.findViewById(R.id.viewFragment_button_7)
        categoryButton8 = rootView.findViewById(R.id.viewFragment_button_8)
        scrollView = rootView.findViewById(R.id.nestScrollView)
        // Saves the scroll offset under the tab position as a string. A zero offset is never
        // written, so after scrolling back to the top the map keeps the last non-zero value.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            try {
                if (scrollY != 0) {
                    app.scrollPositions.put("$contentType", scrollY)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        val pagerDotsContainer = rootView.findViewById<LinearLayout>(R.id.layout)
        bannerPager = rootView.findViewById(R.id.viewPager)
        bannerPager.setOnPageChangeListener(this)
        // Each tab from 1 to 6 picks its own set of buttons, and other positions keep the layout's
        // default visibility. Tabs 1, 2, 3, 5 and 6 all hide button 2, while tab 4 leaves it as
        // laid out.
        when (contentType) {
            1 -> {
                categoryButton1.visibility = View.VISIBLE
                categoryButton2.visibility = View.GONE
                categoryButton3.visibility = View.VISIBLE
                categoryButton4.visibility = View.VISIBLE
                categoryButton5.visibility = View.GONE
                categoryButton6.visibility = View.GONE
                categoryButton7.visibility = View.GONE
                categoryButton8.visibility = View.VISIBLE
            }
            2 -> {
                categoryButton1.visibility = View.VISIBLE
                categoryButton2.visibility = View.GONE
                categoryButton3.visibility = View.VISIBLE
                categoryButton4.visibility = View.VISIBLE
                categoryButton5.visibility = View.GONE
                categoryButton6.visibility = View.VISIBLE
                categoryButton7.visibility = View.GONE
                categoryButton8.visibility = View.GONE
            }
            3 -> {
                categoryButton1.visibility = View.VISIBLE
                categoryButton2.visibility = View.GONE
                categoryButton3.visibility = View.VISIBLE
                categoryButton4.visibility = View.VISIBLE
                categoryButton5.visibility = View.VISIBLE
                categoryButton6.visibility = View.VISIBLE
                categoryButton7.visibility = View.VISIBLE
                categoryButton8.visibility = View.VISIBLE
            }
            4 -> {
                // Tab 4 hides button 4 and sets the row's weightSum to 2. It also right-aligns
                // button 1's inner layout with a 100 px right margin and gives button 3's inner
                // layout a 100 px left margin.
                val categoryCreepLayoutParam = RelativeLayout
                    .LayoutParams(
                        ViewGroup
                            .LayoutParams
                            .WRAP_CONTENT,
                        ViewGroup
                            .LayoutParams.MATCH_PARENT
                    )
                    .apply {
                        setMargins(0, 0,
                            100, 0
                        )
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                rootView.findViewById<LinearLayout>(R.id.viewFragment_button_1_layout)
                    .layoutParams =
                    categoryCreepLayoutParam
                val textNovelLayoutParams = RelativeLayout
                    .LayoutParams(
                        ViewGroup
                            .LayoutParams
                            .WRAP_CONTENT,
                        ViewGroup
                            .LayoutParams
                            .MATCH_PARENT
                    )
                    .apply { setMargins(100, 0, 0, 0) }
                rootView.findViewById<LinearLayout>(R.id.viewFragment_button_3_layout)
                    .layoutParams =
                    textNovelLayoutParams
                categoryButton4.visibility = View.GONE
                buttonContainer.weightSum = 2.0f
            }
            5 -> {
                categoryButton1.visibility = View.VISIBLE
                categoryButton2.visibility = View.GONE
                categoryButton3.visibility = View.GONE
                categoryButton4.visibility = View.GONE
                categoryButton5.visibility = View.GONE
                categoryButton6.visibility = View.VISIBLE
                categoryButton7.visibility = View.VISIBLE
                categoryButton8.visibility = View.VISIBLE
            }
            6 -> {
                categoryButton1.visibility = View.VISIBLE
                categoryButton2.visibility = View.GONE
                categoryButton3.visibility = View.GONE
                categoryButton4.visibility = View.GONE
                categoryButton5.visibility = View.VISIBLE
                categoryButton6.visibility = View.VISIBLE
                categoryButton7.visibility = View.GONE
                categoryButton8.visibility = View.VISIBLE
            }
        }
        try {
            // For tab 3 these are app.jsonSections["3A"] and ["3AN"]. A missing key throws on !!
            // and ends bindViews through the outer catch.
            val homeSectionContent =
                app.jsonSections["${contentType}A"]!!.getJSONArray("list")
            val marketingContent =
                app.jsonSections["${contentType}AN"]!!.getJSONArray("list")
            // Only entries with div_ui_type "A1" fill the banner, and if several match, the last
            // one's items win. If none matches, the banner arrays stay null, and the
            // bannerCovers!! below throws and skips the rest of bindViews.
            for (i in 0 until homeSectionContent.length()) {
                if (homeSectionContent.getJSONObject(i).getString("div_ui_type") ==
                    "A1"
                ) {
                    val items =
                        homeSectionContent.getJSONObject(i).getJSONArray("div_item")
                    homeSectionContent.getJSONObject(i).getString("div_title")
                    // Items are ordered by App.sortJsonArray on "weight" before being copied, so
                    // banner order follows that ordering rather than the JSON order.
                    val items1 = App.sortJsonArray(items, "weight", true)
                    if (items1.length() > 0) {
                        // All five arrays get the same length, so one index means the same banner
                        // in every array.
                        bannerIds = Array(items1.length()) { "" }
                        bannerProtocols = Array(items1.length()) { "" }
                        bannerTitles = Array(items1.length()) { "" }
                        bannerCovers = Array(items1.length()) { "" }
                        bannerUrls = Array(items1.length()) { "" }
                        for (j in 0 until items1.length()) {
                            bannerIds!![j] =
                                        items1.getJSONObject(j).getString("id")
                            bannerProtocols!![j] =
                                        items1.getJSONObject(j).getString("protocol")
                            bannerTitles!![j] =
                                        items1.getJSONObject(j).getString("title")
                            bannerCovers!![j] =
                                        items1.getJSONObject(j).getString("imgcover")
                            bannerUrls!![j] =
                                        items1.getJSONObject(j).getString("url")
                        }
                    } else {
                        // An A1 section with no items still yields one fixed fallback banner that
                        // has a cover image but an empty protocol and url. A tap on it only logs
                        // the mkt_ad_click event.
                        bannerIds = arrayOf("")
                        bannerProtocols = arrayOf("")
                        bannerTitles = arrayOf("")
                        bannerCovers = arrayOf("")
                        bannerUrls = arrayOf("")
                        bannerIds!![0] = "25499999"
                        bannerProtocols!![0] = ""
                        bannerTitles!![0] = "登陸活動"
                        bannerCovers!![0] = "https://shop.example/store/ad_img/ad_563.jpg"
                        bannerUrls!![0] = ""
                    }
                }
            }
            // Marketing items are sorted the same way. The arrays are sized from marketingContent
            // and filled from the sorted copy.
            val jsonArray = App.sortJsonArray(
                    marketingContent,
                    "weight",
                    true
                )
            marketingTitles = Array(marketingContent.length()) { "" }
            marketingUrls = Array(marketingContent.length()) { "" }
            marketingProtocols = Array(marketingContent.length()) { "" }
            for (i in 0 until jsonArray.length()) {
                marketingTitles!![i] = jsonArray.getJSONObject(i).getString("title")
                marketingUrls!![i] = jsonArray.getJSONObject(i).getString("url")
                marketingProtocols!![i] = jsonArray.getJSONObject(i).getString("protocol")
            }
            // n covers give n + 2 pages. For 3 covers that is 5: page 0 shows cover 2, pages 1 to
            // 3 show covers 0 to 2, and page 4 shows cover 0.
            bannerImages = arrayOfNulls(bannerCovers!!.size + 2)
            try {
                for (k in 0 until bannerCovers!!.size + 2) {
                    val bannerImage = ImageView(context)
                    bannerImage.scaleType = ImageView.ScaleType.FIT_XY
                    bannerImages[k] = bannerImage
                    // Extra first and last pages show the opposite ends so the banner loops
                    val i = if (k == 0) {
                        bannerCovers!!.size - 1
                    } else if (k == bannerCovers!!.size + 1) {
                        0
                    } else {
                        k - 1
                    }
                    try {
                        val cover: String = bannerCovers!![i]
                        // A cover shorter than 3 characters makes substring throw. The catch below
                        // then loads it through Glide with the default cover as the error image.
                        if (cover.substring(cover.length - 3) == "gif") {
                            // Covers ending in "gif" are loaded through Glide with full disk
                            // caching. Other covers go through Picasso, scaled to fit the view,
                            // with no memory cache and in RGB_565.
                            Glide.with(context!!)
                                .load(bannerCovers!![i])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(bannerImage)
                        } else {
                            Picasso.get().load(bannerCovers!![i])
                                .error(R.drawable.defaultcover)
                                .fit()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .config(Bitmap.Config.RGB_565)
                                .into(bannerImage)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            Glide.with(context!!)
                                .load(bannerCovers!![i])
                                .error(R.drawable.defaultcover)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(bannerImage)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                }
                // Dots match real covers only, so each wrap page lights the same dot as the cover
                // it repeats (see onPageSelected).
                indicatorDots = Array(bannerCovers!!.size) {
                    ImageView(context)
                }
                var i = 0
                while (i < indicatorDots!!.size) {
                    // The first dot starts selected, matching page 1, which initHandler selects
                    // when there is more than one cover.
                    if (i == 0) {
                        indicatorDots!![i].setBackgroundResource(2131231124)
                    } else {
                        indicatorDots!![i].setBackgroundResource(2131231126)
                    }
                    val dotLayoutParam =
                        LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Dot sizes are in pixels: 10 on large screens and 20 otherwise, each dot with
                    // 10 px side margins and a 5 px bottom margin.
                    if (app.isLargeScreen) {
                        dotLayoutParam.width = 10
                        dotLayoutParam.height = 10
                    } else {
                        dotLayoutParam.width = 20
                        dotLayoutParam.height = 20
                    }
                    dotLayoutParam.leftMargin = 10
                    dotLayoutParam.rightMargin = 10
                    dotLayoutParam.bottomMargin = 5
                    pagerDotsContainer.addView(indicatorDots!![i], dotLayoutParam)
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The adapter is set only after bannerImages and indicatorDots exist, because its
            // count and its click mapping read them.
            bannerPager.adapter = BannerPagerAdapter()
            recyclerView = rootView.findViewById(R.id.home_recycler)
            val lm = LinearLayoutManager(context)
            lm.isSmoothScrollbarEnabled = true
            lm.isAutoMeasureEnabled = true
            recyclerView.setHasFixedSize(true)
            // Nested scrolling is off, so the outer NestedScrollView does the scrolling for the
            // list.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = lm
            // BookDetailFragment here is the list adapter, built with the tab position as a string
            // and given this fragment as its host.
            val mAdapter = BookDetailFragment(act, "$contentType")
            mAdapter.host = this
            // contentLayout points at App's shared mask layout, not at a view inside this
            // fragment.
            contentLayout = app.maskLayout
            recyclerView.adapter = mAdapter
            val layout1 = rootView.findViewById<RelativeLayout>(
                R.id.viewfragment_RLayout_BigImage
            )
            // The big-image layout is stored in App under the tab position before its height is
            // set.
            app.bigImageLayouts[contentType] = layout1
            // Height is half the screen: on large screens in landscape it is half the width,
            // otherwise half the height. A screenWidth of 1920 px in landscape gives 960 px.
            if (app.isLargeScreen) {
                if (act.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    println("20180612 現在是橫屏 现在是横屏 ")
                    app.bigImageLayouts[contentType]!!.layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, app.screenWidth / 2
                        )
                } else {
                    println("20180612 現在是豎屏 现在是豎屏 ")
                    app.bigImageLayouts[contentType]!!.layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, app.screenHeight / 2
                        )
                }
            } else {
                layout1.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, app.screenHeight / 2
                )
            }
            // When DefaultFlags.defaultFlag is true, the marketing text, its click listener and
            // the ticker are never set up, so bannerTitleView stays uninitialized.
            if (DefaultFlags.defaultFlag) {
                AppLogger.log("ViewFragment1.init(): BuildConfig.GT_Type")
            } else {
                run {
                    bannerTitleView = rootView.findViewById(R.id.viewfragment_marketing_text)
                    try {
                        // Shows the first title at once; the ticker's first run replaces it
                        // shortly after.
                        if (marketingTitles!!.isNotEmpty()) {
                            bannerTitleView.text = "" + marketingTitles!![0]
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                    rootView.findViewById<View>(R.id.viewfragment_marketing_layout)
                        .setOnClickListener(View.OnClickListener {
                    val titles: Array<String>?
                    try {
                        titles = marketingTitles
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                        return@OnClickListener
                    }
                    val em = ArrayList<String>()
                    val ev = ArrayList<String>()
                    // This is the same map as `actionParams`, not a copy. It is cleared before
                    // each parse, so only the pairs of this click are passed on.
                    val `_params`: HashMap<String, String> = actionParams
                    try {
                        if (titles!!.isNotEmpty()) {
                            selectedMarketingTitle = titles[marketingIndex]
                            categoryName = ""
                            // categoryName is refreshed from the tab position before it is logged.
                            categoryName =
                                MainActivity.getContentTypeName("" + contentType)
                            em.add("item_name")
                            ev.add(
                                (categoryName + "/" + "訊息公告" + "/"
                                        + selectedMarketingTitle)
                            )
                            // The event value joins the category name, a fixed section label and
                            // the title with "/".
                            act.logFirebaseEvent("mkt_msg_click", em, ev)
                            val protocol = marketingProtocols!![marketingIndex]
                            val url = marketingUrls!![marketingIndex]
                            if (protocol != null && protocol != "") {
                                app.homeMask.visibility = View.VISIBLE
                                app.homeMaskProgress.visibility = View.VISIBLE
                                app.loadingView.visibility = View.VISIBLE
                                if (marketingProtocols!![marketingIndex].indexOf("actiontype")
                                    != -1
                                ) {
                                    `_params`.clear()
                                    try {
                                        // Splits "k1=v1&k2=v2" on "&" and then on "=". For
                                        // example, "actiontype=a&id=7" gives actiontype to a and
                                        // id to 7. A trailing "&" leaves no empty piece, because
                                        // dropLastWhile removes it.
                                        val param1 =
                                            marketingProtocols!![marketingIndex].split("&".toRegex())
                                                .dropLastWhile {
                                                    it.isEmpty()
                                                }.toTypedArray()
                                        for (i in param1.indices) {
                                            val subParam = param1[i].split("=".toRegex())
                                                .dropLastWhile {
                                                    it.isEmpty()
                                                }.toTypedArray()
                                            // A piece without a value, such as "id=", has no index
                                            // 1 and throws. The catch stops parsing, but the pairs
                                            // read before it stay in the map.
                                            `_params`.put(subParam[0], subParam[1])
                                        }
                                    } catch (e4: Exception) {
                                        e4.printStackTrace()
                                    }
                                    // This call sits outside the parsing try, so it runs even when
                                    // parsing stopped early, unlike the banner click.
                                    act.handlePanelAction(`_params`)
                                } else {
                                    // The protocol (a book id) is stored in app.bookId before
                                    // loadProductDetail is called, with "ad" as the source.
                                    app.bookId = marketingProtocols!![marketingIndex]
                                    loadProductDetail(
                                        context,
                                        this,
                                        categoryName,
                                        selectedMarketingTitle,
                                        "ad"
                                    )
                                }
                            } else if (url != null && url != "") {
                                // The url branch shows no overlays. It logs a view_works event
                                // whose origin ends with the url itself.
                                val worksKeys = ArrayList<String>()
                                val worksValues = ArrayList<String>()
                                worksKeys.add("item_name")
                                worksValues.add("")
                                worksKeys.add("origin")
                                worksValues.add("/市集/" + categoryName + "/" + "訊息公告" + "/"
                                        + marketingUrls!![marketingIndex])
                                act.logFirebaseEvent("view_works", worksKeys, worksValues)
                                // Opening the browser needs the live host activity; when it is
                                // gone, the tap only logs.
                                val act2 = getHostActivity()
                                if (act2 == null) {
                                    AppLogger.log("viewfragment_marketing_layout.onClick(): act2 == null")
                                    return@OnClickListener
                                }
                                InAppBrowserAct.UrlHelper.showInBrowser(
                                    act2,
                                    marketingUrls!![marketingIndex]
                                )
                            }
                        }
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                        })
                    // The ticker starts 100 ms after setup, and only when there is at least one
                    // marketing item. tickerHandler keeps the handler for onDestroyView.
                    val handler = Handler()
                    tickerHandler = handler
                    val switchTask: Runnable = TextSwitchTask(handler)
                    if (marketingContent.length() > 0) {
                        handler.postDelayed(switchTask, 100)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Without a host activity it logs and returns, leaving every view field unbound.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val act = getHostActivity()
        if (act == null) {
            AppLogger.log("ViewFragment1.onActivityCreated(): act == null")
            return
        }
        try {
            // A JSONException here leaves categoryType, categoryName or both unset. With
            // categoryType null, button 1 only clears the overlays again.
            categoryType = MainActivity.getHomeTab("" + contentType).getString(
                "categoryType"
            )
            categoryName = MainActivity.getContentTypeName("" + contentType)
        } catch (e: JSONException) {
            AppLogger.log("ViewFragment1.onActivityCreated(): e = $e")
        }
        try {
            // bindViews must run before initHandler, which reads the buttons, bannerPager and
            // indicatorDots that bindViews sets.
            bindViews(act)
            initHandler()
            try {
                // If bindViews stopped before assigning recyclerView, this throws, and the inner
                // catch also skips creating layoutWatcher.
                recyclerView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                        LayoutListener(this)
                    )
                layoutWatcher = ConfigHolder(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (contentType == 4) {
                viewMode = "2"
            } else {
                viewMode = "1"
            }
        } catch (e: Exception) {
            AppLogger.log("ViewFragment1.onActivityCreated(): e  = $e")
            AppLogger.log("ViewFragment1.onActivityCreated(): contenttype_int  = $contentType")
        }
    }

    /**
     * Removes every pending post from both handlers, which stops the banner auto-advance and the
     * ticker, since both would otherwise keep touching this fragment's old views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The check is needed because bannerHandler is lateinit and initHandler may never have
        // run.
        if (::bannerHandler.isInitialized) {
            bannerHandler.removeCallbacksAndMessages(null)
        }
        tickerHandler?.removeCallbacksAndMessages(null)
        tickerHandler = null
    }

    override fun onPageScrolled(
        i: Int, v: Float, i1: Int) {}
    /**
     * Maps page i to a dot. Pages 0 and n both show the last cover and light the last dot; pages 1
     * and n+1 both show the first cover and light dot 0; any other page lights dot i-1. With 3
     * covers, page 2 lights dot 1. It then restarts the auto-advance at 5 s, which keeps the loop
     * running and also delays it after a swipe.
     */
    override fun onPageSelected(i: Int) {
        try {
            if (indicatorDots != null) {
                when (i) {
                    // With one cover n is 1, so this branch also takes page 1 and the next branch
                    // gets only page 2.
                    0, indicatorDots!!.size -> {
                        indicatorDots!![indicatorDots!!.size - 1].setBackgroundResource(
                            2131231124
                        )
                        for (k in 0 until indicatorDots!!.size - 1) {
                            indicatorDots!![k].setBackgroundResource(
                                2131231126
                            )
                        }
                    }
                    1, indicatorDots!!.size + 1 -> {
                        indicatorDots!![0].setBackgroundResource(2131231124)
                        for (k in 1 until indicatorDots!!.size) {
                            indicatorDots!![k].setBackgroundResource(
                                2131231126
                            )
                        }
                    }
                    else -> {
                        // Each pass clears dots 0 and n-1 and lights dot k when k+1 equals i.
                        // Pages reach this branch only when n is at least 3.
                        var k = 1
                        while (k < indicatorDots!!.size - 1) {
                            indicatorDots!![0].setBackgroundResource(2131231126)
                            indicatorDots!![indicatorDots!!.size - 1].setBackgroundResource(
                                2131231126
                            )
                            if (k + 1 == i) {
                                indicatorDots!![k].setBackgroundResource(
                                    2131231124
                                )
                            } else {
                                indicatorDots!![k].setBackgroundResource(
                                    2131231126
                                )
                            }
                            k++
                        }
                    }
                }
                bannerHandler.removeCallbacks(bannerRunnable)
                bannerHandler.postDelayed(bannerRunnable, 5000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * At state 0 (idle), a wrap page is swapped without animation for the real page it copies:
     * page 0 jumps to n, and page n+1 jumps to 1. With 3 covers, settling on page 4 jumps to page
     * 1. The jump fires onPageSelected again, which lights the same dot.
     */
    override fun onPageScrollStateChanged(i: Int) {
        if (i == 0) {
            try {
                if (bannerPager.currentItem == 0) {
                    bannerPager.setCurrentItem(bannerImages.size - 2, false)
                } else if (bannerPager.currentItem == bannerCovers!!.size + 1) {
                    bannerPager.setCurrentItem(1, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Serves the prebuilt bannerImages. Views are only added to and removed from the container
     * here, never created.
     */
    inner class BannerPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return bannerImages.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Pages are the ImageViews themselves, so identity is the match test.
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(bannerImages[position])
        }

        /**
         * Attaches a click listener carrying this page's cover index, using the same page-to-cover
         * mapping as onPageSelected, then adds the prebuilt view at index 0.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            try {
                if (indicatorDots != null) {
                    val index: Int
                    when (position) {
                        // Pages 0 and n show the last cover, index n-1; pages 1 and n+1 show the
                        // first cover, index 0.
                        0, indicatorDots!!.size -> {
                            index = bannerIds!!.size - 1
                            bannerImages[position]!!
                                .setOnClickListener(BannerClickListener(index))
                        }
                        1, indicatorDots!!.size + 1 -> {
                            index = 0
                            bannerImages[position]!!
                                .setOnClickListener(BannerClickListener(index))
                        }
                        else -> {
                            index = position - 1
                            bannerImages[position]!!
                                .setOnClickListener(BannerClickListener(index))
                        }
                    }
                }
                container.addView(bannerImages[position], 0)
                return bannerImages[position]!!
            } catch (e: Exception) {
                e.printStackTrace()
                // No page view: the container matches no page, so nothing is shown here.
                return container
            }
        }

        /**
         * Handles a tap on cover bannerIndex in the parallel banner arrays. After the mkt_ad_click
         * event is logged, protocol "upoint" goes to the stored-value flow, and any other
         * non-empty protocol is an action or a book id as in the marketing click. Only an empty
         * protocol with a non-empty url opens the browser.
         */
        inner class BannerClickListener(private val bannerIndex: Int) :
            View.OnClickListener {
            override fun onClick(v: View) {
                val bannerName = bannerTitles!![bannerIndex]
                val realIndex = bannerIndex
                val typeName = MainActivity.getContentTypeName("" + contentType)
                val em = ArrayList<String>()
                val ev = ArrayList<String>()
                em.add("item_name")
                ev.add(typeName + "/" + "輪播廣告" + "/" + bannerName)
                val act = activity as MainActivity
                act.logFirebaseEvent("mkt_ad_click", em, ev)
                if ((bannerProtocols!![realIndex]) != null &&
                    bannerProtocols!![realIndex] == "upoint"
                ) {
                    // loginFlag acts as a tap guard. It is cleared here and set again by
                    // SetLoginFlagRunnable 300 ms later, so taps in between do nothing.
                    if (app.loginFlag) {
                        app.loginFlag = false
                        app.resetState()
                        val token = app.cookie
                        // A non-empty cookie opens ReserveValueFragment directly. Otherwise,
                        // isLoggedIn returning true shows the member login page with the return
                        // page set, and false shows the network-error layout.
                        if (token != null && token != "") {
                            FragmentNavigator.open(
                                activity,
                                PageType.HomeFragment,
                                ReserveValueFragment(),
                                ReserveValueFragment.pageType
                            )
                        } else if ((app.isLoggedIn(activity))) {
                            app.loginReturnPage = PageType.UserInformation_v1_ReserveValue
                            (activity as MainActivity).showMemberLoginPage()
                        } else {
                            // The handler is handed to app so the network-error layout's reload
                            // reports back to this listener.
                            app.pageHandler = this.LoginResultHandler()
                            app.networkAbnormalLayout.visibility = View.VISIBLE
                        }
                        // Posted after whichever branch ran, so the guard is released every time.
                        Handler().postDelayed(
                        this.SetLoginFlagRunnable(), 300)
                    }
                } else if (((bannerProtocols!![realIndex]) != null) &&
                    (bannerProtocols!![realIndex] != "")) {
                    app.homeMask.visibility = View.VISIBLE
                    app.homeMaskProgress.visibility = View.VISIBLE
                    app.loadingView.visibility = View.VISIBLE
                    // Parsed like the marketing protocol, but here handlePanelAction sits inside
                    // the try, so it is skipped when a piece has no value.
                    if (bannerProtocols!![realIndex].indexOf("actiontype") != -1) {
                        actionParams.clear()
                        try {
                            val params = bannerProtocols!![realIndex].split("&")
                                .dropLastWhile {
                                it.isEmpty()
                            }.toTypedArray()
                            for (i in params.indices) {
                                val subParams = params[i].split("=")
                                    .dropLastWhile {
                                    it.isEmpty()
                                }.toTypedArray()
                                actionParams.put(subParams[0], subParams[1])
                            }
                            (activity as MainActivity).handlePanelAction(
                                actionParams)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // The protocol (a book id) is stored in app.bookId before loadProductDetail
                        // is called, with "banner" as the source.
                        app.bookId = bannerProtocols!![realIndex]
                        loadProductDetail(
                            context, this@BookDetailFragment2, typeName, bannerName, "banner"
                        )
                    }
                } else if (((bannerUrls!![realIndex]) != null) && ((bannerUrls!![realIndex]) != "")) {
                    // Logs view_works with an origin path built from the tab name and the banner
                    // title, not the url.
                    val worksKeys = ArrayList<String>()
                    val worksValues = ArrayList<String>()
                    worksKeys.add("item_name")
                    worksValues.add("")
                    worksKeys.add("origin")
                    worksValues.add(
                        "/市集" + "/" + typeName + "/" + "廣告" + "/" + "輪播廣告" + "/"
                                + bannerName)
                    (activity as MainActivity)
                        .logFirebaseEvent(
                            "view_works", worksKeys, worksValues
                        )
                    val act2: MainActivity? = getHostActivity()
                    if (act2 != null) {
                        // Cookies are synced for the url before the browser starts, and the
                        // activity's clearCookiesLauncher is passed along.
                        MainActivity.syncCookies(
                            act2.app, bannerUrls!![realIndex]
                        )
                        InAppBrowserAct.launchBrowser(act2, bannerUrls!![realIndex], act2.clearCookiesLauncher)
                    } else AppLogger.log("instantiateItem.onClick(): act == null")
                }
            }

            /**
             * Installed as app.pageHandler when the network-error layout is shown, and it reacts
             * only to message code 1001. It re-enables loginFlag; when isLoggedIn is true it hides
             * the error layout and opens the member login page with the reserve-value return page,
             * otherwise it shows the loading view for 300 ms.
             */
            inner class LoginResultHandler : Handler() {
                override fun handleMessage(msg: Message) {
                    if (msg.what == 1001) {
                        app.loginFlag = true
                        if ((app.isLoggedIn(activity))) {
                            app.networkAbnormalLayout.visibility = View.GONE
                            app.loginReturnPage = PageType.UserInformation_v1_ReserveValue
                            (activity as MainActivity).showMemberLoginPage()
                        } else {
                            app.loadingView.visibility = View.VISIBLE
                            Handler().postDelayed(this.HideLoadingRunnable(), 300)
                        }
                    }
                }

                /**
                 * Ends the 300 ms loading flash posted by handleMessage.
                 */
                inner class HideLoadingRunnable : Runnable {
                    override fun run() {
                        app.loadingView.visibility = View.GONE
                    }
                }
            }

            /**
             * Restores loginFlag 300 ms after a guarded banner tap.
             */
            inner class SetLoginFlagRunnable : Runnable {
                override fun run() {
                    app.loginFlag = true
                }
            }
        }

    }

    /**
     * Each run fades the marketing text out over 400 ms, and when that ends FlipAnimationListener
     * switches to the next title and fades it in over 400 ms. The task reposts itself every 5 s on
     * the same handler until onDestroyView removes its callbacks. The first run, 100 ms after
     * setup, replaces title 0 with title 1.
     */
    inner class TextSwitchTask(handler: Handler) : Runnable {
        var handler: Handler

        init {
            this.handler = handler
        }

        override fun run() {
            val fadeOut = AlphaAnimation(1.0f, 0.0f)
            fadeOut.duration = 400
            val fadeIn = AlphaAnimation(0.0f, 1.0f)
            fadeIn.duration = 400
            bannerTitleView.startAnimation(fadeOut)
            fadeOut.setAnimationListener(FlipAnimationListener(fadeIn))
            // Reposting here rather than in the listener gives a fixed 5 s period counted from
            // each run's start.
            handler.postDelayed(this, 5000)
        }

        inner class FlipAnimationListener(private val mFadein: AlphaAnimation) :
            Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(_animation: Animation?) {
                // Wraps to 0 after the last title, so with 3 titles the index goes 0, 1, 2, 0.
                // With one title it stays 0 and the same text fades back in.
                if ((marketingIndex < marketingTitles!!.size - 1)) {
                    marketingIndex++
                } else {
                    marketingIndex = 0
                }
                bannerTitleView.setText(marketingTitles!![marketingIndex].toString())
                bannerTitleView.startAnimation(mFadein)
            }

            override fun onAnimationRepeat(animation: Animation) {}

        }

    }
}
