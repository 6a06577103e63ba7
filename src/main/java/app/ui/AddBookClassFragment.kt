/*
 * Shows the step of the new-work flow where the writer picks a content type and then moves on to
 * AddBookFragment. createView inflates the layout and clears app.pageReady so that closing is
 * blocked. onActivityCreated then runs init, which finds the widgets and shows the options listed
 * in app.allowContentType, and initHandler, which wires the buttons and sends an analytics screen
 * event. Every button and label tap ends in updateContentType, which writes the chosen name and
 * code into the shared App object. Readiness returns either after app.clickDelay or when
 * app.pageHandler receives message 1001.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.log.AppLogger
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsParams
import app.tracking.Analytics2
import app.model.PageType

/**
 * 新增作品：選擇頻道頁面
 *
 */
class AddBookClassFragment : BaseFragment<MainActivity>() {

    /*
     * Instance member variables
     */
    //客戶端變數
    lateinit var app: App
    //上方狀態列
    lateinit var statusBarView: FrameLayout
    //View 元件實體
    lateinit var rootView: View
    /**
     * Every widget below is looked up in init through the activity's view tree rather than
     * rootView, so none of them may be touched before init has run.
     */
    lateinit var closeButton: ImageView
    lateinit var typeGroup: RadioGroup
    lateinit var originalNovelButton: RadioButton
    lateinit var generalBooksButton: RadioButton
    lateinit var audioBookButton: RadioButton
    lateinit var eBooksButton: RadioButton
    lateinit var originalNovelLabel: TextView
    lateinit var generalBooksLabel: TextView
    lateinit var generalBooksLabel2: TextView
    lateinit var generalBooksLabel3: TextView
    lateinit var audioBookLabel: TextView
    lateinit var eBooksLabel: TextView
    lateinit var nextButton: TextView

    /**
     * Inflates the layout without attaching it to container and keeps it in rootView for init. It
     * also sets app.pageReady to false, so the close button ignores taps until the delayed task or
     * message 1001 sets it back.
     */
    override fun createView(host: BaseActivity?, inflater: LayoutInflater, container: ViewGroup?): View {
        // The host must be a MainActivity; a null host or any other type fails this cast.
        val activity = host as MainActivity
        // Setup parent view
        // Init app
        rootView = inflater.inflate(R.layout.fragment_editor_addbookclass, container, false)
        app = activity.app
        app.pageReady = false
        return rootView
    }

    fun updateContentType() {
        // Reads the group's checked id, so callers must set the checks first. With no button
        // checked the id is -1, and the else branch leaves app.contentTypeName and
        // app.contentTypeCode unchanged. Names come from getLocalizedContext(0) on
        // App.currentActivity, which must also be a MainActivity.
        when (typeGroup.getCheckedRadioButtonId()) {
            R.id.OriginalNovel -> {
                Log.d("RadioButton : ", "OriginalNovel")
                app.contentTypeName = (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeNovel)
                // Codes are strings: original novel "1", general books "2", e-books "3". These are
                // the same values init parses from app.allowContentType.
                app.contentTypeCode = "1"
            }

            R.id.GeneralBooks -> {
                Log.d("RadioButton : ", "GeneralBooks")
                app.contentTypeName = (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeBook)
                app.contentTypeCode = "2"
            }

            R.id.eBooks -> {
                Log.d("RadioButton : ", "eBooks")
                app.contentTypeName = (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeEBook)
                app.contentTypeCode = "3"
            }

            R.id.AudioBook -> {
                Log.d("RadioButton : ", "AudioBook")
                app.contentTypeName = (App.currentActivity as MainActivity).getLocalizedContext(0).resources.getString(R.string.ContenttypeAudioBook)
            }

            else -> {}
        }
    }


