/*
 * Shows a screen where the user reports a whole book, or one chapter of it, by choosing one of
 * five reasons, adding text and confirming in a dialog. createView reads the book and chapter ids
 * and names from the fragment arguments into a ReportArguments held in bookData. onActivityCreated
 * then runs init, which binds the views and logs the screen view, and after it initHandler, which
 * wires every click. selectedReason is refreshed from the radio group each time a button or its
 * label is tapped, and the confirmed send builds a ComplaintRequest that an OkHttpTask runs, with
 * SendResultCallback receiving the reply. The shared App object's clickEnabled and clickCount gate
 * taps across all of these steps.
 */
package app.ui

import app.navigation.LogAndDialogHelpers
import app.navigation.BundleAndLogHelpers
import app.navigation.KeyboardAndTextHelpers
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import app.log.Logger2
import app.model.AnalyticsTracker
import app.model.PageType
import app.net.OkHttpTask
import app.tracking.AnalyticsParam
import app.log.LogFormatter
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import org.json.JSONException

/**
 * The host must be a MainActivity, since createView, prvGa4ScrView and the send listener all cast
 * the activity to it, and init looks up the radio views in that activity's view tree.
 */
class BookInformationReportFragment : BaseFragment<MainActivity>() {
    /**
     * Holds the four values passed in the fragment arguments. The book fields fall back to a fixed
     * placeholder and the chapter fields to an empty string, and a blank chapterId is what marks a
     * report as being about the whole book rather than one chapter.
     */
    class ReportArguments {
        var bookId: String = "????????"
        var bookName: String = "????????"
        var chapterId: String = ""
        var chapterName: String = ""

        constructor() {
        }

        /**
         * Reads the keys written by newInstance, where the chapter keys are chapId and chapName
         * rather than the field names. Bundle.getString with a default returns that default when
         * the key is missing or maps to null, so a bundle holding only bookId yields the
         * placeholder bookName and two empty chapter fields.
         */
        constructor(args: Bundle) : this() {
            this.bookId = args.getString("bookId", "????????")
            this.bookName = args.getString("bookName", "????????")
            this.chapterId = args.getString("chapId", "")
            this.chapterName = args.getString("chapName", "")
        }

        /**
         * Joins the four values through LogFormatter, for use in log lines.
         */
        override fun toString(): String {
            return LogFormatter.format(bookId, bookName, chapterId, chapterName)
        }
    }

    /**
     * Shared application state: the click gate and counter, the current book's JSON in bookInfo,
     * the cookie, the page handler and the global loading, top and bottom views are all read or
     * written through it.
     */
    lateinit var app: App
    lateinit var rootView: View
    lateinit var backButton: ImageView
    lateinit var searchButton: ImageView
    lateinit var mainLayout: RelativeLayout
    lateinit var sendButton: TextView
    /**
     * Text of the checked radio button. It is reset to option 1 by initHandler, updated on every
     * option tap, and sent both as the complaint type and inside the analytics events.
     */
    var selectedReason = ""
    lateinit var radioGroup: RadioGroup
    lateinit var radioOption1: RadioButton
    lateinit var radioOption2: RadioButton
    lateinit var radioOption3: RadioButton
    lateinit var radioOption4: RadioButton
    lateinit var radioOption5: RadioButton
    lateinit var optionLabel1: TextView
    lateinit var optionLabel2: TextView
    lateinit var optionLabel3: TextView
    lateinit var optionLabel4: TextView
    lateinit var optionLabel5: TextView
    lateinit var sendContent: TextView
    /**
     * Channel name derived from the current book's content type, filled by init and again on send;
     * it stays as it was if reading the key throws JSONException.
     */
    var contentType = ""
    /**
     * Starts with the placeholder values and is replaced in createView only when the fragment has
     * arguments.
     */
    var bookData = ReportArguments()

    /**
     * Inflates the layout without attaching it and loads the arguments; the views themselves are
     * bound later in init, not here.
     */
    override fun createView(
        activity: BaseActivity?,
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): View {
        val mainActivity = activity as MainActivity
        rootView = inflater.inflate(R.layout.fragment_bookinformationreport, parent, false)
        app = mainActivity.app
        // Taps stay blocked from view creation until onActivityCreated's delayed runnable, or
        // message 1001, sets this back to true.
        app.clickEnabled = false
        val args = arguments
        // Without arguments the placeholder bookData stays, so the title and analytics show the
        // placeholder name and the report is treated as a whole-book one because chapterId is
        // empty.
        if (args == null) {
            Logger2.error("BookInformationReport.prvProcBundle(): bundle == null")
        } else {
            bookData = ReportArguments(args)
        }
        return rootView
    }

