/*
 * Collects a new work's title, author and summary, caps their lengths with live counters, and
 * creates the work on the server from a multipart form post. createView disables clicks.
 * onActivityCreated then runs init before initHandler, because the listeners are attached to views
 * that init looks up, and re-enables clicks after app.clickDelay. Next validates the fields, and
 * after a delay SubmitRunnable fills app.projectParams and app.coverBitmap, which UploadCoverTask
 * reads on a background thread. A successful post starts an OkHttpTask for the project list. The
 * fragment shares state through the App object: clickEnabled and backClickCount gate taps, and the
 * fragment's own submitting flag blocks repeat submissions.
 */
package app.ui

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App

import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.model.PageType
import app.net.OkHttpTask
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsParams
import app.tracking.Analytics2
import app.log.Logger2
import app.util.StringUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.net.CookieManager
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URL

import app.navigation.KeyboardAndTextHelpers

import org.json.JSONException

import kotlin.math.min

class AddBookFragment : BaseFragment<MainActivity>() {

    /**
     * Both lateinit fields are set in createView, so init, initHandler and every listener depend
     * on createView having run first.
     */
    lateinit var app: App
    lateinit var rootView: View

    /**
     * These view fields stay null until init finds them, and the listeners dereference them with
     * !!, so init must precede initHandler.
     */
    var prevButton: TextView? = null
    var nextButton: TextView? = null
    var titleEdit: EditText? = null
    var introEdit: EditText? = null
    var titleCounter: TextView? = null
    var introCounter: TextView? = null
    var authorEdit: EditText? = null
    var authorCounter: TextView? = null

    /**
     * True means a Next tap is accepted. It stays null until init sets it, and SaveClickListener
     * unwraps it with !!, so Next must not be wired before init. It is set back to true by init,
     * by the error runnables, by the no-clicks branch and by a failed upload.
     */
    var submitting: Boolean? = null


    override fun createView(
        activity: BaseActivity?,
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        val act = activity as MainActivity


        rootView = inflater.inflate(R.layout.fragment_editor_addbookname, container, false)
        app = act.app
        // Clicks stay disabled while the page builds; onActivityCreated re-enables them after
        // app.clickDelay.
        app.clickEnabled = false
        return rootView
    }


    /**
     * 初始化各個元件
     */
    fun init() {
        // Records this page as current on the App object, and the app's bottom bar is hidden while
        // the editor is shown.
        App.currentPage = page
        app.bottomView.visibility = View.GONE

        /** 將statusbar 加入fragment頂部 */
        val resourceId: Int =
            requireActivity().resources.getIdentifier("status_bar_height", "dimen", "android")
        // The status bar height is read from the platform dimen resource, and the top spacer frame
        // is sized to it so the content starts below the status bar.
        val statusBarHeight =
            requireActivity().resources.getDimensionPixelSize(resourceId) //取得titlestatusbar高度
        (rootView.findViewById<View>(R.id.fragment_editor_addbookname_statusbar) as FrameLayout).layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
        App.setupStatusBar(this.requireActivity())


        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the lower fields can
        // still be scrolled into view.
        requireActivity().window
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // EditorAddBookName_Mask
        app.maskLayout = rootView.findViewById(R.id.EdirorAddBookName_Mask)
        // Giving the mask an empty click listener makes it clickable, so while it is shown it
        // absorbs taps that would otherwise reach the form below.
        app.maskLayout!!.setOnClickListener(MaskClickListener())    // 攔截Mask層的點擊
        app.maskProgressBar = rootView.findViewById(R.id.EdirorAddBookName_Mask_progressbar)

        // Toolbar
        prevButton = requireActivity().findViewById(R.id.EditorAddBookName_button_Previous)
        App.setTouchFeedback(prevButton)

        // Counter
        titleCounter = requireActivity().findViewById(R.id.addbookName_tv3)
        // These views are found through the activity's window, not rootView, so the lookup only
        // succeeds once the fragment's view is attached, which holds in onActivityCreated.
        authorCounter = requireActivity().findViewById(R.id.addbookAuthor_tv3)
        introCounter = requireActivity().findViewById(R.id.addbookIntroduction_tv3)
        titleEdit = requireActivity().findViewById(R.id.addbookName_et)
        authorEdit = requireActivity().findViewById(R.id.addbookAuthor_et)
        introEdit = requireActivity().findViewById(R.id.addbookIntroduction_et)
        nextButton = requireActivity().findViewById(R.id.EditorAddBookName_button_next)
        App.setTouchFeedback(nextButton)

        // Arms the Next button; init also runs again on message 1001, which re-arms it.
        submitting = true

    }