    // 主頁面 start
    /**
     * 設定主頁面物件 init
     */
    fun init() {
        // Marks this page as the current one in App and hides the shared bottom menu.
        App.currentPage = PageType.EditorAddBookClass
        //底下 Menu 的觸控物件
        app.bottomView.visibility = View.GONE
        // 狀態列高度
        val identifier = this.activity!!.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusbarHeight = this.activity!!.resources.getDimensionPixelSize(identifier)
        //設定外層容器寬高
        statusBarView = rootView.findViewById(R.id.fragment_editor_bookclass_statusbar)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusbarHeight)
        statusBarView.layoutParams = lp
        //狀態列
        App.setupStatusBar(this.activity)
        val mask = rootView.findViewById<RelativeLayout>(R.id.EditorAddBookClass_Mask)
        // Publishing the mask and its progress bar on app lets the next button's handler show
        // app.maskLayout later.
        app.maskLayout = mask
        mask.setOnClickListener(MaskClickListener())
        //Mask ProgressBar
        app.maskProgressBar = rootView.findViewById(R.id.EditorAddBookClass_Mask_progressbar)
        // These lookups go through the activity, so they only find this layout's views once it is
        // attached, which holds by the time onActivityCreated runs.
        closeButton = activity!!.findViewById<ImageView>(R.id.editorBookin_x_btn)
        App.setTouchFeedback(closeButton)
        typeGroup = activity!!.findViewById<RadioGroup>(R.id.EditorAddBookClass_radioGroup)
        originalNovelButton = activity!!.findViewById<RadioButton>(R.id.OriginalNovel)
        generalBooksButton = activity!!.findViewById<RadioButton>(R.id.GeneralBooks)
        audioBookButton = activity!!.findViewById<RadioButton>(R.id.AudioBook)
        eBooksButton = activity!!.findViewById<RadioButton>(R.id.eBooks)
        originalNovelLabel = activity!!.findViewById<TextView>(R.id.OriginalNovel_tv)
        generalBooksLabel = activity!!.findViewById<TextView>(R.id.GeneralBooks_tv)
        generalBooksLabel2 = activity!!.findViewById<TextView>(R.id.GeneralBooks_tv1)
        generalBooksLabel3 = activity!!.findViewById<TextView>(R.id.GeneralBooks_tv2)
        audioBookLabel = activity!!.findViewById<TextView>(R.id.AudioBook_tv)
        eBooksLabel = activity!!.findViewById<TextView>(R.id.eBooks_tv)
        nextButton = activity!!.findViewById<TextView>(R.id.EditorAddBookClass_button_next)
        // app.allowContentType is a comma-separated list of codes. An empty string leaves every
        // option at its layout visibility. For example, "1,2" shows the original-novel button and
        // label, plus the general-books button and its three labels.
        if (app.allowContentType != "") {
            val typeCodes = app.allowContentType.split(",").toTypedArray()
            for (typeCode in typeCodes) {
                // Codes other than "1", "2" or "3" map to -1 and change nothing. Examples are the
                // blank entry that "1,2," yields after split, or " 2" with a leading space.
                val typeIndex = when (typeCode) {
                    "1" -> 0
                    "2" -> 1
                    "3" -> 2
                    else -> -1
                }
                // Visibility is only raised here, never lowered, so an option that is hidden in
                // the layout stays hidden unless its code is listed.
                when (typeIndex) {
                    0 -> {
                        originalNovelButton.setVisibility(View.VISIBLE)
                        originalNovelLabel.setVisibility(View.VISIBLE)
                    }

                    1 -> {
                        generalBooksButton.setVisibility(View.VISIBLE)
                        generalBooksLabel.setVisibility(View.VISIBLE)
                        generalBooksLabel2.setVisibility(View.VISIBLE)
                        generalBooksLabel3.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
    }

    /**
     * 元件事件
     */
    fun initHandler() {

        //EditorPublishBookin Close button
        closeButton.setOnClickListener(object : View.OnClickListener {
            /**
             * 新增書籍頁面事件觸發
             */
            override fun onClick(v: View) {
                Log.d("新增書籍頁面事件", "按左上角的 X 返回 EditorHomeFragment")
                // Each tap raises app.closeClickCount. Going back happens only when the page is
                // ready and the count has just become 1 since the last reset, so a quick second
                // tap makes it 2 and is ignored.
                app.closeClickCount++
                if (app.pageReady == true && app.closeClickCount == 1) {
                    //回主頁
                    (activity as MainActivity).onBackPressed()
                }
            }
        })

        typeGroup = activity!!.findViewById(R.id.EditorAddBookClass_radioGroup)
        // A tap on the radio button itself leaves the checking to the widget, so this handler only
        // re-reads the choice.
        originalNovelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateContentType()
            }
        })
        // Each label is an extra tap target for its button: it sets the checks by hand and then
        // calls updateContentType, which reads the result back from typeGroup.
        originalNovelLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                originalNovelButton.setChecked(true)
                generalBooksButton.setChecked(false)
                audioBookButton.setChecked(false)
                updateContentType()
            }
        })
        generalBooksButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateContentType()
            }
        })
        // All three general-books labels run identical steps, so a change to one should be copied
        // to the other two.
        generalBooksLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                originalNovelButton.setChecked(false)
                generalBooksButton.setChecked(true)
                audioBookButton.setChecked(false)
                eBooksButton.setChecked(false)
                updateContentType()
            }
        })
        generalBooksLabel2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                originalNovelButton.setChecked(false)
                generalBooksButton.setChecked(true)
                audioBookButton.setChecked(false)
                eBooksButton.setChecked(false)
                updateContentType()
            }
        })
        generalBooksLabel3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                originalNovelButton.setChecked(false)
                generalBooksButton.setChecked(true)
                audioBookButton.setChecked(false)
                eBooksButton.setChecked(false)
                updateContentType()
            }
        })
        audioBookButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateContentType()
            }
        })
        audioBookLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                originalNovelButton.setChecked(false)
                generalBooksButton.setChecked(false)
                audioBookButton.setChecked(true)
                eBooksButton.setChecked(false)
                updateContentType()
            }
        })
        eBooksButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateContentType()
            }
        })
        eBooksLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                originalNovelButton.setChecked(false)
                generalBooksButton.setChecked(false)
                audioBookButton.setChecked(false)
                eBooksButton.setChecked(true)
                updateContentType()
            }
        })
        // Re-reads the choice before leaving, so the app fields match the checked button even when
        // no tap handler has run. It then shows the mask and loading view and opens
        // AddBookFragment.
        nextButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                updateContentType()
                app.maskLayout.visibility = View.VISIBLE
                app.loadingView.visibility = View.VISIBLE
                FragmentNavigator.open(activity, pageType, AddBookFragment(), AddBookFragment.page)
            }
        })
        // getHostActivity may return null. In that case only an error is logged and no screen
        // event is sent.
        val act = this.getHostActivity() as MainActivity?
        if (act == null) {
            AppLogger.error("EditorHomeFragment.prvGa4ScrView(): act == null")
        } else {
            // GA4 自訂事件 start
            val gap0 = AnalyticsParams("app_writer", "0,新增作品")
            // One event object is built, filled with the activity's default params, passed to
            // trackScreen, and then stored as this page's current event through
            // PageType.setCurrentPageEvent.
            val ga4File = AnalyticsEvent("創作/新增作品/選擇頻道", "writer_event",
                    Analytics2.SITE,
                    "讀創故事_channel_Android", gap0)
            act.applyDefaultParams(ga4File)
            // GA4 統計畫面 log
            act.trackScreen(ga4File)
            PageType.setCurrentPageEvent(act.app, pageType, ga4File)
        }
    }

    /**
     * 主頁面初始化時的事件觸發
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // The no-argument Handler binds to the looper of the thread running onActivityCreated,
            // which is the main thread, so its messages run where views may be changed.
            val uiHandler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    // Only message 1001 is acted on. It hides the loading view, marks the page
                    // ready, and runs init and initHandler again, which re-registers every
                    // listener and sends the screen event once more before resetting app state.
                    if (msg.what == 1001) {
                        app.loadingView.visibility = View.GONE
                        app.pageReady = true
                        init()
                        initHandler()
                        app.resetState()
                    }
                }
            }
            // Stored on app so that other code holding app can send messages to this page.
            app.pageHandler = uiHandler
            // init must run before initHandler, because the listeners are set on the widgets that
            // init looks up. Calling initHandler first would read lateinit properties that are not
            // yet set.
            init()
            initHandler()
            // The close button does nothing until app.clickDelay has passed. Then pageReady
            // becomes true and closeClickCount is reset to 0, so the next tap on X is the one that
            // goes back.
            Handler().postDelayed({
                app.pageReady = true
                app.closeClickCount = 0
                app.resetState()
                // The page is up: the loading circle its opener showed goes, as on the category
                // page (EditorBookCategoryFragment), whose same lines hide it.
                app.hideLoading()
            }, app.clickDelay)
        } catch (e: Exception) {
            // Any exception from setup is printed and logged here. The fragment stays on screen,
            // but every step after the failing one is skipped, including the delayed ready reset.
            e.printStackTrace()
            Log.d("EditorAddBookClass", "onActivityCreated Exception")
        }
    }

    companion object {
        @JvmField
        val pageType = PageType.EditorAddBookClass
    }
}
