/*
 * Shows a chapter purchase screen for the book held in app.bookInfo and sends its buttons to other
 * pages. onCreateView inflates the layout and turns off app.clickEnabled. onActivityCreated then
 * installs its own Handler as app.pageHandler, runs initViews before initHandlers, and schedules
 * clicks to be re-enabled after app.clickDelay. initViews finds the views, sizes a status bar
 * spacer and copies book fields into arrays, and initHandlers attaches listeners to those views.
 * Click state (clickEnabled, clickCount, clickDelay) is shared with other screens through the App
 * object.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.KeyboardAndTextHelpers
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.model.PageType
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import org.json.JSONException
import org.json.JSONObject

class BookInformationBuyChapterFragment : Fragment() {

    /**
     * rootView and app are set in onCreateView and read by every later step, so initViews and the
     * handlers must not run before it.
     */
    lateinit var rootView: View
    lateinit var app: App
    lateinit var closeButton: ImageView
    lateinit var allLayout: LinearLayout
    lateinit var statusBarLayout: FrameLayout
    lateinit var buyNowButton: Button
    lateinit var buyBatchButton: Button
    lateinit var buyPointButton: Button
    lateinit var bookInfo: JSONObject
    /**
     * Each of these arrays gets one slot per key in bookInfo, but initViews fills only index 0. A
     * book with 20 keys yields 20-slot arrays whose other 19 entries stay null.
     */
    lateinit var authors: Array<String?>
    lateinit var titles: Array<String?>
    lateinit var categories: Array<String?>
    lateinit var wordCounts: Array<String?>
    lateinit var publishTimes: Array<String?>
    lateinit var publishArticles: Array<String?>
    lateinit var coverImages: Array<String?>
    lateinit var contentRatings: Array<String?>
    lateinit var statuses: Array<String?>
    lateinit var views: Array<String?>
    lateinit var contentTypes: Array<String?>
    lateinit var ids: Array<String?>
    lateinit var summaries: Array<String?>

    class NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    class DebugClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Log.d("InformationBuyChapter", "測試設定畫面事件，避免案到背後的事件")
        }
    }

    private fun initHandlers() {
        // The root layout gets a listener that only logs, which makes it clickable, so taps on
        // empty parts of this screen are consumed instead of reaching views behind the fragment.
        this.allLayout.setOnClickListener(DebugClickListener())
        this.buyNowButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Buy now opens ChapterContentFragment at once, without the click gating that the
                // close button uses.
                FragmentNavigator.open(activity, PageType.BookInformationBuyChapter, ChapterContentFragment(), ChapterContentFragment.contentType)
            }
        })
        this.buyBatchButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                FragmentNavigator.open(
                    activity,
                    PageType.BookInformationBuyChapter,
                    BookInformationBuyBatchFragment(),
                    PageType.BookInformationBuyChapterBatch
                )
            }
        })
        this.buyPointButton.setOnClickListener(NoOpClickListener())
        this.closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Every tap raises the shared clickCount. In this file only the delayed runnable
                // in onActivityCreated resets it to 0, so the second and later taps after that
                // reset are ignored even once the handled tap sets clickEnabled back.
                app.clickCount++
                val i = app.clickCount

                // Only the first click while clicks are enabled is handled
                if (app.clickEnabled && i == 1) {
                    // Clearing clickEnabled blocks other gated handlers that share App until the
                    // posted runnable sets it back after app.clickDelay milliseconds.
                    app.clickEnabled = false
                    val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The helper takes rootView and the input method manager and returns a
                    // Handler, on which the re-enable and the navigation are posted to run after
                    // app.clickDelay milliseconds.
                    KeyboardAndTextHelpers.hideKeyboardAndNewHandler(rootView, imm, 0).postDelayed(object : Runnable {
                        override fun run() {
                            app.clickEnabled = true
                            FragmentNavigator.open(activity, PageType.BookInformationBuyChapter, ChapterContentFragment(), ChapterContentFragment.contentType)
                        }
                    }, app.clickDelay)
                }
            }
        })
    }

    private fun initViews() {
        // Other code that compares App.currentPage, such as ChapterResponseCallback, sees this
        // screen as the current page from here on.
        App.currentPage = PageType.BookInformationBuyChapter
        app.loadingView.setVisibility(View.GONE)
        // Looks up the platform's status_bar_height dimension by name and gives the spacer frame
        // that pixel height.
        val identifier: Int = this.requireActivity().resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = this.requireActivity().resources.getDimensionPixelSize(identifier)
        this.statusBarLayout = this.rootView.findViewById(R.id.fragment_bookinformationbuy_statusbar) as FrameLayout
        this.statusBarLayout.layoutParams = LinearLayout.LayoutParams(-1, statusBarHeight)
        val window: Window = this.requireActivity().window
        val flags = 67108864
        window.clearFlags(flags)
        window.decorView.systemUiVisibility = 1280
        window.addFlags(Int.MIN_VALUE)
        window.statusBarColor = 0
        this.closeButton = this.rootView.findViewById(R.id.editorBookin_x_btn)
        App.setTouchFeedback(closeButton)
        this.allLayout = this.rootView.findViewById(R.id.fragment_bookinformation_all_layout)
        this.buyNowButton = this.rootView.findViewById(R.id.bookinformationbuy_buynow) as Button
        this.buyBatchButton = this.rootView.findViewById(R.id.bookinformationbuy_gobatch) as Button
        this.buyPointButton = this.rootView.findViewById(R.id.bookinformationbuy_gobuypoint) as Button
        val remainingPointView: TextView = this.rootView.findViewById(R.id.bookinformationbuychapter_remainingpoint) as TextView
        // Each run of initViews, including reruns through message 1001, writes 1000 into the
        // shared app.remainingPoints, so the label shows that number.
        app.remainingPoints = 1000
        remainingPointView.text = "剩餘點數：" + app.remainingPoints
        this.bookInfo = app.bookInfo
        // Array sizes come from bookInfo.length(). An empty bookInfo gives zero-length arrays, and
        // the first write to authors[0] then throws ArrayIndexOutOfBoundsException, which the
        // generic catch below handles.
        this.authors = arrayOfNulls<String?>(this.bookInfo.length())
        this.titles = arrayOfNulls<String?>(this.bookInfo.length())
        this.categories = arrayOfNulls<String?>(this.bookInfo.length())
        this.wordCounts = arrayOfNulls<String?>(this.bookInfo.length())
        this.publishTimes = arrayOfNulls<String?>(this.bookInfo.length())
        this.publishArticles = arrayOfNulls<String?>(this.bookInfo.length())
        this.coverImages = arrayOfNulls<String?>(this.bookInfo.length())
        this.contentRatings = arrayOfNulls<String?>(this.bookInfo.length())
        this.statuses = arrayOfNulls<String?>(this.bookInfo.length())
        this.views = arrayOfNulls<String?>(this.bookInfo.length())
        this.contentTypes = arrayOfNulls<String?>(this.bookInfo.length())
        this.ids = arrayOfNulls<String?>(this.bookInfo.length())
        this.summaries = arrayOfNulls<String?>(this.bookInfo.length())

        // Fields are read in order and a missing key throws at that step, so every field after the
        // first missing one stays null.
        try {
            this.authors[0] = this.bookInfo.get("author").toString()
            this.titles[0] = this.bookInfo.get("title").toString()
            // Html.fromHtml turns markup and entities in the title into plain text; for example
            // "&amp;" becomes "&".
            this.titles[0] = Html.fromHtml(titles[0]).toString()
            this.categories[0] = this.bookInfo.get("category").toString()
            this.wordCounts[0] = this.bookInfo.get("words").toString()
            this.publishTimes[0] = this.bookInfo.get("publishtime").toString()
            this.publishArticles[0] = this.bookInfo.get("publish_article").toString()
            this.coverImages[0] = this.bookInfo.get("imgcover").toString()
            this.contentRatings[0] = this.bookInfo.get("contentrating").toString()
            this.statuses[0] = this.bookInfo.get("status_status").toString()
            this.views[0] = this.bookInfo.get("view").toString()
            this.contentTypes[0] = this.bookInfo.get("contenttype").toString()
            this.ids[0] = this.bookInfo.get("id").toString()
            this.summaries[0] = this.bookInfo.get("summary").toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Setup can run twice: once here, and again when message 1001 reaches app.pageHandler.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        try {
            // Handler() binds to the looper of the thread running onActivityCreated, the main
            // thread, so handleMessage runs there and can touch views.
            val handler: Handler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    val what = msg.what
                    // Message 1001 repeats setup. It re-enables clicks without resetting
                    // clickCount, re-reads bookInfo and the views, and replaces the button
                    // listeners.
                    if (what == 1001) {
                        app.loadingView.setVisibility(View.GONE)
                        app.clickEnabled = true
                        initViews()
                        initHandlers()
                        app.hideLoading()
                    }

                }
            }
            // Replaces whatever handler app.pageHandler held, so messages sent through it now reach
            // this fragment.
            app.pageHandler = handler
            // initViews must run first, because initHandlers calls setOnClickListener on lateinit
            // views that initViews assigns. The reverse order would throw
            // UninitializedPropertyAccessException into the catch below and leave the buttons
            // without listeners.
            initViews()
            initHandlers()
            // After app.clickDelay milliseconds, this undoes the clickEnabled = false from
            // onCreateView and zeroes clickCount. Before then, the close button ignores taps.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    app.clickEnabled = true
                    app.clickCount = 0
                }
            }, app.clickDelay)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("BookInfoBuyChap", "onActivityCreated Exception")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.rootView = inflater.inflate(R.layout.fragment_bookinformationbuychapter, container, false)
        this.app = this.requireActivity().application as App
        // Clicks stay disabled from here until the runnable posted in onActivityCreated fires, so
        // taps are blocked while the screen is still appearing.
        this.app.clickEnabled = false
        return rootView
    }

    companion object {
        fun markHomePage() {
            val page = PageType.HomeFragment
        }

        fun newInstance(): BookInformationBuyChapterFragment {
            return BookInformationBuyChapterFragment()
        }
    }
}