    /**
     * 設定所有元件的監聽器
     */
    fun initHandler() {

        // Each tap raises app.backClickCount, but only the tap that makes it exactly 1, with
        // clicks enabled, navigates. For example, after the reset to 0 the first tap makes 1 and
        // goes back, and a second tap makes 2 and does nothing.
        prevButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                app.backClickCount++
                val n = app.backClickCount
                if (app.clickEnabled && n == 1) {
                    app.clickEnabled = false


                    // The back press runs app.clickDelay ms later on the object KeyboardAndTextHelpers.hideKeyboardAndNewHandler returns.
                    // clickEnabled is restored just before leaving.
                    val viewManager =
                        requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(
                        rootView, viewManager, 0
                    ).postDelayed(object : Runnable {
                        override fun run() {
                            app.clickEnabled = true
                            (activity as MainActivity?)!!.onBackPressed()
                        }
                    }, app.clickDelay)
                }
            }
        })

        nextButton!!.setOnClickListener(SaveClickListener())

        titleEdit!!.setOnEditorActionListener(TitleEditorActionListener())
        authorEdit!!.setOnEditorActionListener(AuthorEditorActionListener())
        titleEdit!!.onFocusChangeListener = TitleFocusListener()
        authorEdit!!.onFocusChangeListener = AuthorFocusListener()
        introEdit!!.onFocusChangeListener = EmptyFocusListener()


        // Live character counter and 30-character cap for the title; tempText is the CharSequence
        // captured in onTextChanged, which always runs before afterTextChanged.
        titleEdit!!.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                titleCounter!!.text = s.length.toString() + "/30"
                var selectionStart = titleEdit!!.selectionStart
                val selectionEnd = titleEdit!!.selectionEnd
                // Typing a 31st character at the end gives selectionStart = selectionEnd = 31, so
                // delete(30, 31) removes it and the cursor goes to min(30, 30). setText fires this
                // watcher again, but the length is then 30, so the branch is skipped.
                if (tempText!!.length > 30) {
                    selectionStart = selectionStart - 1
                    s.delete(selectionStart, selectionEnd)
                    titleEdit!!.setText(s)
                    titleEdit!!.setSelection(selectionStart.coerceAtMost(titleEdit!!.length()))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                tempText = s
            }

            var tempText: CharSequence? = null
        })
        authorEdit!!.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                authorCounter!!.text = s.length.toString() + "/30"
                var selectionStart = authorEdit!!.selectionStart
                val selectionEnd = authorEdit!!.selectionEnd
                if (tempText!!.length > 30) {
                    selectionStart = selectionStart - 1
                    s.delete(selectionStart, selectionEnd)
                    authorEdit!!.setText(s)
                    authorEdit!!.setSelection(selectionStart.coerceAtMost(authorEdit!!.length()))

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                tempText = s
            }

            var tempText: CharSequence? = null
        })
        // Same cap logic for the summary at 300 characters; here the cursor is restored from
        // selectionEnd clamped to the shortened length.
        introEdit!!.addTextChangedListener(object : TextWatcher {



            override fun afterTextChanged(s: Editable) {
                // Any exception from the delete or setSelection ranges is only printed, leaving
                // the text as it stands.
                try {
                    introCounter!!.text = s.length.toString() + "/300"
                    var selectionStart = introEdit!!.selectionStart
                    val selectionEnd = introEdit!!.selectionEnd
                    if (tempText!!.length > 300) {
                        selectionStart = selectionStart - 1
                        s.delete(selectionStart, selectionEnd)
                        val tempSelection: Int = selectionEnd.coerceAtMost(s.length)
                        introEdit!!.setText(s)
                        introEdit!!.setSelection(tempSelection)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                tempText = s
            }

            var tempText: CharSequence? = null
        })


        // GA4
        val act = hostActivity as MainActivity?
        if (act == null) {
            Logger2.warn("EditorAddBookName.prvGa4ScrView(): act == null")
        } else {
            // Builds the screen name by putting the content type name for app.contentTypeCode into
            // the [channelName] slot, then tracks the screen through the host activity.
            val contentTypeName = MainActivity.getContentTypeName(app.contentTypeCode)

            var screenName = "創作/新增作品/[channelName]/新增作品"
            screenName = StringUtils.replace(screenName, "[channelName]", contentTypeName)

            val param = AnalyticsParams(
                "app_writer",
                "0,新增作品"
            )

            val event = AnalyticsEvent(
                screenName,
                "writer_event",
                Analytics2.SITE,
                "範例書坊_channel_Android",
                param
            )
            act.applyDefaultParams(event)
            act.trackScreen(event)

            // Stores the event against this page so it can be fetched later by page type.
            PageType.setCurrentPageEvent(act.app, page, event)
        }

        try {
            MainActivity.getContentTypeName(app.contentTypeCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // Other code can post message 1001 to app.pageHandler to rebuild the page. That hides
            // the loading view, re-enables clicks, and reruns init and initHandler, which also
            // re-arms submitting.
            val messageHandler: Handler = object : Handler() {
                override fun handleMessage(msg: Message) {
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
            }
            app.pageHandler = messageHandler
            init()
            initHandler()

            // After app.clickDelay ms, clicks are enabled and backClickCount is zeroed, so the back
            // button's first tap works.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    app.clickEnabled = true
                    app.backClickCount = 0
                    app.resetState()
                    // The page is up: the loading circle the class page's 下一步 showed goes.
                    app.hideLoading()
                }
            }, app.clickDelay)

        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("EditorAddBookName", "onActivityCreated Exception")
        }
    }


    /**
     * A no-op focus listener that replaces any earlier one on the summary field.
     */
    inner class EmptyFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {}
    }

    inner class MaskClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    /**
     * Each error runnable re-arms submitting 300 ms after its toast, so Next taps in that window
     * only log.
     */
    inner class ShowTitleErrorRunnable : Runnable {
        override fun run() {
            submitting = true
        }
    }

    inner class ShowAuthorErrorRunnable : Runnable {
        override fun run() {
            submitting = true
        }
    }

    inner class ShowSummaryErrorRunnable : Runnable {
        override fun run() {
            submitting = true
        }
    }

    // 下一步按鈕：檢查欄位後送出新增作品
    inner class SaveClickListener : View.OnClickListener {
        /**
         * submitting is cleared at once, so a second tap before the result only logs. Fields are
         * checked in order: title, then author, then summary. The first empty one shows a toast
         * and schedules its re-arm runnable.
         */
        override fun onClick(v: View) {
            Log.d("EditorAddBookName", "20190531 0 $submitting")
            if (submitting!!) {
                // 上傳過程，不接受點擊事件
                submitting = false
                // The input method service comes from the host activity and is unwrapped with !!,
                // so this requires the fragment to be attached.
                var viewManager: InputMethodManager? =
                    activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (viewManager!!.isActive(titleEdit) ||
                    viewManager.isActive(authorEdit) ||
                    viewManager.isActive(introEdit)
                ) {
                    val decorViewHeight = requireActivity().window.decorView.height
                    val x = Rect()
                    requireActivity().window.decorView.getWindowVisibleDisplayFrame(x)

                    val s = DisplayMetrics()
                    requireActivity().windowManager.defaultDisplay.getMetrics(s)
                    requireActivity().windowManager.defaultDisplay.getRealMetrics(s)

                }
                Log.d("EditorAddBookName", "20190531 2 $submitting")

                // The keyboard is hidden before validation, so the toasts are not hidden behind
                // it.
                viewManager!!.hideSoftInputFromWindow(rootView.windowToken, 0)
                // The trim predicate strips spaces and every control character at both ends, so a
                // field holding only whitespace counts as empty.
                val title = titleEdit!!.text.toString().trim { it <= ' ' }
                if (title != null && title.length != 0) {
                    val author = authorEdit!!.text.toString().trim { it <= ' ' }
                    if (author != null && author.length != 0) {
                        val intro = introEdit!!.text.toString().trim { it <= ' ' }
                        if (intro != null && intro.length != 0) {
                            // After a successful validation with clicks enabled, submitting stays false. From then on,
                            // Next taps on this page only log, until init() sets it true again.
                            if (app.clickEnabled) {
                                // Clicks stay disabled from here until SubmitRunnable runs, so the
                                // back button and other gated taps are ignored meanwhile.
                                app.clickEnabled = false

                                // firebase
                                try {
                                    // The two lists run in parallel: the key at index i pairs with
                                    // the value at index i. A JSONException from writerInfo is
                                    // only printed, and the submission goes on.
                                    val keysAndValues = ArrayList<String>()
                                    val values = ArrayList<String>()
                                    keysAndValues.add("author_id")
                                    values.add(
                                        (app.writerInfo!!.get("writer_nickname"))
                                            .toString()
                                    )
                                    keysAndValues.add("item_name")
                                    values.add("$author/$title")
                                    (context as MainActivity).logFirebaseEvent(
                                        "create_work",
                                        keysAndValues,
                                        values
                                    )
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                                // The submit is deferred by app.clickDelay; clickEnabled stays false
                                // until SubmitRunnable runs.
                                Handler().postDelayed(SubmitRunnable(), app.clickDelay)
                            } else {
                                // If clicks are disabled at this moment, the tap is dropped but
                                // Next is re-armed at once, so the user can tap again.
                                submitting = true
                            }
                        } else {
                            Toast.makeText(activity, "請填寫摘要", Toast.LENGTH_LONG).show()
                            Handler().postDelayed(ShowSummaryErrorRunnable(), 300)
                        }
                    } else {
                        Toast.makeText(activity, "請填寫作家", Toast.LENGTH_LONG).show()
                        Handler().postDelayed(ShowAuthorErrorRunnable(), 300)
                    }
                } else {
                    Toast.makeText(activity, "請填寫書名", Toast.LENGTH_LONG).show()
                    Handler().postDelayed(ShowTitleErrorRunnable(), 300)
                }
            } else {
                Log.d("EditorAddBookName", "20190906 ERROR")
            }
        }

        /**
         * Runs on the main thread after app.clickDelay and turns the form into app.projectParams
         * for the upload.
         */
        inner class SubmitRunnable : Runnable {
            override fun run() {
                app.clickEnabled = true
                // Title and author are stored from the raw field text, not the trimmed values
                // checked during validation.
                app.bookTitle = titleEdit!!.text.toString()
                app.bookAuthor = authorEdit!!.text.toString()
                Log.d("EditorAddBookName", "簡介 : " + introEdit!!.text.toString())
                Log.d(
                    "EditorAddBookName",
                    "簡介 : " + introEdit!!.text.toString().replace("\\n".toRegex(), "\r\n")
                )
                // The regex "\n" matches a newline, so every line break in the summary is sent as
                // CRLF.
                app.bookSummary = introEdit!!.text.toString().replace("\\n".toRegex(), "\r\n")


                app.extraInfo = ""
                app.extraNote = ""

                // The map starts with capacity 11 and grows as needed; UploadCoverTask writes each
                // entry as its own form part.
                val params = HashMap<String, String?>(11)
                params["account"] = app.account
                var contenttypeID = "0"
                // The name is compared with localized labels from getLocalizedContext(0): novel
                // gives "1", book "2", e-book "3" and topic "4". The prompt text, or any name that
                // matches none of these, leaves "0".
                if (!app.contentTypeName.equals("請選擇書籍類別")) {
                    if (app.contentTypeName.equals(
                            (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeNovel)
                        )
                    ) {
                        contenttypeID = "1"
                    } else if (app.contentTypeName.equals(
                            (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeBook)
                        )
                    ) {
                        contenttypeID = "2"
                    } else if (app.contentTypeName.equals(
                            (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeEBook)
                        )
                    ) {
                        contenttypeID = "3"
                    } else if (app.contentTypeName.equals(
                            (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeTopic)
                        )
                    ) {
                        contenttypeID = "4"
                    }
                }
                params["title"] = app.bookTitle
                params["author"] = app.bookAuthor
                params["summary"] = app.bookSummary
                params["contenttype"] = contenttypeID // 類別 1.小說 2.圖書
                params["contentrating"] = "普級"
                params["isfree"] = "1"
                params["imgcover"] = ""
                params["project_uid"] = ""
                params["status"] = "0"
                params["ispublished"] = "0"
                try {
                    // Only content type "2" gets categories, taken from app.categoryMap["2"].list.
                    // Its main entry with id "17" is searched for a member with id "21", and when
                    // found the two ids are sent.
                    if (contenttypeID.equals("2")) {
                        // contenttypeID為書籍時
                        val jsonArrayMain =
                            (app.categoryMap).get(contenttypeID)!!.getJSONArray("list")
                        var hasCategoryId = false
                        for (index in 0 until jsonArrayMain.length()) {
                            val main_category_id = jsonArrayMain.getJSONObject(index).getString("id")
                            val main_category_name =
                                jsonArrayMain.getJSONObject(index).getString("name")
                            if (main_category_id.equals("17")
                            ) {
                                Log.d(
                                    "EditorAddBookName",
                                    "20220730 alex main_category_id: " + main_category_id + " / main_category_name: " + main_category_name
                                )
                                for (index_sub_category in 0 until jsonArrayMain.getJSONObject(index)
                                    .getJSONArray("member")
                                    .length()) {
                                    Log.d(
                                        "EditorAddBookName",
                                        "20220730 alex main_category_id: " + main_category_id + " / main_category_name: " + main_category_name
                                    )
                                    val sub_category_id =
                                        jsonArrayMain.getJSONObject(index).getJSONArray("member")
                                            .getJSONObject(index_sub_category).getString("id")
                                    val sub_category_name =
                                        jsonArrayMain.getJSONObject(index).getJSONArray("member")
                                            .getJSONObject(index_sub_category).getString("name")
                                    if (sub_category_id.equals("21")
                                    ) {
                                        Log.d(
                                            "EditorAddBookName",
                                            "20220730 alex 有找到子分類 愛情 sub_category_id: " + sub_category_id + " / sub_category_name: " + sub_category_name
                                        )
                                        params["main_category"] = main_category_id
                                        params["sub_category"] = sub_category_id   // 愛情
                                        hasCategoryId = true
                                        // This break leaves only the member loop; the outer loop
                                        // keeps scanning the remaining main entries.
                                        break
                                    }
                                }
                            }
                        }
                        // If no match was found, both category fields are sent empty.
                        if (hasCategoryId.equals(false)) {
                            // 未找到分類的id
                            params["main_category"] = ""
                            params["sub_category"] = ""
                        }
                    } else { // contenttypeID不為書籍時
                        // 設置主分類/子分類都為空
                        params["main_category"] = ""
                        params["sub_category"] = ""
                    }
                } catch (e: Exception) {
                    // A missing categoryMap entry (the !! throws) or malformed JSON also falls
                    // back to empty categories rather than aborting the submit.
                    e.printStackTrace()
                    params["main_category"] = ""
                    params["sub_category"] = ""
                }
                params["language"] = "繁體中文"
                // chapterpoint is only added for types "2" and "3"; other types omit the field.
                if (contenttypeID.equals("2") || contenttypeID.equals("3")) {
                    params["chapterpoint"] = "1"
                }
                params["charge_type"] = "1"
                // The map is handed off through the App object; it must be set before the task
                // starts, because doInBackground reads it with !!.
                app.projectParams = params

                // A bundled default image is used as the cover; the task compresses it to PNG
                // bytes for the imgcover part.
                val bitmap = BitmapFactory.decodeResource(resources, R.drawable.defaultcover)
                app.coverBitmap = bitmap

                // The upload starts 150 ms later on AsyncTask's default executor.
                Handler().postDelayed({ UploadCoverTask().execute() }, 150)
            }


        }

    }

    inner class TitleEditorActionListener : TextView.OnEditorActionListener {
        override fun onEditorAction(
            v: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // Returns true only for a non-null event with KEYCODE_ENTER, consuming that key. A null
            // event, as sent for keyboard action buttons, falls through to default handling.
            return if (event != null) {
                event.keyCode == KeyEvent.KEYCODE_ENTER
            } else {
                false
            }
        }
    }

    /**
     * Mirrors TitleEditorActionListener for the author field.
     */
    inner class AuthorEditorActionListener : TextView.OnEditorActionListener {
        override fun onEditorAction(
            v: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            return if (event != null) {
                event.keyCode == KeyEvent.KEYCODE_ENTER
            } else {
                false
            }
        }
    }

    /**
     * Both focus listeners are no-ops; setting them only replaces any earlier listener on the
     * fields.
     */
    inner class TitleFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {}
    }

    inner class AuthorFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {}
    }

    /**
     * Posts the form as multipart/form-data built by hand, then decides in onPostExecute whether
     * to load the project list or re-arm Next.
     */
    inner class UploadCoverTask : AsyncTask<Any?, Any?, Any?>() {
        var progressDialog: ProgressDialog? = null

        /**
         * Runs on the main thread before doInBackground, and shows the app-wide loading view for
         * the duration of the upload.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@AddBookFragment.getActivity())
            progressDialog!!.setMessage("Please Wait....")
            app.loadingView.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg params: Any?): Any? {
            var text: String
            var conn: HttpURLConnection? = null
            var writer: DataOutputStream? = null
            var `in`: InputStream? = null
            try {
                val url = URL("https://story.example/dcstore/AddProject")
                // The connection is wrapped so Firebase Performance Monitoring records the
                // request, and is then used as a plain HttpURLConnection.
                conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                // Only the first cookie parsed from app.cookie goes into a fresh CookieManager
                // store, and its cookies are joined with ";" into the Cookie header.
                if (app.cookie != null && app.cookie != "") {
                    val cookieManager = CookieManager()
                    cookieManager.cookieStore.add(null, HttpCookie.parse(app.cookie)[0])
                    conn.setRequestProperty(
                        "Cookie",
                        TextUtils.join(";", cookieManager.cookieStore.cookies)
                    )
                    Log.d("getCookieum2", " 有帶著 cookie 去要資料")
                }
                // The boundary separates the parts; each part opens with --boundary and CRLF, and
                // the body ends with --boundary--.
                val boundary = "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32"
                conn.doInput = true
                conn.doOutput = true
                conn.useCaches = false
                conn.requestMethod = "POST"
                conn.setRequestProperty("Connection", "Keep-Alive")
                conn.setRequestProperty("Charset", "UTF-8")
                conn.setRequestProperty("ENCTYPE", "multipart/form-data")
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                // Every request property must be set before the output stream is opened, because
                // opening it commits the headers.
                writer = DataOutputStream(conn.outputStream)
                val baos = ByteArrayOutputStream()
                app.coverBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, baos)
                val isBm = ByteArrayInputStream(baos.toByteArray())

                // The writeBytes calls write only the low byte of each char, so the part headers
                // must stay ASCII.
                writer.writeBytes("--$boundary\r\n")
                writer.writeBytes("Content-Disposition: form-data; name=\"imgcover\"; filename=\"user-profile.jpg\"\r\n")
                writer.writeBytes("Content-Type: image/jpg\r\n")
                writer.writeBytes("\r\n")
                // Copies the image in chunks of at most 256 KiB, using available() as the
                // remaining count. A 600 KiB image gives a 256 KiB buffer and writes of 256, 256
                // and 88 KiB. Then available() is 0, read asks for 0 bytes and returns 0, and the
                // loop ends.
                var bytesAvailable = isBm.available()
                val maxBufferSize = 256 * 1024
                var bufferSize = min(bytesAvailable, maxBufferSize)
                val buffer = ByteArray(bufferSize)
                var bytesRead = isBm.read(buffer, 0, bufferSize)
                while (bytesRead > 0) {
                    writer.write(buffer, 0, bufferSize)
                    bytesAvailable = isBm.available()
                    bufferSize = min(bytesAvailable, maxBufferSize)
                    bytesRead = isBm.read(buffer, 0, bufferSize)
                }
                writer.writeBytes("\r\n")
                // text builds up a copy of the form parts for the log lines below; it is never
                // sent.
                text =
                    "--$boundary\r\nContent-Disposition: form-data; name=\"imgcover\"; filename=\"imgcover.jpg\"\r\nContent-Type: image/jpg\r\n" +
                        "\r\n"
                // Each parameter becomes its own form-data part; values are written with
                // toByteArray, which encodes the Chinese text as UTF-8.
                for (key in app.projectParams!!.keys) {
                    val `val` = app.projectParams!![key]
                    writer.writeBytes("--$boundary\r\n")
                    writer.writeBytes("Content-Disposition: form-data; name=\"$key\"\r\n")
                    writer.writeBytes("\r\n")
                    writer.write(`val`!!.toByteArray())
                    writer.writeBytes("\r\n")
                    text = "$text--$boundary\r\n"
                    text = "${text}Content-Disposition: form-data; name=\"$key\"\r\n"
                    text = "$text\r\n"
                    text += `val`
                    text = "$text\r\n"
                }
                // The closing boundary, with a trailing --, marks the end of the multipart body.
                writer.writeBytes("--$boundary--\r\n")
                text = "$text--$boundary--\r\n"
                // Reading responseCode is what sends the request. A non-200 status is only logged.
                // For error statuses getInputStream throws, and the catch below handles that.
                if (HttpURLConnection.HTTP_OK != conn.responseCode) {
                    Log.d("EditorBookInData", " 失敗狀態 " + conn.responseCode)
                }
                Log.d("EditorBookInData", " 狀態 " + conn.responseCode)
                Log.d("EditorBookInData", "summit : $text")
                val result: String
                `in` = conn.inputStream
                Log.d("EditorBookInData", "summit : 1")
                Log.d("EditorBookInData", "summit : 2")
                result = " result "
                Log.d("EditorBookInData", result)
                Log.d("EditorBookInData", "summit : $text")
                // On the success path the streams are closed here, and the connection is left for
                // HttpURLConnection to manage.
                `in`?.close()
                writer.flush()
                writer.close()
            } catch (e: Exception) {
                // Any exception, including an I/O failure or a null cover or value, closes what
                // was opened, disconnects, and returns null.
                Log.d("EditorBookInData", "error :$e")
                try {
                    `in`?.close()
                } catch (ignored: Exception) {
                }
                try {
                    writer?.close()
                } catch (ignored: Exception) {
                }
                conn?.disconnect()
                return null
            }
            // Returns "" on success, so onPostExecute goes on to request the project list; after
            // a caught error it returns null and the user is told instead.
            return ""
        }

        /**
         * Runs on the main thread with doInBackground's result.
         */
        override fun onPostExecute(result: Any?) {
            val s = result as String?
            super.onPostExecute(s)
            if (progressDialog != null) progressDialog!!.dismiss()
            // A non-null result starts an OkHttpTask for the project list. It carries the session
            // cookie, AccountParams handles failure and BookDataResponseHandler handles the
            // result.
            if (s != null) {
                val context = this@AddBookFragment.getContext()
                val currentActivity = App.currentActivity
                val failListener = AccountParams(this@AddBookFragment)
                val task = OkHttpTask(currentActivity, failListener, 0)
                task.resultCallback = BookDataResponseHandler(this@AddBookFragment, context!!)
                task.setStatusCode("")
                task.cookie = app.cookie
                task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    "https://story.example/dcstore/ShowProjectList"
                )
            } else {
                // After a failure the loading view is hidden and Next is re-armed, so the user can
                // submit again; clickEnabled was already restored by SubmitRunnable.
                Toast.makeText(this@AddBookFragment.getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show()
                app.loadingView.visibility = View.GONE
                submitting = true
                return
            }
        }
    }

    companion object {
        /**
         * This page's identity, used for App.currentPage and as the key for the page's analytics
         * event.
         */
        val page: PageType = PageType.EditorAddBookName
    }
}
