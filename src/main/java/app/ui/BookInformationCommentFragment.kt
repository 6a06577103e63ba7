/*
 * Shows the comment page for one book: a paged list of forum comments, an input box with a send
 * button, a rules dialog and a login prompt for guests. createView reads bookId and editorFlag
 * from the arguments and sets app.allActionFlag to false. onActivityCreated then runs init
 * (layout, input sizing, login state, avatar request) and initHandler (listeners, list setup,
 * screen tracking), and turns actions back on after app.clickDelay. The same init and initHandler
 * pair runs again whenever app.pageHandler receives message 1001. State shared through the App
 * object drives the page: allActionFlag and clickCount gate the close button, while cookie,
 * commentList and bookInfo decide what is shown.
 */
package app.ui

import app.navigation.LogAndDialogHelpers
import app.navigation.KeyboardAndTextHelpers
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.log.AppLogger
import app.model.PageType
import app.net.OkHttpTask
import app.tracking.AnalyticsEvent
import app.tracking.Analytics2
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App

class BookInformationCommentFragment : BaseFragment<MainActivity>() {
    /**
     * Set in createView; every findViewById in init, initHandler and the send listener reads from
     * it, so none of them may run before createView.
     */
    lateinit var rootView: View

    var mainLayout: RelativeLayout? = null
    var closeButton: ImageView? = null
    var questionMarkButton: ImageView? = null
    @JvmField var userImage: ImageView? = null
    @JvmField var noCommentLayout: RelativeLayout? = null

    var actionLayout: RelativeLayout? = null
    var commentEdit: EditText? = null

    @JvmField var commentRecycler: RecyclerView? = null
    @JvmField var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Read from the "bookId" argument; it is handed to the comment adapter and read again by
     * CommentSendRunnable when a comment is posted.
     */
    @JvmField var bookId: String? = null
    /**
     * True makes init focus the input box and raise the keyboard 300 ms after setup; a missing
     * argument reads as false.
     */
    var editorFlag: Boolean? = null

    @JvmField var comment_adapter: BookInfoCommentAdapter? = null
    /**
     * initHandler puts "page" = 1 here before the paging scroll listener is attached.
     */
    @JvmField val params = HashMap<String, Any?>()

    @JvmField var page = 0
    @JvmField var enabled: Boolean? = true

    lateinit var app: App

    lateinit var dialog: Dialog

    /**
     * Only inflates the view and reads arguments; all wiring waits for onActivityCreated, which
     * needs app to be set here first.
     */
    override fun createView(act: BaseActivity?, inflater: LayoutInflater, container: ViewGroup?): View {
        rootView = inflater.inflate(R.layout.fragment_bookinformationcomment, container, false)

        val actObj = act as MainActivity

        // arguments!! throws if the fragment was created without a Bundle; a missing "bookId" key
        // yields null rather than an error.
        bookId = arguments!!.getString("bookId")
        editorFlag = arguments!!.getBoolean("editorFlag")

        app = actObj.app
        // Keeps the close button inactive until app.clickDelay passes or a 1001 message arrives.
        app.allActionFlag = false

        return rootView
    }

    /**
     * Can run more than once (from onActivityCreated and again on message 1001), and each run
     * re-finds the views and re-attaches listeners.
     */
    fun init() {
        App.currentPage = PageType.BookInformationComment
        app.topStatusView!!.visibility = View.GONE

        val screenHeight: Int
        val res = getActivity()!!.getResources()
        val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
        // The spacer at the top is given the system status bar height in pixels, so the page
        // content starts below the status bar.
        screenHeight = res.getDimensionPixelSize(resourceId)
        val statusbar = rootView.findViewById<FrameLayout>(R.id.BookInformationComment_statusbar)
        statusbar.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight)

        val wbutton = getActivity()
        App.setupStatusBar(wbutton)

        mainLayout = rootView.findViewById(R.id.BookInformationComment_mainLayout)

        closeButton = rootView.findViewById(R.id.x_btn)
        App.setTouchFeedback(closeButton!!)

