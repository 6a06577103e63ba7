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
 * panel while the chapter is paid and not bought. The page views and their buy panels are built by
 * NovelChapterContent, which extends this class; newInstance makes one.
 */
open class ChapterContentFragment : BaseFragment<MainActivity>() {
    @JvmField var app: App = App.instance
    lateinit var rootView: View
    @JvmField var bookId: String = ""
    /** The chapter now shown; its id is chapterId. */
    @JvmField var chapterCount = 0
    @JvmField var count = 0
    @JvmField var chapterId = ""
    @JvmField var chapters = JSONArray()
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
    /** The chapter list panel at the bottom; it slides with overlayLayout as the page scrolls. */
    lateinit var contentLayout: View
    @JvmField var viewPager: ViewPager? = null
    @JvmField var tabLayout: TabLayout? = null
    lateinit var pager: BanViewPager
    @JvmField var secondaryPager: BanViewPager? = null
    /** media_uid and media_url of the shown chapter's images, index-aligned. */
    @JvmField var accountIds: Array<String?>? = null
    @JvmField var guestLabels: Array<String?>? = null
    /** The media item ContentResponseHandler saves next, and its pending step. */
    @JvmField var activeIndex = 0
    @JvmField var pendingAction: Runnable? = null
    @JvmField var isPendingLoad: Boolean = false
    /** True while the title bar and the bottom panel are shown. */
    @JvmField var isLoading: Boolean = true
    @JvmField var scrollState = 0
    /** The page's scrollY at the previous scroll event. */
    @JvmField var lastScroll = 0
    @JvmField var colorStep = 0
    /** The saved cover of the book, once BookCoverSaver has written it. */
    @JvmField var cacheFile: File? = null
    /** Page colour: white, light_blue, light_green, orange or black. */
    @JvmField var backgroundColor = "white"

    override fun createView(host: BaseActivity?, inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.fragment_novelchaptercontent, container, false)
        rootView = root
        app = (host as MainActivity).app
        // Opened without arguments it starts at the first chapter of app.bookId.
        bookId = arguments?.getString("bookId") ?: app.bookId
        chapterCount = arguments?.getInt("position") ?: 0
        app.lastChapterIndex = chapterCount  // the page whose checkbox ChapterContentCallback reads first
        App.currentPage = contentType
        chapterTitleView = root.findViewById(R.id.fragment_novelchaptercontent_title)
        buyIcon = root.findViewById(R.id.novelchaptercontent_buy_icon)
        overlayLayout = root.findViewById(R.id.novelchaptercontent_toplayout)
        contentLayout = inflater.inflate(R.layout.novelchaptercontent_action_list, root as ViewGroup, false)
        root.addView(contentLayout)
        instance = this
        root.findViewById<View>(R.id.novelchaptercontent_back).setOnClickListener { activity?.onBackPressed() }
        try {
            chapters = app.chapterResponse.getJSONArray("list")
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
        pageLayouts = arrayOfNulls(n)
        pageLabels = arrayOfNulls(n)
        checkBoxes = arrayOfNulls(n)
        remainingPointViews = arrayOfNulls(n)
        app.chapterFlags = ArrayList()
        for (i in 0 until n) {
            val chapter = chapters.getJSONObject(i)
            chapterIds[i] = chapter.optString("chapter_id")
            chapterNames[i] = Html.fromHtml(chapter.optString("title")).toString()
            chapterRights[i] = chapter.optString("right")
            app.chapterFlags.add(chapter.optString("right"))
        }
        ChapterContentLoader(this as NovelChapterContent).start()
        PagerSetupThread(this).start()
        return root
    }

    /** Builds the page of chapter i (web view and buy panel). */
    fun changePageView(i: Int) {
        (this as NovelChapterContent).ChapterPageLoader(i).run()
    }

    /** The second pager is hidden once the loader has set it up, so its pages stay blank. */
    fun changePageViewFallback(i: Int) {
        altPageViews[i] = View(activity)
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

    /** Makes chapter i the shown one and asks the server for its text. */
    fun selectChapter(i: Int) {
        chapterCount = i
        count = i
        chapterId = chapterIds[i] ?: ""
        chapterTitleView.text = chapterNames[i]
        app.loadingView.visibility = View.VISIBLE
        val task = OkHttpTask(App.currentActivity, ChapterContentParams(this, chapterId), 0)
        task.resultCallback = ChapterContentCallback(i, requireContext(), this)
        task.setStatusCode("0")
        task.cookie = app.cookie
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/ShowStoreProductChapterContent")
    }

    /** Asks again for the text of the chapter now shown. */
    fun loadChapterContent() {
        selectChapter(chapterCount)
    }

    /** Selects chapter i once the activity can take it. */
    fun preloadChapter(i: Int) {
        Handler().postDelayed({ selectChapter(i) }, 100)
    }

    /** Writes app.chapterContent's text into chapter page i; `empty` marks a chapter with no text. */
    @JvmOverloads
    fun loadChapter(i: Int, empty: Boolean = false) {
        val webView = webViews[i] ?: return
        val content = if (empty) "" else app.chapterContent.optString("content")
        val textColor = if (backgroundColor == "black") "#FFFFFF" else "#000000"
        val html = ("<!DOCTYPE html><html><head><style type=\"text/css\">"
                + ".title {padding: 60px;height: auto;text-align: center;}"
                + ".content {padding-right: 50px;padding-left: 50px;height: auto;line-height: 52px;text-align: justify;}"
                + "</style></head><body style=\"word-break: break-word; color: " + textColor + ";\">"
                + "<div class=\"title\">" + chapterNames[i] + "</div>"
                + "<div class=\"content\">" + content + "</div></body></html>")
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        app.loadingView.visibility = View.GONE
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

    /** Buys the whole book: PointAuth with check "all". */
    fun authenticateForPurchase(i: Int) {
        app.loadingView.visibility = View.VISIBLE
        val task = OkHttpTask(App.currentActivity, ChapterCheckParams(this), 0)
        task.resultCallback = ChapterBuyCallback(this, i)
        task.setStatusCode("1")
        task.cookie = app.cookie
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://story.example/dcstore/PointAuth")
    }

    /** A bought book ("buy") gets its chapter rights again, so later pages open without the buy panel. */
    fun handleChapterAction(bookId: String, chapterId: String?, action: String) {
        if (action == "buy") {
            for (i in chapterRights.indices) {
                if (chapterPoints[i] == "0" || chapterPoints[i] == "N") chapterRights[i] = "Y"
            }
        }
    }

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
            f.pageLayouts[position]?.visibility = View.GONE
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