    /**
     * Maps the group's checked id to that button's text. If no listed button is checked, for
     * example an id of -1, selectedReason keeps its previous value.
     */
    fun updateSelectedReason() {
        val selectedId = radioGroup.checkedRadioButtonId
        when (selectedId) {
            R.id.BookInformationReport_RadioButton1 -> selectedReason = radioOption1.text.toString()
            R.id.BookInformationReport_RadioButton2 -> selectedReason = radioOption2.text.toString()
            R.id.BookInformationReport_RadioButton3 -> selectedReason = radioOption3.text.toString()
            R.id.BookInformationReport_RadioButton4 -> selectedReason = radioOption4.text.toString()
            R.id.BookInformationReport_RadioButton5 -> selectedReason = radioOption5.text.toString()
        }
    }

    /**
     * Binds the views, sizes the status bar spacer, fills the title, logs the screen view and
     * reads the content type. It must run before initHandler, which uses the lateinit views set
     * here, and it runs both in onActivityCreated and again on message 1001.
     */
    fun init() {
        App.currentPage = PageType.BookInformationReport
        app.bottomView.visibility = View.GONE
        // Looks up the platform's status_bar_height dimension so the spacer frame gets the same
        // height; the -1 width passed below is MATCH_PARENT.
        val statusBarRes = requireActivity().resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = requireActivity().resources.getDimensionPixelSize(statusBarRes)
        rootView.findViewById<FrameLayout>(R.id.BookInformationReport_statusbar).layoutParams = RelativeLayout.LayoutParams(-1, statusBarHeight)
        App.setupStatusBar(getHostActivity())
        mainLayout = rootView.findViewById(R.id.BookInformationReport_mainLayout)
        backButton = rootView.findViewById(R.id.BookInformationReport_TopLayout_back)
        App.setTouchFeedback(backButton)
        searchButton = rootView.findViewById(R.id.BookInformationReport_TopLayout_search)
        sendButton = rootView.findViewById(R.id.BookInformationReport_TopLayout_send)
        val bookTitleView: TextView = rootView.findViewById(R.id.BookInformationReport_BookName)
        var bookTitle = bookData.bookName
        val chapterName = bookData.chapterName
        // The chapter name is appended only if it has non-blank text: bookName A with chapterName
        // "Ch 3" gives "A Ch 3", while a chapterName of only spaces leaves the title as "A".
        if (chapterName.trim().isEmpty().not()) {
            bookTitle = "$bookTitle $chapterName"
        }
        bookTitleView.text = bookTitle
        sendContent = rootView.findViewById(R.id.BookInformationReport_SendContent)
        // These lookups go through the activity's view tree, not rootView, so the fragment's view
        // must already be attached to the activity when init runs.
        radioGroup = requireActivity().findViewById(R.id.BookInformationReport_radioGroup)
        radioOption1 = requireActivity().findViewById(R.id.BookInformationReport_RadioButton1)
        radioOption2 = requireActivity().findViewById(R.id.BookInformationReport_RadioButton2)
        radioOption3 = requireActivity().findViewById(R.id.BookInformationReport_RadioButton3)
        radioOption4 = requireActivity().findViewById(R.id.BookInformationReport_RadioButton4)
        radioOption5 = requireActivity().findViewById(R.id.BookInformationReport_RadioButton5)
        optionLabel1 = requireActivity().findViewById(R.id.BookInformationReport_RadioButton1_tv)
        optionLabel2 = requireActivity().findViewById(R.id.BookInformationReport_RadioButton2_tv)
        optionLabel3 = requireActivity().findViewById(R.id.BookInformationReport_RadioButton3_tv)
        optionLabel4 = requireActivity().findViewById(R.id.BookInformationReport_RadioButton4_tv)
        optionLabel5 = requireActivity().findViewById(R.id.BookInformationReport_RadioButton5_tv)
        // The screen view is logged before contentType is read, since prvGa4ScrView derives its
        // own channel name from the parsed book data.
        prvGa4ScrView()
        try {
            // bookInfo is a JSONObject, and get throws JSONException when contenttype is absent;
            // the exception is printed and contentType keeps its previous value.
            contentType = MainActivity.getContentTypeName(app.bookInfo.get("contenttype").toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the analytics screen view for this report page and stores it as the current page
     * event. A missing host activity, a null bookInfo or a null parsed BookData each logs an error
     * and returns before anything is tracked.
     */
    private fun prvGa4ScrView() {
        val act = getHostActivity() as MainActivity?
        if (act == null) {
            Logger2.error("BookInformationReport.prvGa4ScrView(): act == null")
            return
        }

        val bookObj = app.bookInfo
        if (bookObj == null) {
            Logger2.error("BookInformationReport.prvGa4ScrView(): bookObj == null")
            return
        }

        val data = BookInformationFragment.BookData.newInstance(bookObj)
        if (data == null) {
            Logger2.error("BookInformationReport.prvGa4ScrView(): data == null")
            return
        }

        val channelName = MainActivity.getContentTypeName(data.contentType)
        val bookName = bookData.bookName
        val dataTitle = data.title
        // A mismatch is only logged. The page title below uses the title from app.bookInfo, not
        // the bookName argument.
        if (!dataTitle.equals(bookName)) {
            Logger2.error("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            Logger2.error("BookInformationReport.prvGa4ScrView(): !data.getBookTitle().equals(mData.getBookName()))")
            Logger2.error("BookInformationReport.prvGa4ScrView(): data.getBookTitle() = " + dataTitle)
            Logger2.error("BookInformationReport.prvGa4ScrView(): mData.getBookName() = " + bookData.bookName)
        }
        val ga4PageTitle: String
        // A chapterId of only spaces counts as none and picks the two-value whole-book template;
        // any other value picks the chapter template, which also takes chapterName.
        if (bookData.chapterId.trim().isEmpty()) {
            ga4PageTitle = Analytics2.fillPath("市集/作品 - 作品舉報/[channelName]/[bookName]", channelName, dataTitle)
        } else {
            val chapterName: String = bookData.chapterName
            ga4PageTitle = Analytics2.fillPath("市集/作品 - 內文舉報/[channelName]/[bookName]/[chapName]", channelName, dataTitle, chapterName)
        }

        // Item parameters come from the parsed book data together with the channel name computed
        // above.
        val params = data.toGa4Item(channelName)

        val event = AnalyticsEvent(
            ga4PageTitle,
            "inform_event",
            Analytics2.SITE,
            "讀創故事_channel_Android",
            params,
        )

        // The story_title parameter is built from chapterName in both cases but is passed only
        // when the report is about a chapter.
        val bookNameParam = data.bookNameParam()
        val chapNameParam = AnalyticsParam("story_title", bookData.chapterName)
        val authorNameParam = data.contentAuthorParam()

        // Default parameters are applied to the event before either tracking call, so both
        // branches carry them.
        act.applyDefaultParams(event)
        if (bookData.chapterId.trim().isEmpty()) {
            act.trackScreenWithParams(event, bookNameParam, authorNameParam)
        } else {
            act.trackScreenWithParams(event, bookNameParam, chapNameParam, authorNameParam)
        }

        // Records this event as the current page event under the companion's pageType.
        PageType.setCurrentPageEvent(act.app, pageType, event)
    }

    companion object {
        @JvmField
        val pageType: PageType = PageType.BookInformationReport

        /**
         * Builds the fragment with arguments under bookId, bookName, chapId and chapName, the keys
         * ReportArguments reads. A null chapter id or title is stored as null and read back as an
         * empty string, which makes the report a whole-book one.
         */
        @JvmStatic
        fun newInstance(
            bookId: String?,
            bookTitle: String?,
            chapterId: String?,
            chapterTitle: String?,
        ): BookInformationReportFragment {
            return BookInformationReportFragment().apply {
                arguments = BundleAndLogHelpers.bundleOf(
                    "bookId",
                    bookId,
                    "bookName",
                    bookTitle
                ).apply {
                    putString("chapId", chapterId)
                    putString("chapName", chapterTitle)
                }
            }
        }
    }

    /**
     * Wires the back, search, main area and send views and the five radio buttons and their
     * labels. It must run after init, because every target here is a lateinit bound there; running
     * it again replaces the listeners and resets selectedReason to option 1.
     */
    fun initHandler() {
        backButton.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                val app = app
                // clickCount grows on every tap, and only a tap that brings it to 1 while clicks
                // are enabled starts the back action; onActivityCreated's delayed runnable sets
                // the count to 0, so after it the first tap proceeds and a second quick tap, count
                // 2, is ignored.
                app.clickCount += 1
                if (app.clickEnabled) {
                    if (app.clickCount == 1) {
                        app.clickEnabled = false
                        val inputMethodManager = requireActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        // clickable is set true again just before onBackPressed, after app.clickDelay
                        // ms, so other taps stay blocked during the delay.
                        KeyboardAndTextHelpers.hideKeyboardAndNewHandler(
                            rootView,
                            inputMethodManager,
                            0
                        ).postDelayed(Runnable {
                            run {
                                app.clickEnabled = true
                                activity?.onBackPressed()
                            }
                        }, app.clickDelay)
                    }
                }
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        searchButton.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        mainLayout.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        // The confirm dialog opens only when the network is available; otherwise a toast is shown
        // and nothing is sent.
        sendButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (app.isNetworkAvailable(activity)) {
                    val inputMethodManager = requireActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    // Hides the keyboard using the send button's window token before the dialog
                    // opens.
                    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setMessage("確認送出?")
                    // Runs when the positive button is pressed: it logs the analytics first and
                    // then sends the complaint.
                    class SendConfirmListener : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                            try {
                                // A JSONException from app.bookInfo skips only the analytics. The
                                // complaint request below sits outside this try and is still sent.
                                val currentActivity = activity as MainActivity?
                                contentType = MainActivity.getContentTypeName(app.bookInfo.get("contenttype").toString())
                                // A blank chapterId reports the whole work, so the label and path
                                // end with bookName; otherwise they add chapterName, for example
                                // bookName A and chapterName B give the label and item name "A/B".
                                if (bookData.chapterId.trim().isEmpty()) {
                                    AnalyticsTracker.sendEvent(context, "作品頁", "作品舉報/$selectedReason", bookData.bookName, "市集/$contentType/作品頁/${app.bookInfo.get("main_category")}/${app.bookInfo.get("sub_category")}/${bookData.bookName}")
                                    // The Firebase parameters go in as two parallel lists, so each
                                    // name must be added together with its value at the same
                                    // index.
                                    val parameterNames = ArrayList<String>()
                                    val parameterValues = ArrayList<String>()
                                    parameterNames.add("type")
                                    parameterValues.add(selectedReason)
                                    parameterNames.add("content_type")
                                    parameterValues.add("作品")
                                    parameterNames.add("item_name")
                                    parameterValues.add(bookData.bookName)
                                    (activity as MainActivity).logFirebaseEvent("report", parameterNames, parameterValues)
                                } else {
                                    AnalyticsTracker.sendEvent(context, "作品頁", "文章舉報/$selectedReason", "${bookData.bookName}/${bookData.chapterName}", "市集/$contentType/作品頁/${app.bookInfo.get("main_category")}/${app.bookInfo.get("sub_category")}/${bookData.bookName}/${bookData.chapterName}")
                                    val parameterNames = ArrayList<String>()
                                    val parameterValues = ArrayList<String>()
                                    parameterNames.add("type")
                                    parameterValues.add(selectedReason)
                                    parameterNames.add("content_type")
                                    parameterValues.add("文章")
                                    parameterNames.add("item_name")
                                    parameterValues.add("${bookData.bookName}/${bookData.chapterName}")
                                    (activity as MainActivity).logFirebaseEvent("report", parameterNames, parameterValues)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // The request carries chapterId, bookId, the chosen reason and the
                            // typed text, with chapterId empty for a whole-book report.
                            val argument = ComplaintRequest(
                                this@BookInformationReportFragment,
                                bookData.chapterId, bookData.bookId,
                                selectedReason, sendContent.text.toString()
                            )
                            val task = OkHttpTask(
                                App.currentActivity,
                                argument,
                                0
                            )
                            // SendResultCallback receives the response.
                            task.resultCallback = SendResultCallback(this@BookInformationReportFragment)
                            task.cancelled = true
                            // The shared cookie from app is attached to the request.
                            task.cookie = app.cookie
                            // Runs on AsyncTask's shared thread pool rather than the default
                            // serial executor, so it does not queue behind other AsyncTasks.
                            task.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                "https://books.example/dcstore/Complaint"
                            )
                        }
                    }

                    builder.setPositiveButton("確定", SendConfirmListener())
                    // The cancel button only closes the dialog; nothing is logged or sent.
                    class SendCancelListener : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        }
                    }
                    builder.setNegativeButton("取消", SendCancelListener())

                    // Every close, by either button or by back, sets app.dialogDismissed.
                    builder.setOnDismissListener(object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialogInterface: DialogInterface) {
                            app.dialogDismissed = true
                        }
                    })
                    val dialog = builder.create()
                    dialog.show()
                    // AlertDialog creates its buttons only during show(), so the recoloring has to
                    // follow that call.
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        resources.getColor(
                            R.color.orange
                        )
                    )
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        resources.getColor(
                            R.color.orange
                        )
                    )
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(
                        resources.getColor(
                            R.color.orange
                        )
                    )
                } else {
                    app.showToast("請檢查您的網路連線或稍後再試")
                }
            }
        })
        // The first option is the default reason.
        selectedReason = radioOption1.text.toString()
        // A radio button tap only refreshes selectedReason, since the RadioGroup itself keeps just
        // one button checked.
        radioOption1.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                updateSelectedReason()
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        // The label checks its own button, clears the other four and then refreshes selectedReason
        // from the group; tapping label 1 leaves only button 1 checked and sets the reason to its
        // text.
        optionLabel1.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                radioOption1.isChecked = true
                radioOption2.isChecked = false
                radioOption3.isChecked = false
                radioOption4.isChecked = false
                radioOption5.isChecked = false
                updateSelectedReason()
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        radioOption2.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                updateSelectedReason()
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        // Same pattern for option 2, and the labels of options 3 to 5 below follow it with their
        // own button set.
        optionLabel2.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                radioOption1.isChecked = false
                radioOption2.isChecked = true
                radioOption3.isChecked = false
                radioOption4.isChecked = false
                radioOption5.isChecked = false
                updateSelectedReason()
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        radioOption3.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                updateSelectedReason()
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        optionLabel3.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                radioOption1.isChecked = false
                radioOption2.isChecked = false
                radioOption3.isChecked = true
                radioOption4.isChecked = false
                radioOption5.isChecked = false
                updateSelectedReason()
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        radioOption4.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                updateSelectedReason()
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        optionLabel4.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                radioOption1.isChecked = false
                radioOption2.isChecked = false
                radioOption3.isChecked = false
                radioOption4.isChecked = true
                radioOption5.isChecked = false
                updateSelectedReason()
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        radioOption5.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                updateSelectedReason()
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
        optionLabel5.setOnClickListener(object : View.OnClickListener {
            private fun handleClick(view: View) {
                radioOption1.isChecked = false
                radioOption2.isChecked = false
                radioOption3.isChecked = false
                radioOption4.isChecked = false
                radioOption5.isChecked = true
                updateSelectedReason()
            }

            override fun onClick(view: View) {
                handleClick(view)
            }
        })
    }

    /**
     * Sets up the page at once and installs the handler so that message 1001 repeats the full
     * setup later.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // Message 1001 hides the loading view and runs the full setup again: init, the
            // listeners, then app.resetState().
            app.pageHandler = object : android.os.Handler() {
                private fun handlePageMessage(msg: Message) {
                    // Message codes other than 1001 are ignored.
                    when (msg.what) {
                        1001 -> {
                            app.loadingView.visibility = View.GONE
                            app.clickEnabled = true
                            init()
                            initHandler()
                            app.resetState()
                        }
                    }
                }

                override fun handleMessage(msg: Message) {
                    handlePageMessage(msg)
                }
            }
            // Setup runs at once. Clicks are re-enabled and the click counter reset only after
            // app.clickDelay ms, so taps during loading are ignored.
            this.init()
            this.initHandler()
            // Handler() binds to the looper of the thread running onActivityCreated, so the reset
            // runs on that thread app.clickDelay ms after setup.
            android.os.Handler().postDelayed(object : Runnable {
                private fun resetClickState() {
                    app.clickEnabled = true
                    app.clickCount = 0
                    app.hideLoading()  // the page is ready: the loading shown as 舉報 opened it ends
                    app.resetState()
                }

                override fun run() {
                    resetClickState()
                }
            }, app.clickDelay)
        } catch (e: Exception) {
            // Any exception during setup is passed to LogAndDialogHelpers.logError with this prefix and is not rethrown.
            LogAndDialogHelpers.logError("BookInformationReport.onActivityCreated(): e = ", e)
        }
    }
}
