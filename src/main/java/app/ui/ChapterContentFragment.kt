package app.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.model.PageType
import app.net.OkHttpTask
import app.tracking.AnalyticsEvent
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.BanViewPager
import com.galmebex.ccstore.customclass.TouchyWebView
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * 文章頁: the chapters of app.bookInfo's book in a pager, one page per chapter, opened at
 * `position`. A page shows its chapter's text from ShowStoreProductChapterContent, or the buy
 * panel while the chapter is paid and not bought; without a network, the text stored on this
 * device (ChapterLoader). The page views and their buy panels are built by NovelChapterContent,
 * which extends this class; newInstance and a plain ChapterContentFragment() make one.
 */
open class ChapterContentFragment protected constructor() : BaseFragment<MainActivity>() {
    @JvmField var app: App = App.instance
    lateinit var rootView: View
    @JvmField var bookId: String = ""
    /** The chapter now shown; its id is chapterId. */
    @JvmField var currentChapterIndex = 0
    @JvmField var pageIndex = 0
    @JvmField var chapterId = ""
    @JvmField var chapters = JSONArray()
    /** The book's chapters taken off the store, for the 已下架 tab; nothing fills it, so 目錄 is the only tab. */
    @JvmField var chapterList = JSONArray()
    @JvmField var chapterIds = arrayOfNulls<String>(0)
    @JvmField var chapterNames = arrayOfNulls<String>(0)
    /** isfree, point and right of each chapter. */
    @JvmField var chapterPoints = arrayOfNulls<String>(0)
    @JvmField var chapterPointCosts = arrayOfNulls<String>(0)
    @JvmField var chapterRights = arrayOfNulls<String>(0)
    @JvmField var pageViews = arrayOfNulls<View>(0)
    @JvmField var altPageViews = arrayOfNulls<View>(0)
    @JvmField var webViews = arrayOfNulls<TouchyWebView>(0)
    /** The web views of the second pager's pages, index-aligned with altPageViews. */
    @JvmField var altWebViews = arrayOfNulls<TouchyWebView>(0)
    @JvmField var pageLayouts = arrayOfNulls<RelativeLayout>(0)
    @JvmField var pageLabels = arrayOfNulls<TextView>(0)
    @JvmField var checkBoxes = arrayOfNulls<CheckBox>(0)
    @JvmField var remainingPointViews = arrayOfNulls<TextView>(0)
    @JvmField var bottomLayout: RelativeLayout? = null
    @JvmField var rootLayout: RelativeLayout? = null
    @JvmField var dialogLayout: RelativeLayout? = null
    @JvmField var remainingPointLayout: RelativeLayout? = null
    @JvmField var countView: TextView? = null
    @JvmField var batchTextView: TextView? = null
    @JvmField var chapterPointView: TextView? = null
    @JvmField var titleView2: TextView? = null
    lateinit var chapterTitleView: TextView
    @JvmField var buyIcon: ImageView? = null
    lateinit var overlayLayout: View
    /** The chapter list panel at the bottom (its 目錄 tab opens the list); it slides with overlayLayout as the page scrolls. */
    lateinit var contentLayout: View
    @JvmField var viewPager: ViewPager? = null
    @JvmField var tabLayout: TabLayout? = null
    lateinit var pager: BanViewPager
    @JvmField var secondaryPager: BanViewPager? = null
    /** media_uid and media_url of the shown chapter's images, index-aligned. */
    @JvmField var mediaUids: Array<String?>? = null
    @JvmField var mediaUrls: Array<String?>? = null
    /** The media item ContentResponseHandler saves next, and its pending step. */
    @JvmField var activeIndex = 0
    @JvmField var pendingAction: Runnable? = null
    @JvmField var isPendingLoad: Boolean = false
    /** True while the title bar and the bottom panel are shown. */
    @JvmField var barsShown: Boolean = true
    @JvmField var scrollUpDistance = 0
    /** The page's scrollY at the previous scroll event. */
    @JvmField var lastScroll = 0
    @JvmField var scrollAnchorY = 0
    /** The saved cover of the book, once BookCoverSaver has written it. */
    @JvmField var cacheFile: File? = null
    /** The cover fallback's Picasso target, held here while it loads (Picasso holds targets weakly). */
    @JvmField var coverTarget: com.squareup.picasso.Target? = null
    /** True while the back key's ChapterOpenResponse keeps the last-read chapter before the reader is left. */
    @JvmField var isLeaving = false
    /** True once the whole book is bought here (PointDeductCallback). */
    @JvmField var isBusy = false
    /** Page colour: white, light_blue, light_green, orange or black. */
    @JvmField var backgroundColor = "white"
    /** The theme's font size and line height: positions in fontSizes and lineHeights. */
    @JvmField var fontSizeIndex = 3
    @JvmField var lineHeightIndex = 1
    @JvmField var fontSizes: List<String> = sizes(48)
    @JvmField var lineHeights: List<String> = listOf("1.5em", "1.8em", "2.1em", "2.4em")
    /**
     * Topic pages (content type 4): font sizes by fontSizeIndex and line heights by lineHeightIndex of
     * their headings, paragraphs, prefaces, quotes, captions, keyword and book boxes and author.
     */
    @JvmField var h1FontSizes = sizes(60)
    @JvmField var h2FontSizes = sizes(52)
    @JvmField var paragraphFontSizes = sizes(48)
    @JvmField var prefaceFontSizes = sizes(46)
    @JvmField var quoteFontSizes = sizes(46)
    @JvmField var captionFontSizes = sizes(40)
    @JvmField var keywordBoxTitleFontSizes = sizes(50)
    @JvmField var bookBoxTitleFontSizes = sizes(50)
    @JvmField var keywordFontSizes = sizes(44)
    @JvmField var authorFontSizes = sizes(42)
    @JvmField var listTitleFontSizes = sizes(44)
    @JvmField var h1LineHeights = lineHeights
    @JvmField var h2LineHeights = lineHeights
    @JvmField var paragraphLineHeights = lineHeights
    @JvmField var prefaceLineHeights = lineHeights
    @JvmField var quoteLineHeights = lineHeights
    @JvmField var captionLineHeights = lineHeights
    @JvmField var keywordBoxTitleLineHeights = lineHeights
    @JvmField var bookBoxTitleLineHeights = lineHeights
    @JvmField var keywordLineHeights = lineHeights
    @JvmField var listTitleLineHeights = lineHeights
    /** Room below a page's text for the bottom panel, in CSS pixels. */
    @JvmField var contentPaddingBottom = 300
    /** The slide hint of each page of the second pager, index-aligned with altPageViews. */
    @JvmField var footerViews = arrayOfNulls<View>(0)