        questionMarkButton = rootView.findViewById(R.id.BookInformationComment_TopLayout_QuestionMark)

        userImage = rootView.findViewById(R.id.BookInformationComment_userimage)

        actionLayout = rootView.findViewById(R.id.BookInformationComment_ActionLayout)

        commentEdit = rootView.findViewById(R.id.BookInformationComment_edit) as EditText
        val commentSend = rootView.findViewById(R.id.BookInformationComment_send) as TextView
        // Grows the action bar with the number of input lines: 0 or 1 line gives 45 dp, 2 gives
        // 55, 3 gives 65, 4 gives 85, each with 5 dp top and bottom margins. At 5 or more lines no
        // branch matches, so the bar keeps the height last set (85 dp).
        commentEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                when (commentEdit!!.lineCount) {
                    0 -> {
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Math.round(App.dpToPx(context, 45f)))
                        val top0 = Math.round(App.dpToPx(context, 5f))
                        val bottom0 = Math.round(App.dpToPx(context, 5f))
                        params.setMargins(0, top0, 0, bottom0)
                        actionLayout!!.layoutParams = params
                    }

                    1 -> {
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Math.round(App.dpToPx(context, 45f)))
                        val top0 = Math.round(App.dpToPx(context, 5f))
                        val bottom0 = Math.round(App.dpToPx(context, 5f))
                        params.setMargins(0, top0, 0, bottom0)
                        actionLayout!!.layoutParams = params
                    }

                    2 -> {
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Math.round(App.dpToPx(context, 55f)))
                        val top0 = Math.round(App.dpToPx(context, 5f))
                        val bottom0 = Math.round(App.dpToPx(context, 5f))
                        params.setMargins(0, top0, 0, bottom0)
                        actionLayout!!.layoutParams = params
                    }

                    3 -> {
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Math.round(App.dpToPx(context, 65f)))
                        val top0 = Math.round(App.dpToPx(context, 5f))
                        val bottom0 = Math.round(App.dpToPx(context, 5f))
                        params.setMargins(0, top0, 0, bottom0)
                        actionLayout!!.layoutParams = params
                    }

                    4 -> {
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Math.round(App.dpToPx(context, 85f)))
                        val top0 = Math.round(App.dpToPx(context, 5f))
                        val bottom0 = Math.round(App.dpToPx(context, 5f))
                        params.setMargins(0, top0, 0, bottom0)
                        actionLayout!!.layoutParams = params
                    }
                }
            }
        })
        // The listener holds this fragment and reads the input box and rootView from it when
        // tapped.
        commentSend.setOnClickListener(CommentSendClickListener(this))

        refreshLayout = rootView.findViewById(R.id.BookInformationComment_refresh) as SwipeRefreshLayout
        refreshLayout!!.setColorSchemeColors(resources!!.getColor(R.color.orange))

        noCommentLayout = rootView.findViewById(R.id.bookinformationcomment_nocomment) as RelativeLayout
        // The layout is also kept on app, so it can be reached without this fragment.
        app.noCommentLayout = noCommentLayout!!
        // Shown only when app.commentList is empty; otherwise its visibility is left as the layout
        // defines it.
        if (app.commentList.length() == 0) {
            noCommentLayout!!.visibility = View.VISIBLE
        }
        noCommentLayout!!.setOnClickListener(NoCommentClickListener())

        val loginLayout = rootView.findViewById<LinearLayout>(R.id.BookInformationComment_BottomLayout_Login)
        // A null or empty cookie counts as logged out: the login bar shows, the hint and send
        // button switch to login wording, the default avatar is loaded without the memory cache,
        // and the bottom bar is hidden.
        if (app.cookie == null || app.cookie == "") {
            loginLayout.visibility = View.VISIBLE

            commentEdit!!.hint = "登入即可發表評論"
            commentSend.text = "登入"
            Picasso.get().load(R.drawable.default_member).memoryPolicy(MemoryPolicy.NO_CACHE).into(userImage!!)

            app.bottomView!!.visibility = View.GONE
        } else {
            loginLayout.visibility = View.GONE

            getContext()
            // Logged in: the account data request uses SelectFormValues for its parameters and
            // AvatarLoadCallback for the reply. It carries the cookie and runs on the thread pool,
            // so the avatar fills in later.
            var apiTask = OkHttpTask(
                App.currentActivity,
                SelectFormValues(this@BookInformationCommentFragment), 0
            )
            apiTask.resultCallback = AvatarLoadCallback(this@BookInformationCommentFragment)
            apiTask.setStatusCode("0")
            apiTask.cookie = app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/AccountData")
        }

        if (editorFlag == true) {
            // 延遲後讓輸入框取得焦點並顯示鍵盤
            Handler().postDelayed({
                commentEdit!!.requestFocus()
                val imm = getActivity()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT)
            }, 300)
        }

        // The return page is recorded before the login page opens, so login can come back to this
        // comment page.
        loginLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                app.loginReturnPage = PageType.BookInformationComment
                val mainActivity = App.currentActivity as MainActivity
                mainActivity.showMemberLoginPage()
            }
        })

    }

    /** 完成元件的事件處理常式設定  */
    fun initHandler() {
        // A click listener that does nothing still makes the background clickable, so taps on it
        // are consumed.
        mainLayout!!.setOnClickListener(MainLayoutClickListener())

        Log.d("AndroidBug", "20180515 進入此頁時的狀態 getAllActionFlag " + app.allActionFlag)


        closeButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // clickCount grows with every tap and is reset to 0 only after app.clickDelay in
                // onActivityCreated. So only the first tap while allActionFlag is true closes the
                // page. A tap before the page is ready still counts, and later taps then do
                // nothing until the reset. allActionFlag stays false until the back press runs,
                // 200 ms plus app.clickDelay later (a clickDelay of 150 gives 350 ms).
                app.clickCount++
                if ((app.allActionFlag) && (app.clickCount == 1)) {
                    app.allActionFlag = false

                    val imm = getActivity()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val hideKeyboard = KeyboardAndTextHelpers.hideKeyboardAndNewHandler(
                        rootView, imm, 0
                    )
                    hideKeyboard.postDelayed(object : Runnable {
                        override fun run() {
                            // The flag is set back to true before onBackPressed runs, so actions
                            // are enabled again once the page has closed.
                            app.allActionFlag = true

                            getActivity()!!.onBackPressed()
                        }
                    }, (200 + app.clickDelay).toLong())
                }

            }
        })

        // Each tap builds a new Dialog and replaces the dialog field; its OK button dismisses that
        // instance.
        questionMarkButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // 呼叫Dialog
                dialog = Dialog(getContext())

                // The content is a reused dialog layout whose textView1 receives the comment rules
                // below.
                dialog.setContentView(R.layout.userinformation_v1_reservevalue_mydialog)



                val textView = dialog.findViewById<View>(R.id.textView1) as TextView
                val textContent = "發佈評論，請遵守以下「星河文庫」評論規範，讓所有讀者及作家皆可擁有一個充滿樂趣且安全的互動空間，並保障所有人有更好的閱讀體驗。\n" +
                        "\n" +
                        "。請勿散佈不實言論、詆毀他人名譽或佯裝他人身分。\n" +
                        "\n" +
                        "。請勿複製並發佈他人的素材、商標、智慧財產或未經事前授權的商業行為。\n" +
                        "\n" +
                        "。請勿發佈冒犯、猥褻、謾罵言詞，評論不應流於騷擾、謾罵或威脅他人生命財產安全及令人不悅之內容。\n" +
                        "\n" +
                        "。請勿發佈病毒或其他惡意程式，致使他人產生使用困擾。\n" +
                        "\n" +
                        "。為維護隱私權，請勿發佈您或他人的個人隱私或機密資訊，例如郵寄地址、身分證件號碼、電子郵件地址或連結及任何其他未公開的資訊。\n" +
                        "\n" +
                        "。請遵守以上評論規範，避免違反「星河文庫」相關條款。"

                textView.text = textContent


                dialog.findViewById<View>(R.id.UserInformation_v1_ReserveValue_mydialog_ok).setOnClickListener {
                    dialog.dismiss()
                }

                dialog.show()

            }
        })

        val commentCount = rootView.findViewById<View>(R.id.BookInformationComment_NewOrderCount) as TextView
        commentRecycler = rootView.findViewById(R.id.BookInformationComment_Recycler_NewOrder) as RecyclerView
        // A staggered grid with one vertical span lays the comments out as a plain vertical list.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.isAutoMeasureEnabled = true
        layoutManager.orientation = StaggeredGridLayoutManager.VERTICAL
        commentRecycler!!.setHasFixedSize(true)
        commentRecycler!!.itemAnimator = DefaultItemAnimator()
        commentRecycler!!.isNestedScrollingEnabled = false
        commentRecycler!!.layoutManager = layoutManager
        // The adapter is given the refresh layout and bookId, together with the activity and
        // context.
        comment_adapter = BookInfoCommentAdapter(getActivity(), getContext(), refreshLayout!!, bookId)
        commentRecycler!!.adapter = comment_adapter

        // Checked once, right after the adapter is attached; an adapter starting with fewer than
        // 10 items gets load state 996.
        if (comment_adapter!!.itemCount < 10) {
            comment_adapter!!.setLoadState(996)
        }
        params["page"] = 1
        // Both the scroll listener and the refresh listener receive this fragment, so they can
        // reach its adapter, params and bookId.
        commentRecycler!!.addOnScrollListener(PagingScrollListener2(this@BookInformationCommentFragment))
        comment_adapter!!.clickListener = NoopListener()
        commentCount.text = "最新評論"
        refreshLayout!!.setOnRefreshListener(RefreshListener3(this@BookInformationCommentFragment))



