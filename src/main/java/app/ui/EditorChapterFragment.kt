/*
 * init copies app.editorChapterData into the title field, the toll switch and a RichEditorV2, then
 * wires the toolbar, save, publish, version, media and preview controls. Stored content carries
 * media as <!--image<uid>--> markers. restoreEditorContent swaps them for picture blocks once
 * app.mediaData holds the media list, and replaceMediaWithPlaceholders turns the blocks back
 * before the content is sent. Requests run as OkHttpTask or AsyncTask on the thread-pool executor
 * with app.cookie, and their answers go to separate callback classes. An AutoSaveViewModel ticks
 * each second while the chapter is editable and is cancelled in onDestroyView.
 */
package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.model.PageType
import app.net.OkHttpTask
import app.photo.CameraPermissionHelper
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsParams
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.myeditor.RichEditorV2
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger

/**
 * The chapter editor: title, rich text (RichEditorV2 on assets/editor.html), toll and scheduled
 * release, the chapter's media library, its versions, preview and publishing. The chapter comes
 * in app.editorChapterData (the ShowArticle answer) with app.projectUid / app.articleUid set.
 */
open class EditorChapterFragment : BaseFragment<MainActivity>() {

    lateinit var app: App
    lateinit var rootView: View
    lateinit var editor: RichEditorV2
    lateinit var titleEdit: EditText
    lateinit var titleCountText: TextView
    lateinit var tollSwitch: Switch
    lateinit var releaseTimeSwitch: Switch
    lateinit var releaseTimeLayout: View
    lateinit var editorLayout: View
    lateinit var editorLeftLayout: View
    lateinit var scrollLayout: View
    lateinit var buyLayout: View
    lateinit var emptyEditLayout: View
    lateinit var mediaLayout: View
    lateinit var noImageLayout: View
    lateinit var haveImageLayout: View
    lateinit var mediaRecycler: RecyclerView
    lateinit var versionLayout: View
    lateinit var verListEmptyLayout: View
    lateinit var recyclerView: RecyclerView
    lateinit var previewLayout: View
    lateinit var previewWebView: WebView
    lateinit var progressDialog: Dialog
    lateinit var actionBold: ImageButton
    lateinit var releaseDatePicker: DatePicker
    lateinit var releaseTimePicker: TimePicker
    /**
     * Nullable but assigned in createView; the click handlers and the JsBridge tasks use !!, so
     * they depend on the view being found in the layout.
     */
    internal var actionItalic: ImageButton? = null
    internal var actionUnderline: ImageButton? = null

    /**
     * Flipped on each bold click and used to pick the bold icon; italicState and underlineState
     * are also overwritten from the page's isItalic/isUnderline answers, so their icons follow the
     * selection.
     */
    var boldState: Boolean = false
    private var italicState: Boolean = false
    private var underlineState: Boolean = false

    @JvmField var calendar: Calendar = Calendar.getInstance()
    /** The chapter's title and content (with <!--image..--> / <!--video..--> markers) as loaded; after a save, as saved (the editor's HTML). */
    @JvmField var title: String = ""
    @JvmField var content: String = ""
    /** The editor's text without markup, set by ChapterTextChangeListener. */
    @JvmField var lastHtml: String = ""
    /** "0" paid, "1" free. */
    var isFree: String = "1"
    /** The chapter's status: "0" draft, "1" on the shelf, "2" taken off, "3" scheduled. */
    @JvmField var publishStatus: String = "0"
    /**
     * False only when publishStatus is "2". Then the lock overlay shows, no AutoSaveViewModel is
     * created and trySaveDraft never asks.
     */
    @JvmField var isEditable: Boolean = true
    /**
     * Replaced by each fetchVersions answer; updateVersionView shows the empty layout when it has
     * no entries.
     */
    @JvmField var versionList: JSONArray = JSONArray()
    @JvmField var autoSaveViewModel: AutoSaveViewModel? = null
    @JvmField var autoSaveCountdown: Int? = -1
    @JvmField var saveMarker: String = ""
    /** Lock of ToggleTouchListener: false while the release-time layout animates. */
    var autoSaveEnabled = true
    /** 0 camera, 1 gallery. */
    var pickerMode = 0
    /**
     * Set by openImagePicker in mode 0 and read back in onActivityResult for request 100; it stays
     * null until a photo is started from this instance.
     */
    private var captureTarget: CameraPermissionHelper.CaptureTarget? = null