    override fun createView(host: BaseActivity?, inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.fragment_novelchaptercontent, container, false)
        rootView = root
        app = (host as MainActivity).app
        // Opened without arguments it starts at the first chapter of app.bookId.
        bookId = arguments?.getString("bookId") ?: app.bookId
        currentChapterIndex = arguments?.getInt("position") ?: currentChapterIndex
        app.lastChapterIndex = currentChapterIndex  // the page whose checkbox ChapterContentCallback reads first
        App.currentPage = contentType
        // The reader has no status-bar spacer of its own: the activity's shows above it (a work's page in 創作 hides it).
        app.topStatusView.visibility = View.VISIBLE
        // The theme the reader was left with (MainActivity stores the defaults at the start).
        val theme = host.getSharedPreferences("NovelChapterContent_themeData", Context.MODE_PRIVATE)
        fontSizeIndex = theme.getInt("NovelChapterContent_TextSizeListposition", fontSizeIndex)
        lineHeightIndex = theme.getInt("NovelChapterContent_LineHeightPosition", lineHeightIndex)
        backgroundColor = theme.getString("NovelChapterContent_BackgroundColor", backgroundColor)!!
        chapterTitleView = root.findViewById(R.id.fragment_novelchaptercontent_title)
        buyIcon = root.findViewById(R.id.novelchaptercontent_buy_icon)
        overlayLayout = root.findViewById(R.id.novelchaptercontent_toplayout)
        contentLayout = inflater.inflate(R.layout.novelchaptercontent_action_list, root as ViewGroup, false)
        root.addView(contentLayout)
        // The chapter list shows only once its 目錄 tab is tapped; a second tap or a row's tap
        // (App.openChapter) puts it away.
        val list = contentLayout.findViewById<View>(R.id.novelchaptercontent_layout_action_list_container)
        app.sideMenuContent = list
        contentLayout.findViewById<TabLayout>(R.id.novelchaptercontent_layout_action_list_tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = app.setBottomBarState(if (list.isShown) "hide" else "show", false)
        })
        instance = this
        try {
            // In reading order, whatever order the list was asked in (閱讀 asks newest first).
            chapters = App.sortJsonArray(app.chapterResponse.getJSONArray("list"), "order", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        app.chapterList = chapters
        val n = chapters.length()
        chapterIds = arrayOfNulls(n)
        chapterNames = arrayOfNulls(n)
        chapterPoints = arrayOfNulls(n)
        chapterPointCosts = arrayOfNulls(n)
        chapterRights = arrayOfNulls(n)
        pageViews = arrayOfNulls(n)
        altPageViews = arrayOfNulls(n)
        webViews = arrayOfNulls(n)
        altWebViews = arrayOfNulls(n)
        footerViews = arrayOfNulls(n)
        pageLayouts = arrayOfNulls(n)
        pageLabels = arrayOfNulls(n)
        checkBoxes = arrayOfNulls(n)
        remainingPointViews = arrayOfNulls(n)
        app.chapterFlags = ArrayList()
        for (i in 0 until n) {
            val chapter = chapters.getJSONObject(i)
            chapterIds[i] = chapter.optString("chapter_id")
            chapterNames[i] = Html.fromHtml(chapter.optString("title")).toString()
            chapterPoints[i] = chapter.optString("isfree")
            chapterPointCosts[i] = chapter.optString("point")
            chapterRights[i] = chapter.optString("right")
            app.chapterFlags.add(chapter.optString("right"))
        }
        PagerSetupThread(this as NovelChapterContent).start()
        // The loader marks the shown chapter in the 目錄 list (app.chapterListAdapter): it starts
        // once that list is built.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                if (f !is ChapterListFragment) return
                fm.unregisterFragmentLifecycleCallbacks(this)
                ChapterContentLoader(this@ChapterContentFragment as NovelChapterContent).start()
            }
        }, false)
        return root
    }

    /**
     * Builds the page of chapter i (web view and buy panel, its 剩餘點數 the member's balance as the app holds it,
     * none for a guest); a book sold whole asks the price for its buy-all box when online.
     */
    fun changePageView(i: Int) {
        (this as NovelChapterContent).ChapterPageLoader(i).run()
        app.pointBalance?.let { remainingPointViews[i]?.text = "$it 點" }
        val chargeType = app.bookInfo.optString("charge_type", "1")
        if ((chargeType == "0" || chargeType == "2") && app.isNetworkAvailable(context)) {
            val task = OkHttpTask(App.currentActivity, PointAuthCallback(this), 0)
            task.resultCallback = ChargePointCallback(this, i)
            task.setStatusCode("0")
            task.cookie = app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/PointAuth")
        }
    }

    /** Builds page i of the second pager, where ChapterLoader shows the text stored on this device. */
    fun changePageViewFallback(i: Int) {
        val v = LayoutInflater.from(activity).inflate(R.layout.fragment_novelchaptercontent_viewpager, null)
        altWebViews[i] = v.findViewById(R.id.fragment_novelchaptercontent_webview)
        altWebViews[i]!!.setOnScrollChangeListener(ScrollStateListener((this as NovelChapterContent).ChapterPageLoader(i)))
        footerViews[i] = v.findViewById(R.id.fragment_novelchaptercontent_buytlayout_RelativeLayout)
        altPageViews[i] = v
    }

    fun applyThemeColor(i: Int) {
        webViews[i]?.setBackgroundColor(themeColor())
    }

    fun applyThemeColorAlt(i: Int) {
        altPageViews[i]?.setBackgroundColor(themeColor())
    }

    private fun themeColor(): Int = when (backgroundColor) {
        "light_blue" -> Color.parseColor("#B8D5EA")
        "light_green" -> Color.parseColor("#D7E8CA")
        "orange" -> Color.parseColor("#FFFADC")
        "black" -> Color.BLACK
        else -> Color.WHITE
    }

    /**
     * Makes chapter i the shown one and asks the server for its text; without a network the
     * second pager shows the text stored on this device instead.
     */
    fun selectChapter(i: Int) {
        currentChapterIndex = i
        arguments?.putInt("position", i)  // a view built again (back from 儲值點數) opens here
        pageIndex = i
        chapterId = chapterIds[i] ?: ""
        chapterTitleView.text = chapterNames[i]
        app.currentChapterIndex = i  // the chapter list marks this row
        app.chapterListAdapter?.notifyDataSetChanged()
        if (!app.isNetworkAvailable(context)) {
            pager.setOnPageChangeListener(ChapterPageListener())  // swipes and the chapter list still turn it
            pager.visibility = View.GONE
            secondaryPager?.visibility = View.VISIBLE
            if (secondaryPager?.currentItem != i) secondaryPager?.setCurrentItem(i, false)
            loadStoredChapter(i)
            return
        }
        app.loadingView.visibility = View.VISIBLE
        val task = OkHttpTask(App.currentActivity, ChapterContentParams(this, chapterId), 0)
        task.resultCallback = ChapterContentCallback(i, requireContext(), this)
        task.setStatusCode("0")
        task.cookie = app.cookie
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/ShowStoreProductChapterContent")
    }

    /**
     * The reader's start (ChapterContentLoader): page i of the second pager gets the text stored
     * on this device, then (once the loader has set up the pagers) the starting chapter is selected.
     */
    fun showChapter(activity: android.app.Activity?, i: Int) {
        loadStoredChapter(i)
        preloadChapter(currentChapterIndex)
    }

    /** Page i of the second pager shows chapter i's text as stored on this device (or that it is not downloaded). */
    fun loadStoredChapter(i: Int) {
        if (altPageViews[i] == null) changePageViewFallback(i)
        ChapterLoader(this, i).run()
    }

    /** Asks again for the text of the chapter now shown. */
    fun loadChapterContent() {
        selectChapter(currentChapterIndex)
    }

    /** Selects chapter i once the activity can take it. */
    fun preloadChapter(i: Int) {
        Handler().postDelayed({ selectChapter(i) }, 100)
    }

    /**
     * Writes app.chapterContent's text into chapter page i in the theme's colour, font size and
     * line height; `empty` marks a chapter with no text. Its image markers become the images
     * (media_uid/media_url in mediaUids/mediaUrls), and the next swipe is taken once it shows.
     */
    @JvmOverloads
    fun loadChapter(i: Int, empty: Boolean = false) {
        val webView = webViews[i] ?: return
        var content = if (empty) "" else app.chapterContent.optString("content")
        val uids = mediaUids
        val urls = mediaUrls
        if (!empty && uids != null && urls != null) {
            for (k in uids.indices) {
                content = content.replace("<!--image" + uids[k] + "-->", "<br><div class=\"" + uids[k] + "\" style=\"position:relative;\">"
                        + "<img src=\"" + urls[k] + "\" style=\"max-width: 100%;height:auto;margin:25px auto;display:block;\"/></div><br>")
            }
        }
        val textColor = if (backgroundColor == "black") "#FFFFFF" else "#000000"
        val html = ("<!DOCTYPE html><html><head><style type=\"text/css\">"
                + ".title {padding: 60px;height: auto;text-align: center;}"
                + ".content {padding-right: 50px;padding-left: 50px;padding-bottom: " + contentPaddingBottom + "px;height: auto;line-height: 52px;text-align: justify;}"
                + "</style></head><body style=\"line-height: 1em;font-size: " + fontSizes[fontSizeIndex] + "; word-break: break-word; color: " + textColor
                + ";background-color: " + String.format("#%06X", 0xFFFFFF and themeColor()) + ";\">"
                + "<div class=\"title\">" + chapterNames[i] + "</div>"
                + "<div class=\"content\" style=\"line-height: " + lineHeights[lineHeightIndex] + ";\">" + content + "</div></body></html>")
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        webView.settings.blockNetworkImage = false
        app.loadingView.visibility = View.GONE
        Handler().postDelayed({ isPendingLoad = false }, 200)
    }

    /** Asks whether to spend points on chapter i (type "buyChapter") or on the whole book ("buyAll"). */
    fun showPrepaidDialog(type: String, i: Int) {
        AlertDialog.Builder(activity)
                .setMessage(if (type == "buyAll") "確定購買全本?" else "確定扣點閱讀本篇?")
                .setPositiveButton("確定", BuyConfirmListener(this, type, i))
                .setNegativeButton("取消", null)
                .show()
    }

    /** Spends the chapter's points: PointAuth for chapter i. */
    fun buyChapter(i: Int) {
        app.loadingView.visibility = View.VISIBLE
        val task = OkHttpTask(App.currentActivity, ChapterIdParamsProvider(this, i), 0)
        task.resultCallback = ChapterBuyCallback(this, i)
        task.setStatusCode("1")
        task.cookie = app.cookie
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/PointAuth")
    }

    /** Buys the whole book: PointAuth with check "all"; PointDeductCallback marks every chapter bought. */
    fun authenticateForPurchase(i: Int) {
        app.loadingView.visibility = View.VISIBLE
        val task = OkHttpTask(App.currentActivity, ChapterCheckParams(this), 0)
        task.resultCallback = PointDeductCallback(this as NovelChapterContent, i)
        task.setStatusCode("1")
        task.cookie = app.cookie
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/PointAuth")
    }

    /**
     * After a purchase ("buy") or a deleted download ("delete") the chapter list's rows are drawn
     * again; the bought chapters' rights are set by markChapterPurchased and markWholeBookPurchased.
     */
    fun handleChapterAction(bookId: String, chapterId: String?, action: String) {
        chapterListFragment()?.updateChapters(bookId, null, action)
    }

    /** The chapter list of the 目錄 tab, once its page is built. */
    fun chapterListFragment(): ChapterListFragment? =
        if (isAdded) childFragmentManager.fragments.firstOrNull { it is ChapterListFragment } as ChapterListFragment? else null

    inner class ChapterPageListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            selectChapter(position)
        }
        override fun onPageScrollStateChanged(state: Int) {}
    }

    companion object {
        @JvmField
        val contentType = PageType.NovelChapterContent

        /** The book page opens a plain ChapterContentFragment(): the reader with its page builder. */
        @JvmStatic
        operator fun invoke(): ChapterContentFragment = NovelChapterContent()

        /** Seven font sizes around base, in CSS pixels; the theme picks one by position. */
        @JvmStatic
        fun sizes(base: Int): List<String> = (-3..3).map { (base + 4 * it).toString() + "px" }

        /** The slide hint under a page's text; shown once the page has loaded. */
        @JvmStatic
        fun buildStyledText(f: ChapterContentFragment, flag: String?, i: Int, chapterId: String?): String =
            "<div id=\"showFlag2018\" style=\"display: none; text-align: center; color: #7a7a7a;\">左右滑動切換章節</div>"

        /** A saved image as base64 for a data URI; empty when there is none. */
        @JvmStatic
        fun encodeBitmapToBase64(bitmap: android.graphics.Bitmap?): String {
            if (bitmap == null) return ""
            val out = java.io.ByteArrayOutputStream()
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out)
            return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.DEFAULT)
        }

        /** The reader made last; set when its view is built. */
        @JvmField
        var instance: ChapterContentFragment? = null

        /** Chapter list of the book (ShowStoreProductChapter); ChapterInfoListener then asks for chapterId's text. */
        @JvmStatic
        fun fetchChapterInfo(context: Context, f: ChapterContentFragment, chapterId: String?) {
            val task = OkHttpTask(App.currentActivity, ChapterRequestParams5(f, f.app.account), 0)
            task.resultCallback = ChapterInfoListener(context, f as NovelChapterContent, chapterId)
            task.setStatusCode("0")
            task.cookie = f.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/ShowStoreProductChapter")
        }

        /** Text of chapter `index` (ShowStoreProductChapterContent), shown by DetailResponseHandler. */
        @JvmStatic
        fun fetchChapterContent(f: NovelChapterContent, context: Context, chapterId: String?, index: Int) {
            val task = OkHttpTask(App.currentActivity, ChapterRequestParams9(f, index), 0)
            task.resultCallback = DetailResponseHandler(f, context, chapterId, index)
            task.setStatusCode("0")
            task.cookie = f.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/ShowStoreProductChapterContent")
        }

        /** Topic chapters: the recommended chapters are cached by KeywordChapterCallback before chapter `index` is shown. */
        @JvmStatic
        fun fetchKeywordRecommendations(f: NovelChapterContent, context: Context, chapterId: String?, index: Int) {
            val task = OkHttpTask(App.currentActivity, ChapterRequestParams11(f, chapterId), 0)
            task.resultCallback = KeywordChapterCallback(f, context, chapterId, index)
            task.setStatusCode("0")
            task.cookie = f.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/KeywordRecommendChapter")
        }

        /** Saves the book's cover from `url` under folder/BookCover/bookId/. */
        @JvmStatic
        fun startChapterLoad(f: ChapterContentFragment, bookId: String?, folder: String?, url: String?) {
            Thread(ChapterLoadThread(f, url, folder, bookId)).start()
        }

        /** Saves the cover, then asks for the shown chapter's text, while the reader is attached. */
        @JvmStatic
        fun downloadImageIfAttached(f: ChapterContentFragment, bookId: String?, folder: String?, url: String?) {
            if (f.isAdded) Thread(ImageRetryRunnable(f, url, folder, bookId)).start()
        }

        /** The cover could not be saved from its URL: the bundled default cover is saved instead. */
        @JvmStatic
        fun downloadImage(f: ChapterContentFragment, bookId: String?, folder: String?, url: String?) {
            Thread(BookCoverSaver3(f, folder, bookId, url)).start()
        }

        @JvmStatic
        fun newInstance(position: Int, bookId: String?): NovelChapterContent {
            val fragment = NovelChapterContent()
            val args = Bundle()
            args.putInt("position", position)
            args.putString("bookId", bookId)
            fragment.arguments = args
            return fragment
        }

        /** The chapter is bought: its right is set and its text is fetched again. */
        @JvmStatic
        fun markChapterPurchased(f: ChapterContentFragment, position: Int) {
            f.chapterRights[position] = "Y"
            f.app.chapterList.getJSONObject(position).put("right", "Y")  // what 全部下載 reads
            f.pageLayouts[position]?.visibility = View.GONE
            f.selectChapter(position)
        }

        /** The whole book is bought: every chapter's right is set and chapter position is shown again. */
        @JvmStatic
        fun markWholeBookPurchased(f: ChapterContentFragment, position: Int) {
            for (i in f.chapterRights.indices) {
                f.chapterRights[i] = "Y"
                f.app.chapterList.getJSONObject(i).put("right", "Y")
                f.pageLayouts[i]?.visibility = View.GONE
            }
            f.handleChapterAction(f.bookId, null, "buy")
            f.selectChapter(position)
        }

        /** Topics (content type 4) load their recommended chapters before the text is shown. */
        @JvmStatic
        fun fetchKeywordRecommend(f: ChapterContentFragment, context: Context, chapterId: String?, empty: Boolean) {
            val task = OkHttpTask(App.currentActivity, ChapterIdParams5(f, chapterId), 0)
            task.resultCallback = KeywordRecommendChapterCallback(f, context, chapterId, empty)
            task.setStatusCode("0")
            task.cookie = f.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/KeywordRecommendChapter")
        }

        @JvmStatic
        fun returnToPreviousPage(f: ChapterContentFragment) {
            f.activity?.onBackPressed()
        }

        @JvmStatic
        fun sendScreenViewGa4(f: ChapterContentFragment, channelName: String?, book: JSONObject, title: String?) {
            val act = f.hostActivity ?: return
            act.trackScreen(AnalyticsEvent("市集/文章頁/" + channelName + "/" + book.optString("title") + "/" + title,
                    "reader_event", null, "讀創故事_channel_Android", null))
        }
    }
}
