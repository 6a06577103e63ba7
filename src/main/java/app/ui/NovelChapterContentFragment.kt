/*
 * newInstance packs book and chapter ids and names into arguments, and createView reads them back
 * and records an analytics screen view built from app.bookInfo. onActivityCreated then runs init,
 * which hides the bottom bar, sizes a status-bar spacer, attaches swipe-back and fills a
 * RecyclerView with NovelChapterAdapter. Clicks are off from creation until app.clickDelay has
 * passed. app.pageHandler reruns init and rebinds the buttons when message 1001 arrives, after
 * hiding the shared mask.
 */
package app.ui

import android.os.Bundle
import android.os.Handler
import android.os.Message
import app.navigation.LogAndDialogHelpers
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import app.log.Logger2
import app.model.PageType
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1

open class NovelChapterContentFragment : BaseFragment<MainActivity>() {

    lateinit var app: App
    lateinit var rootView: View
    var bookId: String? = ""
    var bookName: String? = ""
    var chapterId: String? = ""
    var chapterName: String? = ""
    lateinit var backButton: ImageView
    lateinit var searchButton: ImageView
    /**
     * host is cast to MainActivity; a null host fails at the !! on the next use.
     */
    final override fun createView(host: BaseActivity?, inflater: LayoutInflater, container: ViewGroup?): View? {
        val activity = host as MainActivity?
        rootView = inflater.inflate(R.layout.fragment_novelchaptercontentmore, container, false)
        app = activity!!.app
        // Stays off until the delayed runnable in onActivityCreated or message 1001 turns it back
        // on.
        app.clickEnabled = false
        // Uses !!, so a fragment made without newInstance has no arguments and throws here.
        bookId = arguments!!.getString("bookId")
        bookName = arguments!!.getString("bookName")
        chapterId = arguments!!.getString("chapterId")
        chapterName = arguments!!.getString("chapterName")
        // GA4 screen view
        val act = getHostActivity()
        // Each missing piece only logs a warning and skips the screen view; the view is returned
        // either way.
        if (act == null) {
            Logger2.warn("NovelChapterContentMore.prvGa4ScrView(): act == null")
        } else {
            val bookObj = app.bookInfo
            if (bookObj == null) {
                Logger2.warn("NovelChapterContentMore.prvGa4ScrView(): bookObj == null")
            } else {
                val data = BookInformationFragment.BookData.newInstance(bookObj)
                if (data == null) {
                    Logger2.warn("NovelChapterContentMore.prvGa4ScrView(): data == null")
                } else {
                    val chName = MainActivity.getContentTypeName(data.contentType)
                    // The template is filled with the channel name and the book title, in that
                    // order.
                    val screen_name = Analytics2.fillPath(
                            "市集/作品 - 更多設定/[channelName]/[bookName]",
                            chName,
                            data.title)
                    val item = data.toGa4Item(chName)
                    val event = AnalyticsEvent(screen_name, "other_event", Analytics2.SITE,
                            "讀創故事_channel_Android", item)
                    val book_name = data.bookNameParam()
                    val author_name = data.contentAuthorParam()
                    // Default parameters go into the event before it is sent, and the same event
                    // is then stored as this page's current event.
                    act.applyDefaultParams(event)
                    act.trackScreenWithParams(event, book_name, author_name)
                    PageType.setCurrentPageEvent(act.app, screenId, event)
                }
            }
        }
        return rootView
    }

    fun init() {
        App.currentPage = PageType.NovelChapterContentMore
        app.bottomView.setVisibility(View.GONE)
        // getIdentifier returns 0 when the dimension is missing, and getDimensionPixelSize(0) then
        // throws; the caller's try catches it.
        val resourceId = rootView.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val heighe = rootView.context.resources.getDimensionPixelSize(resourceId)
        // A full-width spacer as tall as the status bar.
        rootView.findViewById<FrameLayout>(R.id.NovelChapterContentMore_statusbar).layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heighe)
        App.setupStatusBar(activity)
        // 手指由 左至右 滑動快速返回上一頁
        val swipeBack = rootView.findViewById<View>(R.id.base_v1) as SwipeBackLayout_V1
        swipeBack.attach(App.currentActivity)
        // 遮罩層
        app.maskLayout = rootView.findViewById<View>(R.id.NovelChapterContentMore_Mask) as RelativeLayout
        // A click listener makes the mask clickable, so while visible it takes taps meant for the
        // views beneath it and does nothing with them.
        app.maskLayout!!.setOnClickListener(EmptyNovelClickListener())
        app.maskProgressBar = rootView.findViewById<View>(R.id.NovelChapterContentMore_Mask_progressbar) as ProgressBar
        backButton = rootView.findViewById<View>(R.id.NovelChapterContentMore_TopLayout_back) as ImageView
        App.setTouchFeedback(backButton)
        searchButton = rootView.findViewById<View>(R.id.NovelChapterContentMore_TopLayout_search) as ImageView
        val rv = rootView.findViewById<View>(R.id.NovelChapterContentMore_RecyclerView) as RecyclerView
        val mLayoutManager = LinearLayoutManager(
                context)
        rv.layoutManager = mLayoutManager
        val act = getHostActivity()
        // Without a host activity no adapter is set, so the list stays empty and only a warning is
        // logged.
        if (act != null) {
            val adapter = NovelChapterAdapter(act, bookId, bookName,
                    chapterId, chapterName)
            rv.adapter = adapter
        } else {
            Logger2.warn("NovelChapterContentMore.init(): act == nu;;")
        }
    } // init

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // Replaces any handler already in app.pageHandler. It is made on the main thread, so
            // handleMessage can touch views.
            app.pageHandler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    if (msg.what == 1001) {
                        // Message 1001 reruns all of init, which builds a new adapter and attaches
                        // swipe-back again.
                        app.maskLayout.visibility = View.GONE
                        app.clickEnabled = true
                        init()
                        backButton.setOnClickListener(SearchClickListener2(this@NovelChapterContentFragment))
                        searchButton.setOnClickListener(NoOpClickListener2())
                        app.resetState()
                    }
                }
            }
            init()
            backButton.setOnClickListener(SearchClickListener2(this))
            searchButton.setOnClickListener(NoOpClickListener2())

            // After app.clickDelay ms clicks come back on and the counter resets, so the next tap
            // counts as a first tap again.
            val handler = Handler()
            // clickCount is reset too, so the next tap counts as a first tap for the guards that
            // check clickCount == 1.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    app.clickEnabled = true
                    app.clickCount = 0
                    app.resetState()
                }
            }, app.clickDelay)
        } catch (e: Exception) {
            // Any setup failure is only logged, so the page can stay partly set up.
            LogAndDialogHelpers.logError("NovelChapterContentMore.onActivityCreated(): e  = ", e)
        }

    } // onActivityCreated

    class EmptyNovelClickListener : View.OnClickListener {

        override fun onClick(view: View) {

        }
    } // EmptyNovellClickListener

    companion object {
        val screenId = PageType.NovelChapterContentMore
        /**
         * The four keys written here are the ones createView reads back.
         */
        fun newInstance(bookId: String, bookName: String, chapterId: String, chapterName: String): NovelChapterContentFragment {
            val f = NovelChapterContentFragment()
            val args = Bundle()
            args.putString("bookId", bookId)
            args.putString("bookName", bookName)
            args.putString("chapterId", chapterId)
            args.putString("chapterName", chapterName)
            f.arguments = args
            return f
        }
    }
}