    override fun createView(host: BaseActivity?, inflater: LayoutInflater, container: ViewGroup?): View {
        rootView = inflater.inflate(R.layout.fragment_editorchapter, container, false)
        app = requireActivity().application as App
        // Marks this page as current before any listener or request can read App.currentPage.
        App.currentPage = chapterType
        editor = rootView.findViewById(R.id.EditorChapter_editor)
        titleEdit = rootView.findViewById(R.id.EditorChapter_title)
        titleCountText = rootView.findViewById(R.id.EditorChapter_titleCount)
        tollSwitch = rootView.findViewById(R.id.EditorChapter_tollSwitch)
        releaseTimeSwitch = rootView.findViewById(R.id.EditorChapter_releaseTimeSwitch)
        releaseTimeLayout = rootView.findViewById(R.id.EditorChapter_releaseTimeLayout)
        releaseDatePicker = rootView.findViewById(R.id.EditorChapter_releaseDate)
        releaseTimePicker = rootView.findViewById(R.id.EditorChapter_releaseTime)
        editorLayout = rootView.findViewById(R.id.EditorChapter_editorLayout)
        editorLeftLayout = rootView.findViewById(R.id.EditorChapter_editorLeftLayout)
        scrollLayout = rootView.findViewById(R.id.EditorChapter_scrollLayout)
        buyLayout = rootView.findViewById(R.id.EditorChapter_buyLayout)
        emptyEditLayout = rootView.findViewById(R.id.EditorChapter_lockLayout)
        mediaLayout = rootView.findViewById(R.id.EditorChapter_mediaLayout)
        noImageLayout = rootView.findViewById(R.id.EditorChapter_noImage)
        haveImageLayout = rootView.findViewById(R.id.EditorChapter_haveImage)
        mediaRecycler = rootView.findViewById(R.id.EditorChapter_mediaRecycler)
        versionLayout = rootView.findViewById(R.id.EditorChapter_versionLayout)
        verListEmptyLayout = rootView.findViewById(R.id.EditorChapter_versionEmpty)
        recyclerView = rootView.findViewById(R.id.EditorChapter_versionRecycler)
        previewLayout = rootView.findViewById(R.id.EditorChapter_previewLayout)
        previewWebView = rootView.findViewById(R.id.EditorChapter_previewWebView)
        actionBold = rootView.findViewById(R.id.EditorChapter_bold)
        actionItalic = rootView.findViewById(R.id.EditorChapter_italic)
        actionUnderline = rootView.findViewById(R.id.EditorChapter_underline)
        app.editorPanel = mediaLayout
        // init runs last because it reads every lateinit view above; reading one before its
        // assignment throws UninitializedPropertyAccessException.
        init()
        return rootView
    }