////////////// 以下GA4 Screen Page

        val act = getHostActivity()

        // Builds the screen name by filling the channel name and the book title into the path
        // template, then reports the screen with book name and author parameters and records the
        // event as the current page event for screen. A null activity, book object or book data is
        // logged and tracking is skipped.
        if (act == null) {
            AppLogger.log("BookInformationComment.prvGa4ScrView(): act == null")
        } else {
            val obj = app.bookInfo
            if (obj == null) {
                AppLogger.log("BookInformationComment.prvGa4ScrView(): bookObj == null")
            } else {
                val data = BookInformationFragment.BookData.newInstance(obj)
                if (data == null) {
                    AppLogger.log("BookInformationComment.prvGa4ScrView(): data == null")
                } else {
                    val chTitle = MainActivity.getContentTypeName(data.contentType)

                    val manager = Analytics2
                    val strName = Analytics2.fillPath("市集/作品 - 發佈評論/[channelName]/[bookName]", chTitle, data.title)

                    val screenParams = data.toGa4Item(chTitle)
                    val evt = AnalyticsEvent(strName, "comment_event",
                        Analytics2.SITE, "星河文庫_channel_Android", screenParams)

                    val paramBookName = data.bookNameParam()
                    val paramAuthor = data.contentAuthorParam()

                    act.applyDefaultParams(evt)
                    act.trackScreenWithParams(evt, paramBookName, paramAuthor)

                    PageType.setCurrentPageEvent(act.app, screen, evt)
                }
            }
        }

        val bookObj = app.bookInfo ?: return
        val module_count = bookObj!!.length()
        val data_title = arrayOfNulls<String>(module_count)
        val data_categoryMainID = arrayOfNulls<String>(module_count)
        val data_categorySubID = arrayOfNulls<String>(module_count)
        val data_contentType = arrayOfNulls<String>(module_count)
        try {
            var i = 0
            data_contentType[i] = bookObj.get("contenttype").toString()
            data_categoryMainID[i] = bookObj.get("main_category").toString()
            data_title[i] = Html.fromHtml(bookObj.get("title").toString()).toString()
            data_categorySubID[i] = bookObj.get("sub_category").toString()

            val chTitle = MainActivity.getContentTypeName(data_contentType[i]!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Setup has to run here, after createView, because init and initHandler look up views in
     * rootView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        try {
            // Message 1001 hides the loading layer, enables actions at once and re-runs the full
            // setup, then resets app state.
            val handler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    if (msg.what == 1001) {
                        app.loadingView!!.visibility = View.GONE
                        app.allActionFlag = true

                        init()
                        initHandler()
                        app.resetState()
                    }
                }
            }
            // Stored on app, so whatever sends 1001 to app.pageHandler triggers the re-setup
            // above.
            app.pageHandler = handler

            // Setup runs at once, but allActionFlag stays false (set in createView) until
            // app.clickDelay has passed. clickCount is then cleared, so the next close tap counts
            // as the first.
            init()
            initHandler()

            Handler().postDelayed(object : Runnable {
                override fun run() {
                    app.allActionFlag = true

                    app.clickCount = 0
                    app.resetState()
                }
            }, app.clickDelay)

        } catch (ex: Exception) {
            LogAndDialogHelpers.logError("BookInformationComment.onActivityCreated(): e = ", ex)
        }
    }

    class MainLayoutClickListener: View.OnClickListener {

        override fun onClick(v: View) {

            //什麼都不做

        }

    }

    /**
     * Like MainLayoutClickListener, this exists only to consume taps on the empty-list layout.
     */
    class NoCommentClickListener : View.OnClickListener {

        override fun onClick(v: View) {

            //什麼都不做
        }

    }

    /**
     * Only an empty box is refused with a toast. Any other text, even a single space, hides the
     * keyboard and posts CommentSendRunnable 200 ms later.
     */
    class CommentSendClickListener(val fragment: BookInformationCommentFragment) : View.OnClickListener {

        override fun onClick(v: View) {

            if (fragment!!.commentEdit!!.text.length > 0) {


                val imm = fragment!!.getActivity()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val hideKeyboard = KeyboardAndTextHelpers.hideKeyboardAndNewHandler(
                    fragment!!.rootView, imm, 0
                )
                hideKeyboard.postDelayed(
                    CommentSendRunnable(this)
                    , 200)


            } else {
                fragment!!.app.showToast("請輸入評論")
            }


        }

        /**
         * The book id and text are read when run() executes, 200 ms after the tap, so the input
         * box content at that moment is what gets posted.
         */
        class CommentSendRunnable(val clickListener: BookInformationCommentFragment.CommentSendClickListener) : Runnable {

            override fun run() {
                val context = clickListener!!.fragment!!.getContext()
                val bookId = clickListener!!.fragment!!.bookId
                val messageText = clickListener!!.fragment!!.commentEdit!!.text.toString()

                var apiTask = OkHttpTask(
                    App.currentActivity,
                    PostMessageParamsProvider(clickListener!!.fragment!!, bookId, messageText), 0)
                // CommentSubmitCallback receives both the fragment and the context captured just
                // above.
                apiTask.resultCallback = CommentSubmitCallback(clickListener!!.fragment!!, context)
                apiTask.setStatusCode("1")
                apiTask.cookie = clickListener!!.fragment!!.app.cookie
                apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/Forum")

            }

        }

    }

    /**
     * screen is the page type this fragment passes to PageType.setCurrentPageEvent.
     */
    companion object {
        @JvmField
        val screen = PageType.BookInformationComment

        /**
         * Sends one paged forum request. intPagingState goes to both the parameter provider and
         * ListPageCallback, so the reply is handled with the same state the request was built
         * with.
         */
        @JvmStatic
        fun loadForumPosts(fragment : BookInformationCommentFragment, bookId : String?,
                           intPagingState : Int)
        {
            val apiTask = OkHttpTask (
                App.currentActivity, PagedParams(fragment, bookId, intPagingState), 0)
            apiTask.resultCallback = ListPageCallback(fragment, intPagingState)
            apiTask.setStatusCode("0")
            apiTask.cookie = fragment.app.cookie
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    "https://api.example/dcstore/Forum")
        }
    }
}