    private fun init() {
        // With no data, every opt call falls back to its default: title "", content "", isfree "1"
        // (free) and status "0" (draft).
        val data = app.editorChapterData ?: JSONObject()
        // A "chapName" argument takes priority over the stored title.
        title = arguments?.getString("chapName") ?: data.optString("title")
        // Line breaks become <BR> so they survive setHtml; for example "a\r\nb" becomes "a<BR>b".
        content = data.optString("content").replace("\r\n", "<BR>")
        isFree = data.optString("isfree", "1")
        publishStatus = data.optString("article_status", "0")
        isEditable = publishStatus != "2"
        app.selectedVersion = ""
        app.isKeyboardShown = true
        app.resetState()

        rootView.findViewById<TextView>(R.id.EditorChapter_topTitle).text = title
        titleEdit.setText(title)
        // The counter reads "length/30", e.g. a 9-character title shows "9/30"; the 30 is only
        // displayed and not enforced here.
        titleCountText.text = titleEdit.text.length.toString() + "/30"
        titleEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                titleCountText.text = s.length.toString() + "/30"
            }
        })
        // The switch is on for paid chapters, because isFree "0" means paid.
        tollSwitch.isChecked = isFree == "0"
        releaseTimeSwitch.setOnTouchListener(ToggleTouchListener(this))
        emptyEditLayout.setOnClickListener(LockedChapterClickListener())
        // The overlay covers the editor for read-only chapters; its click handler only logs.
        emptyEditLayout.visibility = if (isEditable) View.GONE else View.VISIBLE

        editor.setPlaceholder("請輸入內文")
        editor.setEditorFontSize(18)
        editor.addJavascriptInterface(JsBridge(), "JSInterface")
        editor.setOnTextChangeListener(ChapterTextChangeListener(this))
        showContent(this)

        rootView.findViewById<View>(R.id.EditorChapter_back).setOnClickListener(EditorChapterBackClickListener(this))
        rootView.findViewById<View>(R.id.EditorChapter_save).setOnClickListener {
            // Both timestamps are taken at click time; SaveRunnable is posted to the main looper
            // and runs after the click handler returns.
            Handler().post(SaveRunnable(this, App.toTimestamp(currentDateTime()), App.toTimestamp(getReleaseTime())))
        }
        rootView.findViewById<View>(R.id.EditorChapter_publish).setOnClickListener(ChapterKeyboardHideListener(this))
        rootView.findViewById<View>(R.id.EditorChapter_version).setOnClickListener { fetchVersions() }
        rootView.findViewById<View>(R.id.EditorChapter_insertImage).setOnClickListener { Handler().post(CameraChooserRunnable(this)) }
        rootView.findViewById<View>(R.id.EditorChapter_insertVideo).setOnClickListener(EditorDialogHandler(this))
        rootView.findViewById<View>(R.id.EditorChapter_media).setOnClickListener {
            mediaLayout.visibility = if (mediaLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // The library is fetched only when the panel becomes visible, so each opening reloads
            // it.
            if (mediaLayout.visibility == View.VISIBLE) fetchMediaList()
        }
        rootView.findViewById<View>(R.id.EditorChapter_previewClose).setOnClickListener { previewLayout.visibility = View.GONE }
        actionBold.setOnClickListener {
            boldState = !boldState
            actionBold.setImageResource(if (boldState) R.drawable.icon_11_highlight3 else R.drawable.icon_11_normal)
            // The page toggles bold in the document; the local flag only drives the icon and can
            // drift until the page reports isBold.
            editor.executeJs("javascript:RE.setBold();")
        }
        actionItalic!!.setOnClickListener {
            italicState = !italicState
            // The two image ids are the same pair that JsBridge's italic task sets from the page's
            // answer.
            actionItalic!!.setImageResource(if (italicState) 2131231166 else 2131231165)
            editor.executeJs("javascript:RE.setItalic();")
        }
        actionUnderline!!.setOnClickListener {
            underlineState = !underlineState
            actionUnderline!!.setImageResource(if (underlineState) 2131231064 else 2131231047)
            editor.executeJs("javascript:RE.setUnderline();")
        }

        if (isEditable) {
            autoSaveViewModel = AutoSaveViewModel()
            // The fragment is the lifecycle owner, so the observer only gets ticks while the
            // fragment is started and is removed when it is destroyed.
            autoSaveViewModel!!.seconds.observe(this, AutoSaveObserver(this))
        }
        // false selects the "編輯" path; the preview uses true.
        trackPageView(false)
        // The media library is loaded once; its answer puts the chapter's images into the editor.
        fetchMediaList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this the Timer thread would keep posting ticks after the view is gone; nulling
        // lets a new createView build a fresh model.
        autoSaveViewModel?.cancel()
        autoSaveViewModel = null
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    fun currentDateTime(): String = App.getCurrentTime()

    /** The scheduled release time picked in releaseTimeLayout, as "yyyy-MM-dd HH:mm:ss". */
    fun getReleaseTime(): String = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", releaseDatePicker.year,
        releaseDatePicker.month + 1, releaseDatePicker.dayOfMonth, releaseTimePicker.hour, releaseTimePicker.minute)

    /** The EditArticle/ShowArticle/ShowArticleList endpoint of the work's content type. */
    fun url(name: String): String =
        "https://books.example/dcstore/" + name + (if (app.editorContentType == "2" || app.editorContentType == "3") "Book" else "Novel")

    /**
     * Posts the chapter (ArticleSubmitRequest) with action "save", "send", "offshelf" or "remove";
     * dialogType is how EditorActionCallback reports the answer (0 dialog, 1 autosave toast, 3 and 4
     * reload the list).
     */
    fun submitArticle(dialogType: Int, action: String) {
        // Autosave (type 1) runs without the loading overlay; every other type shows it until the
        // callback answers.
        if (dialogType != 1) app.startLoading()
        // The task runs on the shared thread pool, so a manual save and an autosave can be in
        // flight at once.
        EditorActionCallback(this, requireContext(), ArticleSubmitRequest(this, action), action, dialogType)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url("EditArticle"))
    }

    /** Asks to save a changed draft before leaving; true while that question is open. */
    fun trySaveDraft(): Boolean {
        // No prompt (false) when locked, or when both the plain editor text and the title still
        // equal what was loaded or last saved. Because && binds tighter than ||, the lock alone is
        // enough.
        if (!isEditable || lastHtml == Html.fromHtml(content).toString() && titleEdit.text.toString() == title) return false
        AlertDialog.Builder(activity).setMessage("是否儲存草稿?")
            .setPositiveButton("儲存") { _, _ ->
                Handler().post(SaveRunnable(this, App.toTimestamp(currentDateTime()), App.toTimestamp(getReleaseTime())))
            }
            .setNegativeButton("不儲存") { _, _ -> activity?.onBackPressed() }
            .show()
        // Returns at once; the answer comes later through the dialog buttons, and "不儲存" goes back
        // through onBackPressed.
        return true
    }

    /**
     * Each caller passes names and values in matching order; the cookie makes the request run in
     * the logged-in session.
     */
    private fun request(url: String, names: Array<String>, values: Array<String>, callback: OkHttpTask.ResultCallback) {
        val task = OkHttpTask(App.currentActivity, object : OkHttpTask.FormParamProvider {
            override fun getNames(): Array<String> = names
            override fun getValues(): Array<String> = values
        }, 0)
        task.resultCallback = callback
        task.setStatusCode("0")
        task.cookie = app.cookie
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
    }

    /** The chapter's media library (ShowArticle's "media"), answered to ChapterListCallback. */
    fun fetchMediaList() {
        // The "" prefix turns projectUid into a String whatever its type.
        request(url("ShowArticle"), arrayOf("account", "project_uid", "article_uid"),
            arrayOf(app.account, "" + app.projectUid, app.articleUid), ChapterListCallback(this))
    }

    /** The chapter's versions (ShowArticle's "ver"), listed by VersionListAdapter. */
    fun fetchVersions() {
        // Same ShowArticle request as fetchMediaList; only the handling of the answer differs.
        request(url("ShowArticle"), arrayOf("account", "project_uid", "article_uid"),
            arrayOf(app.account, "" + app.projectUid, app.articleUid), OkHttpTask.ResultCallback { result ->
                try {
                    // A null result (no answer) throws at !!, is caught and printed, and leaves
                    // the panel as it was.
                    val json = JSONObject(result!!)
                    // A status other than "200" also leaves the panel closed and says nothing.
                    if (json.get("status").toString() != "200") return@ResultCallback
                    app.versionInfo = json
                    versionList = json.optJSONArray("ver") ?: JSONArray()
                    // A new adapter and layout manager are made on each fetch, and the select
                    // callback is tied to that adapter.
                    val adapter = VersionListAdapter(requireActivity())
                    adapter.selectListener = VersionSelectCallback(this, adapter)
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    recyclerView.adapter = adapter
                    versionLayout.visibility = View.VISIBLE
                    updateVersionView()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    fun updateVersionView() {
        recyclerView.adapter?.notifyDataSetChanged()
        // The empty view follows versionList, so versionList must be assigned before this is
        // called.
        verListEmptyLayout.visibility = if (versionList.length() == 0) View.VISIBLE else View.GONE
    }

    /** Word count of the editor text, shown above the editor. */
    fun updateHtmlLength(html: String) {
        // Markup is stripped and every whitespace character removed before counting. For example,
        // "<p>Hi there</p>" gives "Hithere", which shows 7.
        val text = Html.fromHtml(html).toString().replace(Regex("\\s"), "")
        rootView.findViewById<TextView>(R.id.editor_tv1).text = text.length.toString()
    }

    fun trackPageView(preview: Boolean) {
        // For example, title "Ch1" in preview gives "創作/作品管理/作品目錄/預覽/Ch1".
        val path = "創作/作品管理/作品目錄/" + (if (preview) "預覽" else "編輯") + "/" + title
        PageType.setCurrentPageEvent(app, chapterType, AnalyticsEvent(path, "writer_event", "App", "", AnalyticsParams("創作", path)))
    }

    /** After the camera permission was granted: the keyboard goes and the photo chooser comes back. */
    fun hideKeyboardAndEnable() {
        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(rootView.windowToken, 0)
        // Clicks are re-enabled before the chooser is posted, so it can be used again.
        app.clickEnabled = true
        Handler().post(CameraChooserRunnable(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled camera or gallery returns here and nothing happens.
        if (resultCode != Activity.RESULT_OK) return
        // Request 100 reads the photo written to captureTarget. Any other code is read as a
        // gallery pick from the result Intent's uri, which may be null.
        val bitmap = if (requestCode == 100) CameraPermissionHelper.readBitmap(requireActivity(), captureTarget)
            else CameraPermissionHelper.loadBitmap(requireActivity(), data?.data)
        // Compressing and uploading run on a new thread, off the main thread.
        if (bitmap != null) Thread(PostCompressUploadRunnable(this, bitmap)).start()
    }

    /**
     * Uploads one picture into the chapter's media library (multipart, file part media_file),
     * puts it into the editor where the cursor is and reloads the library.
     */
    inner class UploadImageTask(private val bitmap: Bitmap, private val params: HashMap<String, String>) :
        AsyncTask<String, Void, String>() {

        override fun onPreExecute() {
            // Runs on the main thread before the upload, so the overlay is up while it runs.
            app.startLoading()
        }

        override fun doInBackground(vararg urls: String?): String? {
            // The same boundary goes in the Content-Type header and before each part, so part
            // bodies must not contain it.
            val boundary = "Boundary-E6833B05-2F85-4E10-8F10-4D6CD118CE32"
            var conn: HttpURLConnection? = null
            var out: DataOutputStream? = null
            return try {
                conn = URL("https://books.example/dcstore/Media").openConnection() as HttpURLConnection
                conn.doOutput = true
                conn.requestMethod = "POST"
                conn.setRequestProperty("Cookie", app.cookie)
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                out = DataOutputStream(conn.outputStream)
                // Each entry becomes a text part. writeBytes keeps only the low byte of each char,
                // so header text such as keys must be ASCII, while values go out as UTF-8.
                for ((key, value) in params) {
                    out.writeBytes("--$boundary\r\nContent-Disposition: form-data; name=\"$key\"\r\n\r\n")
                    out.write(value.toByteArray())
                    out.writeBytes("\r\n")
                }
                val jpeg = ByteArrayOutputStream()
                // Quality 100 keeps the whole JPEG in memory before it is written.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg)
                out.writeBytes("--$boundary\r\nContent-Disposition: form-data; name=\"media_file\"; filename=\"media.jpg\"\r\n")
                out.writeBytes("Content-Type: image/jpeg\r\n\r\n")
                out.write(jpeg.toByteArray())
                // The closing boundary ends with "--", which marks the end of the multipart body.
                out.writeBytes("\r\n--$boundary--\r\n")
                // Closing the request body comes before reading the response; the second close in
                // finally is wrapped in runCatching.
                out.close()
                // An HTTP error status makes inputStream throw, which ends in a null result.
                conn.inputStream.bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                runCatching { out?.close() }
                conn?.disconnect()
            }
        }

        override fun onPostExecute(result: String?) {
            // The overlay is hidden first, so it clears on failure as well.
            app.hideLoading()
            try {
                // A null result throws at !! and is caught, so nothing is inserted.
                val json = JSONObject(result!!)
                if (json.get("status").toString() == "200") {
                    editor.executeJs("javascript:RE.prepareInsert();")
                    // Backslashes are escaped before quotes so the block forms one single-quoted
                    // JS string; escaping quotes first would double the backslashes just added.
                    // For example, a ' in the url becomes \'.
                    editor.executeJs("javascript:RE.insertImageMark('" + mediaBlock(json.getString("media_uid"), json.getString("media_url"), 0)
                        .replace("\\", "\\\\").replace("'", "\\'") + "');")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs with the raw result in every case, including null and failure.
            ProductStatusCallback(this@EditorChapterFragment).onResult(result)
        }
    }

    /** Counts seconds since the last save; AutoSaveObserver saves at 300. */
    class AutoSaveViewModel : ViewModel() {
        /**
         * postValue is used because the ticks come from the Timer thread and not the main thread.
         */
        val seconds = MutableLiveData<Int>()
        private val count = AtomicInteger()
        /**
         * The Timer starts in init: first tick after 1000 ms, then every 1000 ms. The posted
         * values are 1, 2, 3 and so on; after reset the next tick posts 1. Only cancel stops it.
         */
        private val timer = Timer()

        init {
            timer.schedule(object : TimerTask() {
                override fun run() {
                    seconds.postValue(count.incrementAndGet())
                }
            }, 1000, 1000)
        }

        fun reset() {
            count.set(0)
        }

        fun cancel() {
            timer.cancel()
        }
    }

    /** Equal spacing around each cell of the media grid. */
    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Neighbouring cells each add their spacing, so with spacing 8 there are 16 between
            // cells and 8 at the outer edges.
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }

    /** Tapping a version in VersionListAdapter loads it into this editor. */
    class VersionSelectCallback(@JvmField val fragment: EditorChapterFragment, @JvmField val adapter: VersionListAdapter) :
        VersionListAdapter.VersionSelectListener

    /** Given to the editor, which reports each change of the text through outer. */
    class ChapterTextChangeListener(@JvmField val outer: EditorChapterFragment) : RichEditorV2.OnTextChangeListener

    /** Registered as "JSInterface": the page answers isBold/isItalic/isUnderline/readHTML here. */
    inner class JsBridge {
        val fragment = this@EditorChapterFragment

        /**
         * The page calls these on a WebView background thread. Each one starts a new thread that
         * hands the work to runOnUiThread, because views may only change on the main thread.
         */
        @JavascriptInterface
        fun isBold(value: String?) {
            Thread(BookmarkRefreshTask(value)).start()
        }

        @JavascriptInterface
        fun isItalic(value: String) {
            Thread(ChapterLikeRefreshTask(value)).start()
        }

        @JavascriptInterface
        fun isUnderline(value: String) {
            Thread(ChapterStarRefreshTask(value)).start()
        }

        @JavascriptInterface
        fun readHTML(html: String) {
            Thread(UnescapeHtmlPoster(this, html)).start()
        }

        inner class ChapterLikeRefreshTask(private val value: String) : Runnable {
            override fun run() {
                // Nothing runs if the fragment is no longer attached when this task runs.
                activity?.runOnUiThread(ChapterLikeRefreshUiTask(this))
            }

            inner class ChapterLikeRefreshUiTask(private val task: ChapterLikeRefreshTask) : Runnable {
                override fun run() {
                    if (task.value == "true") {
                        actionItalic!!.setImageResource(2131231166)
                        italicState = true
                    } else {
                        actionItalic!!.setImageResource(2131231165)
                        italicState = false
                    }
                }
            }
        }

        inner class ChapterStarRefreshTask(private val value: String) : Runnable {
            override fun run() {
                // activity is null once the fragment is detached, and then the icon update is
                // dropped.
                activity?.runOnUiThread(ChapterStarRefreshUiTask(this))
            }

            inner class ChapterStarRefreshUiTask(private val task: ChapterStarRefreshTask) : Runnable {
                override fun run() {
                    // As with italic, only "true" turns underline on.
                    if (task.value == "true") {
                        actionUnderline!!.setImageResource(2131231064)
                        underlineState = true
                    } else {
                        actionUnderline!!.setImageResource(2131231047)
                        underlineState = false
                    }
                }
            }
        }

        inner class BookmarkRefreshTask(val value: String?) : Runnable {
            val bridge = this@JsBridge

            override fun run() {
                // value may be null here; SetIconTask receives this task and reads it there.
                activity?.runOnUiThread(SetIconTask(this))
            }
        }

        inner class DialogOkListener : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, which: Int) {

            }

        }

        inner class DialogDismissListener : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, which: Int) {

            }
        }

        inner class DialogClickListener : DialogInterface.OnClickListener {

            override fun onClick(di: DialogInterface, which: Int) {

            }
        }

        inner class DialogNegativeListener : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface, which: Int) {

            }
        }
    }

    inner class EmptyClickListener2 : View.OnClickListener {

        override fun onClick(view: View) {

        }
    } // EmptyClickListener2

    /*  編輯有加鎖的文章 */
    inner class LockedChapterClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Only logs; tapping the overlay changes nothing.
            Log.d("EditorChapter", "按了封鎖的畫面")
        }
    }

    companion object {
        /**
         * Used as App.currentPage and as the page of the analytics events.
         */
        @JvmField
        val chapterType = PageType.EditorChapter

        /** The picture of media item uid as the editor shows it (the preview uses the same form). */
        fun mediaBlock(uid: String, url: String, index: Int): String =
            "<div class=\"" + uid + "\" contentEditable=\"false\" style=\"position:relative;\"><img id=\"m" + uid + index +
                "\" src=\"" + url + "\" style=\"width: 100%;height: auto;\" /></div>"

        /** Puts f.content into the editor as loaded (the media markers are filled in by restoreEditorContent). */
        @JvmStatic
        fun showContent(f: EditorChapterFragment) {
            f.editor.setHtml(f.content)
            // lastHtml is reset to the loaded plain text, so trySaveDraft sees no change until the
            // user types.
            f.lastHtml = Html.fromHtml(f.content).toString()
            f.updateHtmlLength(f.content)
        }

        /**
         * Once the media library is known (app.mediaData): keeps its ids and urls for the preview
         * and shows each <!--image<uid>--> marker in the editor as its picture.
         */
        @JvmStatic
        fun restoreEditorContent(f: EditorChapterFragment) {
            // Without mediaData the list is empty, no markers are replaced, and the overlay is
            // still hidden.
            val media = f.app.mediaData?.optJSONArray("media") ?: JSONArray()
            // mediaIds is rebuilt on each call, and mediaUrls uses the same indexes as the media
            // array.
            f.app.mediaIds = ArrayList()
            f.app.mediaUrls = Array(media.length()) { media.getJSONObject(it).optString("media_url") }
            var html = f.editor.getHtml() ?: ""
            for (i in 0 until media.length()) {
                val uid = media.getJSONObject(i).optString("media_uid")
                f.app.mediaIds.add(uid)
                // Every copy of the marker is replaced, and i goes into the img id. For example,
                // uid "7" at index 2 turns "<!--image7-->" into a block whose img id is "m72".
                html = html.replace("<!--image$uid-->", mediaBlock(uid, f.app.mediaUrls[i], i))
            }
            // setHtml is only called when a marker was actually replaced.
            if (html != f.editor.getHtml()) f.editor.setHtml(html)
            f.app.hideLoading()
        }

        /** The editor's content as it is stored: each picture and video back to its marker. */
        @JvmStatic
        fun replaceMediaWithPlaceholders(f: EditorChapterFragment): String {
            // The first pattern reads the uid back from the block's class, and IGNORE_CASE accepts
            // both "contentEditable" and "contenteditable". The video pattern ends at the first
            // </div>, and without DOT_MATCHES_ALL a line break inside stops it. For example, <div
            // class="7" contenteditable="false" ...><img ...></div> becomes <!--image7-->.
            return (f.editor.getHtml() ?: "")
                .replace(Regex("<div class=\"([^\"]+)\" contenteditable=\"false\"[^>]*>\\s*<img[^>]*>\\s*</div>", RegexOption.IGNORE_CASE), "<!--image$1-->")
                .replace(Regex("<div id=\"[^\"]*\" data-video=\"([^\"]*)\">.*?</div>", RegexOption.IGNORE_CASE), "<!--video$1-->")
        }

        /** The content the preview expands (markers, as stored). */
        @JvmStatic
        fun composedString2(f: EditorChapterFragment): String = replaceMediaWithPlaceholders(f)

        /** Mode 0 takes a photo (request 100), mode 1 picks one from the gallery (101). */
        @JvmStatic
        fun openImagePicker(f: EditorChapterFragment) {
            // Only mode 0 keeps a capture target; any other mode opens the gallery.
            if (f.pickerMode == 0) f.captureTarget = CameraPermissionHelper.createCaptureTarget(f.requireActivity(), 100)
            else CameraPermissionHelper.openGallery(f.requireActivity(), 101)
        }

        /** The work's chapters after an edit; EditorChapterResponse goes on by content type. */
        @JvmStatic
        fun loadArticleList(f: EditorChapterFragment) {
            // Goes through url(), so the endpoint follows app.editorContentType.
            EditorChapterResponse(f, f.requireContext(), ProjectUidParams(f))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f.url("ShowArticleList"))
        }

        @JvmStatic
        fun loadNovelList(f: EditorChapterFragment) {
            // Unlike url(), the suffix here is fixed and does not depend on editorContentType.
            loadList(f, "https://books.example/dcstore/ShowArticleListNovel")
        }

        @JvmStatic
        fun loadBookList(f: EditorChapterFragment) {
            loadList(f, "https://books.example/dcstore/ShowArticleListBook")
        }

        /**
         * Same setup as request(), but the form comes from ProjectParamsProvider2 and the answer
         * goes to EditorChapterCallback.
         */
        private fun loadList(f: EditorChapterFragment, url: String) {
            val task = OkHttpTask(App.currentActivity, ProjectParamsProvider2(f), 0)
            task.resultCallback = EditorChapterCallback(f)
            task.setStatusCode("0")
            task.cookie = f.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
        }

        /** The chapter list changed: the work's chapter tab rebuilds, and a locked chapter shows its lock. */
        @JvmStatic
        fun notifyBookInfoUpdate(f: EditorChapterFragment) {
            f.app.hideLoading()
            // Receivers match on this action text and extra key exactly as spelled.
            f.requireContext().sendBroadcast(Intent("EditorBookInformationChapter_updata")
                .putExtra("EditorBookInformationChapterAdaoter", "1"))
            // The overlay is recomputed from isEditable as it stands now.
            f.emptyEditLayout.visibility = if (f.isEditable) View.GONE else View.VISIBLE
        }

        /** A version was picked (its content is in the editor): the list closes and its pictures come back. */
        @JvmStatic
        fun loadVersion(f: EditorChapterFragment, ver: String) {
            Log.d("EditorChapter", "ver : $ver")
            f.versionLayout.visibility = View.GONE
            // The editor now holds the version's markers, and reloading the media list is what can
            // turn them back into pictures.
            f.fetchMediaList()
        }
    }

}
