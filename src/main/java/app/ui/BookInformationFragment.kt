/*
 * Shows the store page for one book. init reads the book JSON held in app.bookInfo, copies its
 * fields into slot 0 of per-field arrays, and fills the cover, stats, summary, marketing HTML,
 * star rating and author card; initHandler then wires the buttons. Buttons start background
 * OkHttpTask requests (shelf, score, collect, chapters, purchase), and their callbacks write
 * results into shared App fields such as shelfList, scoreJson and writerJson and redraw parts of
 * the page. App is also the hand-off between pages: createView puts this book's JSON back into it,
 * and onDestroyView saves the four per-book responses before another page can replace them. init
 * must run before initHandler and updateCollectionHeart, since it assigns the lateinit views and
 * arrays they read; onActivityCreated, the pageHandler message 1001 and setUpPage all keep that
 * order.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.LogAndDialogHelpers
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1

import java.io.File
import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.tracking.AnalyticsEvent
import app.tracking.Analytics2
import app.tracking.AnalyticsParams
import app.anim.ViewFader
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.log.AppLogger
import app.common.FadeListener
import app.store.BookRecord
import app.image.ImageTransform
import app.model.AnalyticsTracker
import app.model.PageType
import app.net.OkHttpTask
import app.log.LogFormatter
import datetime.DateFormats
import app.tracking.AnalyticsParam

/**
 * Each field array gets one slot per key of bookJson, but only index 0 is written or read, so [0]
 * holds the value for the one book on screen. Views and arrays are lateinit and can be used only
 * after init has run.
 */
class BookInformationFragment : BaseFragment<MainActivity>() {

    /**
     * Set in createView from the hosting MainActivity. Every method and companion helper reads it
     * through the fragment, so none of them can run before createView.
     */
    lateinit var app: App
    lateinit var rootView: View
    /**
     * Three states: "false" when the home bar is hidden, "true" when it is shown, and "X" while a
     * fade runs. "X" matches neither branch of the scroll listener, so scroll events are ignored
     * until the 500 ms reset.
     */
    var scrollState: String = "false"
    /**
     * "Y" when this book's shelf entry has is_collection or is_purchase "Y", otherwise "N". The
     * collect button sends its request only while this is not "Y".
     */
    var collectionFlag: String = "N"
    /**
     * Set by the read and directory buttons before the chapter list is requested. When it is
     * non-empty, setupDirectory (run from init) opens the chapter page and clears it; when it is
     * empty, setupDirectory builds the chapter list adapter.
     */
    var pendingAction: String = ""
    /**
     * Content type name set by init; sendGa4Event logs and stops when it is null.
     */
    @JvmField var channelName: String? = ""

    /**
     * bookJson is still non-null only when this same instance already ran init and its view is
     * being rebuilt, for example on returning from a page pushed on top; a fresh instance skips
     * both restore steps. The cast throws if the host is not MainActivity. canGoBack stays false
     * until setUpPage or the 1001 redraw sets it to true.
     */
    override fun createView(_context: BaseActivity?, inflater: LayoutInflater, container: ViewGroup?): View {
        val context = _context as MainActivity
        this.rootView = inflater.inflate(R.layout.fragment_bookinformation, container, false)
        app = context.app
        app.canGoBack = false
        // Must run before the next line, which sets app.bookId to this book and would make the
        // comparison never true. Example: book "12" opened book "34", so app.bookId is "34", and
        // the saved responses of "12" are put back.
        if (bookJson != null && app.bookId != bookIds[0]) { app.chapterResponse = ownJsons[0]; app.newestChapter = ownJsons[1]; app.scoreJson = ownJsons[2]; app.writerJson = ownJsons[3] }  // built again after another book was opened: its own chapter rows, score and author too
        if (bookJson != null) { app.bookInfo = bookJson!!; app.bookId = bookIds[0] }  // built again on back: its own book, not the one opened last
        return rootView
    }

    /**
     * Takes a snapshot of the four shared per-book responses whenever the view goes. The rebuild
     * in createView can then restore them if a page opened later replaced them in App.
     */
    override fun onDestroyView() { super.onDestroyView(); ownJsons = arrayOf(app.chapterResponse, app.newestChapter, app.scoreJson, app.writerJson) }

    //call API for 我的書櫃
    fun loadMyShelf(context: Context?) {
        OkHttpTask(App.currentActivity, object : OkHttpTask.FormParamProvider {
            override fun getValues(): Array<String> {
                // Values pair by position with getNames, so both arrays must keep the same order.
                // A null account or content type is sent as the text "null" because of the string
                // template.
                return arrayOf("${app.account}", "${contentTypes[0]}")
            }

            override fun getNames(): Array<String> {
                return arrayOf("account", "contenttype")
            }
        }, 0).run {
            resultCallback = object : OkHttpTask.ResultCallback {
                override fun onResult(content: String?) {
                    try {
                        if (content != null) {
                            Log.d("BookInformation", "content : $content")
                            val jsonObject = JSONObject(content)
                            // Read with get and then toString, so both a numeric 200 and the
                            // string "200" pass.
                            val status = jsonObject["status"].toString()
                            if (status == "200") {
                                val jsonArray = jsonObject.getJSONArray("list")
                                app.shelfList = jsonArray
                                for (i in 0 until jsonArray.length()) {
                                    if (jsonArray.getJSONObject(i).getString("id") == bookIds[0]) {
                                        isPurchase = jsonArray.getJSONObject(i).getString("is_purchase")
                                        val user = if (app.cookie == null || app.cookie == "") "GUEST" else app.account
                                        // findProducts is indexed at [0]. If no local record
                                        // exists, the index throws and the catch below takes it,
                                        // so neither collectionFlag nor the heart is updated.
                                        val bookinformationTable = app.productStore.findProducts(bookIds[0], user)
                                        (bookinformationTable[0] as BookRecord).isPurchase = isPurchase
                                        app.productStore.updateProduct(bookinformationTable[0] as BookRecord)
                                        if (jsonArray.getJSONObject(i).getString("is_collection") == "Y" ||
                                                jsonArray.getJSONObject(i).getString("is_purchase") == "Y"
                                        ) {
                                            collectionFlag = "Y"
                                        } else {
                                            collectionFlag = "N"
                                        }
                                        // Stops at the first entry with this id; any later
                                        // duplicates are not looked at.
                                        break
                                    }
                                }
                                if (collectionFlag == "Y") {
                                    rootView.findViewById<View>(R.id.bookinformation_collection_heart).setBackgroundResource(2131231085)
                                } else {
                                    rootView.findViewById<View>(R.id.bookinformation_collection_heart).setBackgroundResource(2131231088)
                                }
                            } else {
                                Toast.makeText(App.currentActivity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // A null content is treated as no connection.
                            Toast.makeText(App.currentActivity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        // Parse, missing-key and store errors are only printed; the page keeps its
                        // previous state.
                        e.printStackTrace()
                    }
                }
            }
            setStatusCode("0")
            cookie = app.cookie
            // THREAD_POOL_EXECUTOR lets this request run alongside others instead of queuing
            // behind them on AsyncTask's serial executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/MyShelf")
        }
    }

    /**
     * Same steps as the 1001 redraw in onActivityCreated, plus scrolling to the top and resetting
     * backClickCount so the next back tap is honoured. scrollView is read before init reassigns
     * it, so an earlier init must already have run.
     */
    fun setUpPage() {
        scrollView.scrollTo(0, 0)
        init()
        initHandler()
        updateCollectionHeart()
        showAgeRestrictionDialog()
        app.canGoBack = true
        app.backClickCount = 0
    }

    //MAIN setting
    fun init() {
        // One try covers all of init. An exception stops setup where it happens and leaves later
        // views as inflated, and the catch hides the loading indicator.
        try {
            App.currentPage = PageType.BookInformation
            app.bottomView.visibility = View.VISIBLE
            app.resetState()
            scrollView = rootView.findViewById(R.id.scroll_view)
            setupScrollListener()
            val displayMetrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val widthPixels = displayMetrics.widthPixels
            // The header gets a 16:12 ratio of the screen width. For example, 1080 px wide gives
            // 1080 / 16 * 12 = 810 px tall, and that height is also the scroll distance at which
            // the home bar appears.
            val layoutParam = RelativeLayout.LayoutParams(
                widthPixels, (widthPixels / 16.0f * 12.0f).toInt()
            )
            layoutView = rootView.findViewById(R.id.layout_view)
            layoutView.layoutParams = layoutParam
            // Looked up in the "android" package. If the name is not found, getIdentifier returns
            // 0, getDimensionPixelSize throws, and init ends through the outer catch.
            val identifier = activity!!.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = activity!!.resources.getDimensionPixelSize(identifier)
            val homeStatusBar = rootView.findViewById<FrameLayout>(R.id.fragment_bookinformation_home_statusbar)
            homeStatusBar.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight
            )
            App.setupStatusBar(activity) //statusBar TextColor
            // 蒙版 偵測觸控
            val bookinformationMask = rootView.findViewById<RelativeLayout>(R.id.BookInformation_Mask)
            app.maskLayout = bookinformationMask
            // Setting a click listener makes the mask clickable, so while it is visible it takes
            // the taps meant for the views under it.
            bookinformationMask.setOnClickListener(EmptyClickListener())
            val pb = rootView.findViewById<ProgressBar>(R.id.BookInformation_Mask_progressbar)
            app.maskProgressBar = pb
            homeSearchView = rootView.findViewById(R.id.fragment_bookinformation_home_search)
            App.setTouchFeedback(homeSearchView)
            searchView = rootView.findViewById(R.id.bookinformation_search)
            App.setTouchFeedback(searchView)
            backButton = rootView.findViewById(R.id.x_btn_top)
            App.setTouchFeedback(backButton)
            // bookJson is taken from the shared app.bookInfo here. From this point createView
            // treats this instance as one to restore.
            bookJson = app.bookInfo
            bookIds = arrayOfNulls(bookJson!!.length())
            bookTitles = arrayOfNulls(bookJson!!.length())
            authors = arrayOfNulls(bookJson!!.length())
            statusFlags = arrayOfNulls(bookJson!!.length())
            publishArticles = arrayOfNulls(bookJson!!.length())
            wordCounts = arrayOfNulls(bookJson!!.length())
            viewCounts = arrayOfNulls(bookJson!!.length())
            collectionCounts = arrayOfNulls(bookJson!!.length())
            promoTags = arrayOfNulls(bookJson!!.length())
            subCategories = arrayOfNulls(bookJson!!.length())
            authorizeFlags = arrayOfNulls(bookJson!!.length())
            contentTypes = arrayOfNulls(bookJson!!.length())
            mainCategories = arrayOfNulls(bookJson!!.length())
            publishTimes = arrayOfNulls(bookJson!!.length())
            contentRatings = arrayOfNulls(bookJson!!.length())
            summaries = arrayOfNulls(bookJson!!.length())
            buyPoints = arrayOfNulls(bookJson!!.length())
            // Filled and shown only for content type "4".
            val fromNames = arrayOfNulls<String>(bookJson!!.length())
            val issueNumbers = arrayOfNulls<String>(bookJson!!.length())
            // A missing key stops filling at that field; the remaining slots stay null and init
            // goes on. If publishtime is among the unfilled fields, publishTimes[0]!! further down
            // throws into the outer catch.
            try {
                /////簡介可以嵌HTML語法, RN要另外換行才可以正常顯示
                val temp = bookJson!!["summary"].toString().replace("""\r\n""".toRegex(), "RecordRNPositionForSummary")
                val calledSummary = Html.fromHtml(temp).toString().replace("RecordRNPositionForSummary", "\r\n")
                summaries[0] = calledSummary
                publishArticles[0] = bookJson!!["publish_article"].toString()
                buyPoints[0] = bookJson!!["buy_point"].toString()
                collectionCounts[0] = bookJson!!["collection"].toString()
                contentTypes[0] = bookJson!!["contenttype"].toString()
                mainCategories[0] = bookJson!!["main_category"].toString()
                authorizeFlags[0] = bookJson!!["authorize"].toString()
                promoTags[0] = bookJson!!["promotag"].toString()
                // Also kept on App, because the scoring calls pass app.currentBookId.
                app.currentBookId = bookJson!!["id"].toString()
                bookIds[0] = bookJson!!["id"].toString()
                // Content type "4" shows from_name and issue_no as its name and author line
                // instead of title and author.
                if (contentTypes[0].equals("4")) {
                    fromNames[0] = bookJson!!["from_name"].toString()
                    issueNumbers[0] = bookJson!!["issue_no"].toString()
                    authors[0] = bookJson!!["issue_no"].toString()
                } else {
                    authors[0] = bookJson!!["author"].toString()
                }
                bookTitles[0] = bookJson!!["title"].toString()
                // Decodes entities and strips tags so the top bar shows plain text.
                bookTitles[0] = Html.fromHtml(bookTitles[0]).toString()
                wordCounts[0] = bookJson!!["words"].toString()
                publishTimes[0] = bookJson!!["publishtime"].toString()
                contentRatings[0] = bookJson!!["contentrating"].toString()
                viewCounts[0] = bookJson!!["view"].toString()
                statusFlags[0] = bookJson!!["status_status"].toString()
                Log.d("BookInformation", "" + statusFlags[0])
                subCategories[0] = bookJson!!["sub_category"].toString()
            } catch (je: Exception) {
                je.printStackTrace()
            }
            // Local storage is keyed by user: the account when a cookie exists, otherwise "GUEST".
            val user = if (app.cookie == null || app.cookie == "") "GUEST" else app.account
            val topTitle = rootView.findViewById<TextView>(R.id.topTitle)
            topTitle.text = bookTitles[0]
            val bookImage = rootView.findViewById<ImageView>(R.id.bookinformation_bookimage)
            // The cover is read from "<user>/BookCover/<id>/BookCover.jpg" under the app's
            // external files dir. getExternalFilesDir can return null, which file!! turns into an
            // exception for the outer catch. A missing file makes Glide show defaultcover.
            val region = "$user/BookCover/${bookIds[0]}/"
            val file: File? = requireContext().getExternalFilesDir(region)
            val imgFile = File(file!!.path + "/", "BookCover.jpg")
            (Glide.with(requireContext()).load(imgFile).error(R.drawable.defaultcover) as RequestBuilder<*>).into(bookImage)
            val bookinformationDisplayBookname = rootView.findViewById<TextView>(R.id.bookinformation_tv_bookname)
            if (contentTypes[0].equals("4")) {
                bookinformationDisplayBookname.text = fromNames[0]
            } else {
                bookinformationDisplayBookname.text = bookTitles[0]
            }
            val authorNameView = rootView.findViewById<TextView>(R.id.bookinformation_tv_bookauthor)
            if (contentTypes[0].equals("4")) {
                authorNameView.text = issueNumbers[0]
            } else {
                authorNameView.text = authors[0]
            }
            // Content type "4" has no author search. Other types log a search event with an origin
            // label for types 1 to 3, then open the search page with authors[0] as the query.
            authorNameView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(arg0: View) {
                    try {
                        if (app.bookInfo["contenttype"].toString() == "4") {
                            return
                        }
                        val ga4ItemNameArray = ArrayList<String>()
                        val ga4ItemNameArrayValue = ArrayList<String>()
                        ga4ItemNameArray.add("origin")
                        try {
                            if (app.bookInfo["contenttype"].toString() == "1") {
                                ga4ItemNameArrayValue.add("讀小說單書頁_作者名")
                            } else if (app.bookInfo["contenttype"].toString() == "2") {
                                ga4ItemNameArrayValue.add("原創單書頁_作者名")
                            } else if (app.bookInfo["contenttype"].toString() == "3") {
                                ga4ItemNameArrayValue.add("出版單書頁_作者名")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        ga4ItemNameArray.add("content_type")
                        ga4ItemNameArrayValue.add("作品")
                        ga4ItemNameArray.add("search_term")
                        ga4ItemNameArrayValue.add("" + authors[0])
                        val mainActivity = activity as MainActivity
                        mainActivity.logFirebaseEvent("search", ga4ItemNameArray, ga4ItemNameArrayValue)
                        FragmentNavigator.open(App.currentActivity, PageType.BookInformation, SearchFragment.newInstanceSelectingPage(false, authors[0]), SearchFragment.searchSource)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            //customstarbar
            star1View = rootView.findViewById(R.id.bookinformation_star1)
            star2View = rootView.findViewById(R.id.bookinformation_star2)
            star3View = rootView.findViewById(R.id.bookinformation_star3)
            star4View = rootView.findViewById(R.id.bookinformation_star4)
            star5View = rootView.findViewById(R.id.bookinformation_star5)
            scoreView = rootView.findViewById(R.id.bookinformation_Score1)
            pplView = rootView.findViewById(R.id.bookinformation_Score2)
            val starLayout = rootView.findViewById<View>(R.id.bookinformation_star_layout)
            // Guests get a login prompt. For members, a book this account has already rated (per
            // the list submitScore saves) gives a notice; otherwise all five picker stars are set
            // to one image and app.scoreLayout is shown.
            starLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(arg0: View) {
                    if (app.cookie == null || app.cookie == "") {
                        app.showToast("請先登入會員")
                    } else {
                        val pref = context!!.getSharedPreferences("BookinformationStarScoreAccount", Context.MODE_PRIVATE)
                        try {
                            // The "[]" default makes the first read an empty array rather than a
                            // parse error.
                            val array = JSONArray(pref.getString("data", "[]"))
                            var flag = true
                            for (i in 0 until array.length()) {
                                if (array.getJSONObject(i).getString("account") == app.account && array.getJSONObject(i).getString("id") == bookIds[0]) {
                                    app.showToast("您已評過分數囉")
                                    flag = false
                                    break
                                }
                            }
                            if (flag) {
                                (app.scoreStars[0] as ImageView).setImageResource(2131231241)
                                (app.scoreStars[1] as ImageView).setImageResource(2131231241)
                                (app.scoreStars[2] as ImageView).setImageResource(2131231241)
                                (app.scoreStars[3] as ImageView).setImageResource(2131231241)
                                (app.scoreStars[4] as ImageView).setImageResource(2131231241)
                                app.scoreLayout!!.visibility = View.VISIBLE
                                app.scoreLayout!!.visibility = View.VISIBLE
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
            // An empty argument draws the stars from app.scoreJson; a non-empty one would submit a
            // score instead.
            updateScore("")
            val bookinformationTvBookIntroduction = rootView.findViewById<TextView>(R.id.bookinformation_tv_bookintroduction)
            bookinformationTvBookIntroduction.text = summaries[0]
            val bookinformationTvBookIntroductionAll = rootView.findViewById<TextView>(R.id.bookinformation_tv_bookintroduction_all)
            bookinformationTvBookIntroductionAll.text = summaries[0]
            line1View = rootView.findViewById(R.id.bookinformation_text_line1)
            val bookinformationTvBuyPoint = rootView.findViewById<TextView>(R.id.bookinformation_tv_buy_point)
            bookinformationTvBuyPoint.text = "全書購買：" + buyPoints[0] + " 點"
            val Serialized_status = rootView.findViewById<TextView>(R.id.Serialized_status)
            // Only "N" gives the serialising label; any other value, null included, gives the
            // finished label.
            if (statusFlags[0].equals("N")) {
                Serialized_status.setText("連載中")
            } else {
                Serialized_status.setText("已完結")
            }
            if (contentTypes[0].equals("4")) {
                Serialized_status.setVisibility(View.GONE)
            } else {
                Serialized_status.setVisibility(View.VISIBLE)
            }
            val viewCountTv = rootView.findViewById<TextView>(R.id.viewcount_tv)
            viewCountTv.text = App.formatCount(viewCounts[0]) + "次"
            val collectionTv = rootView.findViewById<TextView>(R.id.Collection_tv)
            collectionTv.text = collectionCounts[0] + "人"
            val serializedTv = rootView.findViewById<TextView>(R.id.Serialized_tv)
            serializedTv.text = publishArticles[0] + "回"
            if (contentTypes[0].equals("4")) {
                serializedTv.setVisibility(View.GONE)
            } else {
                serializedTv.setVisibility(View.VISIBLE)
            }
            val linearLayout = rootView.findViewById<LinearLayout>(R.id.viewcount_Collection_Serialized_Layout)
            if (contentTypes[0].equals("4")) {
                // weightSum drops from 3 to 2 when the serial-count cell is hidden for type "4".
                linearLayout.weightSum = 2f
            } else {
                linearLayout.weightSum = 3f
            }
            directoryView = rootView.findViewById(R.id.bookinformation_go_directory)
            val bookinformationLatestChapters = rootView.findViewById<LinearLayout>(R.id.bookinformation_LatestChapte)
            // The newest-chapter row is handed to App so that code receiving chapter data
            // elsewhere can fill it.
            app.newestChapterButton = bookinformationLatestChapters
            val bookinformationLatestChaptersImage = rootView.findViewById<ImageView>(R.id.bookinformation_LatestChapters_image)
            app.newestChapterIcon = bookinformationLatestChaptersImage
            val tempBookinformationLatestChapters = rootView.findViewById<TextView>(R.id.temp_bookinformation_LatestChapters)
            app.newestChapterTitle = tempBookinformationLatestChapters
            val tempBookinformationPoint = rootView.findViewById<TextView>(R.id.temp_bookinformation_Point)
            app.newestChapterPoint = tempBookinformationPoint
            directoryList = rootView.findViewById(R.id.bookinformatio_directoryn)
            app.resetState()
            app.resetState()
            val authorizeLayout = rootView.findViewById<LinearLayout>(R.id.bookinformation_authorize_layout)
            authorizeView = rootView.findViewById(R.id.bookinformation_authorize)
            // The rights row needs a non-empty authorize value and a content type other than "4".
            if (authorizeFlags[0] != "" && !contentTypes[0].equals("4")) {
                authorizeLayout.visibility = View.VISIBLE
            } else {
                authorizeLayout.visibility = View.GONE
            }
            authorizeView.text = authorizeFlags[0]
            val authorLayout = rootView.findViewById<View>(R.id.bookinformation_bookauthor_layout)
            authorLayout.visibility = View.GONE
            val wordsLayout = rootView.findViewById<LinearLayout>(R.id.words_tv_layout)
            val wordsView = rootView.findViewById<TextView>(R.id.words_tv)
            wordsView.text = wordCounts[0]
            if (contentTypes[0].equals("4")) {
                wordsLayout.visibility = View.GONE
            } else {
                wordsLayout.visibility = View.VISIBLE
            }
            val publicationDateTv = rootView.findViewById<TextView>(R.id.bookinformation_publication_date)
            // publishtime is parsed as an Int, so after trimming it must be digits that fit in an
            // Int; anything else throws into the outer catch and skips the rest of init. Only the
            // text before the first space of App.formatDate's result is shown.
            val l = publishTimes[0]!!.trim { it <= ' ' }.toInt().toLong()
            publicationDateTv.text = App.formatDate(l).split(" ".toRegex()).toTypedArray()[0]
            val languageLayout = rootView.findViewById<View>(R.id.bookinformation_language_layout)
            languageLayout.visibility = View.GONE
            // An empty rating hides its row; any other value, null included, is shown as text.
            if (contentRatings[0] == "") {
                val gradedLayout = rootView.findViewById<View>(R.id.bookinformation_graded_layout)
                gradedLayout.visibility = View.GONE
            } else {
                val bookinformationTvGraded = rootView.findViewById<TextView>(R.id.bookinformation_graded)
                bookinformationTvGraded.text = contentRatings[0]
            }
            val categoryLayout = rootView.findViewById<View>(R.id.bookinformation_report_layout)
            // Members open the report page for this book with the mask and loading view shown.
            // Guests go to login with this page set as the return target.
            categoryLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(arg0: View) {
                    val cookie = app.cookie
                    if (cookie != null && cookie != "") {
                        app.maskLayout!!.visibility = View.VISIBLE
                        app.loadingView!!.visibility = View.VISIBLE
                        val fragment = BookInformationReportFragment.newInstance(bookIds[0], bookTitles[0], null, null)
                        FragmentNavigator.open(activity, PageType.BookInformation, fragment, BookInformationReportFragment.pageType)
                    } else {
                        app.loginReturnPage = PageType.BookInformation
                        (App.currentActivity as MainActivity).showMemberLoginPage()
                    }
                }
            })
            val tagLayout = rootView.findViewById<LinearLayout>(R.id.bookinformation_TagLayout)
            // Only "N" hides the promo tag row.
            if (promoTags[0] == "N") {
                tagLayout.visibility = View.GONE
            } else {
                tagLayout.visibility = View.VISIBLE
            }
            val banLayout = rootView.findViewById<View>(R.id.bookinformation_collection_heart)
            // Reset to the not-collected background id that updateCollectionHeart also uses; that
            // method runs after init and sets the real state.
            banLayout.setBackgroundResource(2131231088)
            val webView = rootView.findViewById<WebView>(R.id.bookinformation_WebView_MarketingPosition)
            // JavaScript and DOM storage are on for the marketing HTML. Network images are
            // blocked, and zoom works by gesture without the on-screen controls.
            webView.settings.javaScriptEnabled = true
            webView.settings.defaultTextEncodingName = "utf-8"
            webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            webView.settings.domStorageEnabled = true
            webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            webView.settings.blockNetworkImage = true // 阻止網路Image
            webView.settings.setCacheMode(WebSettings.LOAD_DEFAULT)
            webView.settings.displayZoomControls = false
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true //可放大
            webView.settings.setSupportZoom(true) //可放大
            webView.settings.builtInZoomControls = true //可放大
            // Wraps marketing_text, inserted as received, in a full HTML page with a styled body.
            // The script tag makes the page fetch jQuery from its public CDN.
            var data = ("<!DOCTYPE html>"
                    + "<html>"
                    + "<head>"
                    + "<script src=\"https://code.jquery.com/jquery-3.4.1.min.js\">"
                    + "</script>"
                    + "</head>"
                    + "<body style=\"line-height: 58px;font-size:38px; word-break: break-word; color:'#000000';padding-right: 60px;padding-left: 50px;padding-top: 50px;padding-bottom: "
                    + "\" + paddingBottom + \"px;height: auto;text-align: justify;\">"
                    + bookJson!!["marketing_text"])
            // Type "1" turns each CR LF into <BR>, types "2" to "4" drop it, and any other type
            // leaves it for the steps below.
            if ((app.bookInfo["contenttype"].toString() == "1")) {
                data = data.replace("""\r\n""".toRegex(), "<BR>")
            } else if ((app.bookInfo["contenttype"].toString() == "2")) {
                data = data.replace("""\r\n""".toRegex(), "")
            } else if ((app.bookInfo["contenttype"].toString() == "3")) {
                data = data.replace("""\r\n""".toRegex(), "")
            } else if ((app.bookInfo["contenttype"].toString() == "4")) {
                data = data.replace("""\r\n""".toRegex(), "")
            }
            data += "</body>"
            data += "</html>"
            // Triple line feeds must be replaced before single ones, or the single-\n rule would
            // consume them. Example: "a\n\n\nb" becomes "a</p>b" and "a\nb" becomes "a<p>b".
            data = data.replace("""\n\n\n""".toRegex(), "</p>")
            data = data.replace("""\n""".toRegex(), "<p>")
            // With a null base URL the page loads under about:blank.
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
            // Runs every time init runs, so a pendingAction set before a redraw opens the chapter
            // page here.
            setupDirectory()
            // contentTypes[0]!! throws when contenttype was missing, which skips sendGa4Event.
            val key = MainActivity.getContentTypeName(contentTypes[0]!!)
            channelName = key
            sendGa4Event()
        } catch (e: Exception) {
            e.printStackTrace()
            app.hideLoading()
        }
    }

    /**
     * Needs the views init assigned: searchView, homeSearchView, backButton, directoryView,
     * authorizeView and line1View. Unlike init it has no catch around its whole body, so a
     * lateinit or lookup error reaches the caller.
     */
    fun initHandler() {
        searchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                // When the previous page was a search page and it is still the top back-stack
                // entry, this goes back to it instead of stacking a second search page. In that
                // case the back stack must hold at least one entry, and entry names must be
                // PageType constant names for valueOf.
                val backStackCount = app.fragmentManager.backStackEntryCount
                if (app.previousPage == PageType.SearchFragment1) {
                    if (PageType.valueOf(app.fragmentManager.getBackStackEntryAt(backStackCount - 1).name!!) == PageType.SearchFragment1) {
                        activity!!.onBackPressed()
                        return
                    }
                }
                FragmentNavigator.open(App.currentActivity, PageType.BookInformation, SearchFragment.newInstance(), SearchFragment.searchSource)
            }
        })
        homeSearchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                Log.e("BookInformation", "onClick --> 外層右上搜尋 ")
                // Unlike the other search button, this reads the top back-stack entry before
                // checking previousPage, so it needs at least one back-stack entry every time.
                var backStackCount = app.fragmentManager.backStackEntryCount
                Log.d("BookInformation", "20180730 backStackCount 總數 : $backStackCount")
                backStackCount--
                Log.d("BookInformation", "20180730 最後一頁，第 $backStackCount 頁 : " + app.fragmentManager.getBackStackEntryAt(backStackCount).name)
                if (app.previousPage == PageType.SearchFragment1 && PageType.valueOf(app.fragmentManager.getBackStackEntryAt(backStackCount).name!!) == PageType.SearchFragment1) {
                    (activity as MainActivity).onBackPressed()
                } else {
                    FragmentNavigator.open(App.currentActivity, PageType.BookInformation, SearchFragment.newInstance(), SearchFragment.searchSource)
                }
            }
        })
        //分享bt
        val shareBt = rootView.findViewById<View>(R.id.bookinformation_share_layout)
        // Logs share analytics, then shares a message with this book's title and store link.
        // Reading the title from bookInfo can throw JSONException, which is caught here.
        shareBt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                val key = MainActivity.getContentTypeName(contentTypes[0]!!)
                // The category path is "市集/<type name>/作品頁/<main>/<sub>/<title>", the same shape
                // the directory, read and rating events use.
                AnalyticsTracker.sendEvent(
                        context, "作品頁", "分享", bookTitles[0],
                        "市集/" + key + "/作品頁/"
                                + mainCategories[0] + "/" + subCategories[0] + "/" + bookTitles[0]
                )
                val ga4ItemNameArray = ArrayList<String>()
                val ga4ItemNameArrayValue = ArrayList<String>()
                ga4ItemNameArray.add("content_type")
                ga4ItemNameArrayValue.add("作品")
                ga4ItemNameArray.add("item_name")
                ga4ItemNameArrayValue.add("" + bookTitles[0])
                val mainActivity = activity as MainActivity
                mainActivity.logFirebaseEvent("share", ga4ItemNameArray, ga4ItemNameArrayValue)
                try {
                    App.share(
                            context,
                            "我覺得你可能會喜歡《" + app.bookInfo["title"] + "》 by 範例書城",
                            "https://store.example/dcstore/StoreBook.do?id=" + bookIds[0]
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
        // Sets sortOrder and pendingAction and shows the mask before requesting chapters. The
        // chapter page itself opens from setupDirectory the next time init runs.
        directoryView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val key = MainActivity.getContentTypeName(contentTypes[0]!!)
                AnalyticsTracker.sendEvent(
                        context, "作品頁", "閱讀/完整目錄", bookTitles[0],
                        "市集/" + key + "/作品頁/"
                                + mainCategories[0] + "/" + subCategories[0] + "/" + bookTitles[0]
                )
                val ga4ItemNameArray: ArrayList<String> = ArrayList()
                val ga4ItemNameArrayValue: ArrayList<String> = ArrayList()
                ga4ItemNameArray.add("origin")
                ga4ItemNameArrayValue.add("完整目錄")
                ga4ItemNameArray.add("item_name")
                ga4ItemNameArrayValue.add("" + bookTitles[0])
                val mainActivity = activity as MainActivity
                mainActivity.logFirebaseEvent("view_contents", ga4ItemNameArray, ga4ItemNameArrayValue)
                app.sortOrder = "sort"
                pendingAction = "bookinformation_bt_go_directory"
                app.maskLayout!!.visibility = View.VISIBLE
                loadChapters(this@BookInformationFragment, context)
            }
        })
        val collectionLayout = rootView.findViewById<View>(R.id.bookinformation_collection_layout)
        // Guests get a login notice, and books already flagged get a notice. Only in the remaining
        // case is the add request sent to the collection endpoint.
        collectionLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                Log.e("BookInformation", "onClick --> 收藏 ")
                if (app.cookie == null || app.cookie == "") {
                    Toast.makeText(App.currentActivity, "請先登入會員", Toast.LENGTH_LONG).show()
                } else {
                    if (collectionFlag == "Y") {
                        Toast.makeText(activity, "已加入至藏書", Toast.LENGTH_SHORT).show()
                    } else {
                        getContext()
                        collectionFlag.equals("Y")
                        OkHttpTask(App.currentActivity, AddActionParams(this@BookInformationFragment), 0).run {
                            resultCallback = WishlistAddCallback(this@BookInformationFragment)
                            setStatusCode("1")
                            cookie = app.cookie
                            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/CollectManager")
                        }
                    }
                }
            }
        })
        // Same flow as the directory button with a different pendingAction; setupDirectory opens
        // the same chapter page for both.
        val readButton = rootView.findViewById<View>(R.id.bookinformation_bt_read)
        readButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val key = MainActivity.getContentTypeName(contentTypes[0]!!)
                AnalyticsTracker.sendEvent(
                        getContext(), "作品頁", "閱讀/閱讀", bookTitles[0],
                        "市集/" + key + "/作品頁/"
                                + mainCategories[0] + "/" + subCategories[0] + "/" + bookTitles[0]
                )
                val ga4ItemNameArray: ArrayList<String> = ArrayList()
                val ga4ItemNameArrayValue: ArrayList<String> = ArrayList()
                ga4ItemNameArray.add("origin")
                ga4ItemNameArrayValue.add("閱讀")
                ga4ItemNameArray.add("item_name")
                ga4ItemNameArrayValue.add("" + bookTitles[0])
                val mainActivity = activity as MainActivity
                mainActivity.logFirebaseEvent("view_contents", ga4ItemNameArray, ga4ItemNameArrayValue)
                app.sortOrder = "sort"
                pendingAction = "bookinformation_bt_read"
                app.maskLayout!!.visibility = View.VISIBLE
                loadChapters(this@BookInformationFragment, context)
            }
        })
        val buyoneButton = rootView.findViewById<View>(R.id.bookinformation_bt_buyone)
        // Requests chapters without setting pendingAction or showing the mask, so a value left
        // over from an earlier tap is still acted on.
        buyoneButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                app.sortOrder = "sort"
                loadChapters(this@BookInformationFragment, context)
            }
        })
        try {
            // Buy-all is shown for charge_type "0" or "2"; for other values the button keeps the
            // visibility from the layout. A missing key is logged.
            if ((app.bookInfo["charge_type"].toString() == "0") || (app.bookInfo["charge_type"].toString() == "2")) {
                val buyallButton = rootView.findViewById<View>(R.id.bookinformation_bt_buyall)
                buyallButton.visibility = View.VISIBLE
            }
        } catch (e: JSONException) {
            Log.d("BookInformation", "20190813 : Error")
            e.printStackTrace()
        }

        val viewmanup = rootView.findViewById<View>(R.id.bookinformation_bt_buyall)
        app.lockView = viewmanup  // hidden once the whole book is bought (FullPurchaseCallback)
        // Guests go to login with this page as the return target; members start the point-balance
        // request in buyAll.
        viewmanup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    if (app.cookie == null || app.cookie == "") {
                        app.loginReturnPage = PageType.BookInformation
                        val mainActivity = App.currentActivity as MainActivity
                        mainActivity.showMemberLoginPage()
                    } else {
                        buyAll(this@BookInformationFragment, context)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
        val editorBookinX = rootView.findViewById<View>(R.id.editorBookin_x_btn)
        App.setTouchFeedback(editorBookinX)
        // backClickCount counts taps since setUpPage reset it, so only the first tap while
        // canGoBack is true acts; later taps do nothing until the next reset. The keyboard is
        // closed first, and when another page is current, back waits app.clickDelay to let it
        // close. backButton below has the same handler.
        editorBookinX.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                Log.e("BookInformation", "onClick --> 左上角返回 ")
                app.backClickCount++
                if (app.canGoBack && app.backClickCount == 1) {
                    app.canGoBack = false
                    val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(rootView.windowToken, 0)
                    if (App.currentPage == PageType.BookInformation) {
                        app.canGoBack = true
                        (activity as MainActivity).onBackPressed()
                    } else {
                        // 收鍵盤所需額外時間
                        Handler().postDelayed({
                            app.canGoBack = true
                            (activity as MainActivity).onBackPressed()
                        }, app.clickDelay)
                    }
                }
            }
        })
        // Same handler as the one above, for the top bar's back button.
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                Log.e("BookInformation", "onClick --> 左上角返回 ")
                app.backClickCount++
                if (app.canGoBack && app.backClickCount == 1) {
                    app.canGoBack = false
                    val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(rootView.windowToken, 0)
                    if (App.currentPage == PageType.BookInformation) {
                        app.canGoBack = true
                        (activity as MainActivity).onBackPressed()
                    } else {
                        // 收鍵盤所需額外時間
                        Handler().postDelayed({
                            app.canGoBack = true
                            (activity as MainActivity).onBackPressed()
                        }, app.clickDelay)
                    }
                }
            }
        })
        // The home bar starts hidden; the scroll listener fades it in and out.
        val bookInformation = rootView.findViewById<View>(R.id.fragment_bookinformation_home)
        if (bookInformation != null) {
            bookInformation.visibility = View.GONE
        } else {
            AppLogger.error("BookInformation.initHandler(): v == null")
        }
        val tvBookIntroduction = rootView.findViewById<TextView>(R.id.bookinformation_tv_bookintroduction)
        val tvBookIntroductionAll = rootView.findViewById<TextView>(R.id.bookinformation_tv_bookintroduction_all)

        // 簡介全文比摘要高出的部分，決定是否顯示「展開」
        Handler().postDelayed({
            // Runs one second later so both intro views have been laid out. introOverflow is the
            // extra height of the full text over the clipped one, for example 420 - 300 = 120 px.
            // A value of 0 hides show-more and gives line1View a 1 dp height with no margins; any
            // other value shows it. introShowMoreView is assigned further down, before this runs.
            // The value lives in the companion, so all instances share it.
            introOverflow = tvBookIntroductionAll.getHeight() - tvBookIntroduction.getHeight()
            if (introOverflow == 0) {
                introShowMoreView.visibility = View.GONE
                // The fragment may have lost its context within that second, so the view's own
                // context is used then.
                if (context == null) {
                    val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(rootView.context, 1.0f))
                    )
                    layoutParams.setMargins(0, 0, 0, 0)
                    line1View.layoutParams = layoutParams
                } else {
                    val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Math.round(App.dpToPx(this.context, 1.0f))
                    )
                    layoutParams.setMargins(0, 0, 0, 0)
                    line1View.layoutParams = layoutParams
                }
            } else {
                introShowMoreView.visibility = View.VISIBLE
            }
            // The full text view is needed only for measuring and is hidden afterwards.
            tvBookIntroductionAll.visibility = View.GONE
        }, 1000)
        app.allCommentView = rootView.findViewById(R.id.bookinformation_tv_allcomment)
        app.noCommentView = rootView.findViewById(R.id.bookinformation_tv_Nocomment)
        rootView.findViewById<View>(R.id.llComment).visibility = View.GONE
        introShowMoreView = rootView.findViewById(R.id.bookinformation_tv_showmore)
        // Every initHandler run starts with the intro collapsed.
        showMoreState = "down"
        val bookintroductionShowmore = rootView.findViewById<View>(R.id.bookinformation_tv_showmore)
        bookintroductionShowmore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                Log.e("BookInformation", "onClick --> 顯示更多 ")
                // Expands only when there is overflow, isIntroExpandable is true and the state is
                // "down". The container grows by introOverflow, the full text replaces the clipped
                // one, and the block below slides down by the same amount over 300 ms.
                // isIntroExpandable is set false here, so a further tap acts only after something
                // sets it true again; BookInfoFlagSetter is posted after 300 ms.
                if (introOverflow > 0 && isIntroExpandable == true && showMoreState == "down") {
                    showMoreState = "up"
                    isIntroExpandable = false
                    rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction).measure(0, 0)
                    val width1 = rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction).measuredWidth
                    val height1 = rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction).measuredHeight
                    Log.d("BookInformation", "不同方法五行高 : " + rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction).height)
                    rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction_all).measure(0, 0)
                    val width2 = rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction_all).measuredWidth
                    val height2 = rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction_all).measuredHeight
                    val buttonLayoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction_r).getHeight() + introOverflow
                    )
                    rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction_r).setLayoutParams(buttonLayoutParams)
                    rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction).setVisibility(View.INVISIBLE)
                    rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction_all).setVisibility(View.VISIBLE)
                    rootView.findViewById<View>(R.id.bookinformation_anim).animate().translationYBy(introOverflow.toFloat()).setDuration(300)
                    Handler().postDelayed(BookInfoFlagSetter(), 300)
                    introShowMoreView.text = "收合"
                } else if (introOverflow > 0 && isIntroExpandable == true && showMoreState == "up") {
                    // Collapse reverses the expand: the container shrinks by introOverflow and the
                    // block slides up over 500 ms, with ShowBookIntroduction posted after 300 ms.
                    val buttonLayoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction_r).getHeight() - introOverflow
                    )
                    rootView.findViewById<View>(R.id.bookinformation_tv_bookintroduction_r).setLayoutParams(buttonLayoutParams)
                    showMoreState = "down"
                    isIntroExpandable = false
                    rootView.findViewById<View>(R.id.bookinformation_anim).animate().translationYBy(-introOverflow.toFloat()).setDuration(500)
                    Handler().postDelayed(ShowBookIntroduction(this@BookInformationFragment), 300)
                    introShowMoreView.text = "展開"
                }
            }
        })

        val base_v1 = rootView.findViewById<SwipeBackLayout_V1>(R.id.base_v1)
        base_v1.attach(App.currentActivity)
        try {
            // The author card needs a content type other than "4" and a loaded writerJson;
            // otherwise all author views are hidden.
            if (app.bookInfo["contenttype"].toString() != "4" && app.writerJson != null) {
                try {
                    // 亂數參數避免頭像快取
                    val random = (Math.random() * 999.0 + 1.0).toInt()
                    val str = app.writerJson!!["writer_avatar"].toString() + "?=" + random + " "
                    rootView.findViewById<View>(R.id.bookinformation_authorimage_123_layout).visibility = View.VISIBLE
                    Picasso.get().load(str)
                            .error(R.drawable.defaultcover)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .transform(ImageTransform())
                            .resize(300, 300)
                            .centerCrop()
                            .into(rootView.findViewById<View>(R.id.bookinformation_authorimage) as ImageView)
                    rootView.findViewById<View>(R.id.bookinformation_authorimage_layout).setOnClickListener(AuthorInfoClickListener(this))
                    (rootView.findViewById<View>(R.id.bookinformation_authorname) as TextView).text = app.writerJson!!["writer_nickname"].toString()
                    (rootView.findViewById<View>(R.id.bookinformation_tv_authorintroduction) as TextView).text = app.writerJson!!["writer_description"].toString()
                    (rootView.findViewById<View>(R.id.bookinformation_tv_authorintroduction_all) as TextView).text = app.writerJson!!["writer_description"].toString()
                    authorShowMoreView = rootView.findViewById(R.id.bookinformation_tv_authorintroduction_showmore)
                    authorShowMoreLineView = rootView.findViewById(R.id.bookinformation_tv_authorintroduction_showmore_line)
                    authorShowMoreState = "down"
                    // As with the book intro, the author text is measured one second later, by
                    // AuthorIntroLayoutRunnable.
                    Handler().postDelayed(AuthorIntroLayoutRunnable(this), 1000)
                    rootView.findViewById<View>(R.id.bookinformation_tv_authorintroduction_showmore).setOnClickListener(IntroExpandClickListener(this))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                rootView.findViewById<View>(R.id.bookinformation_authorimage_layout).visibility = View.GONE
                rootView.findViewById<View>(R.id.bookinformation_tv_authorintroduction).visibility = View.GONE
                rootView.findViewById<View>(R.id.bookinformation_tv_authorintroduction_all).visibility = View.GONE
                rootView.findViewById<View>(R.id.bookinformation_tv_authorintroduction_showmore).visibility = View.GONE
                rootView.findViewById<View>(R.id.bookinformation_tv_authorintroduction_showmore_line).visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        authorizeView.setOnClickListener(AuthorInfoClickListener2(this))
    }

    /**
     * Sends the screen-view event for this book. If the host activity, channelName or bookJson is
     * missing, or BookData fails to parse, the method logs it and returns with nothing sent. The
     * event goes out twice: once plain, then with title, author, publication date and charge label
     * params. It is then stored as this page's current event.
     */
    fun sendGa4Event() {
        val act = getHostActivity() as MainActivity?
        if (act == null) {
            AppLogger.error("BookInformation.prvGa4ScrView(): act == null")
            return
        }
        val channel = channelName
        if (channel == null) {
            AppLogger.error("BookInformation.prvGa4ScrView(): ChannelName == null")
            return
        }
        val json = bookJson
        if (json == null) {
            AppLogger.error("BookInformation.prvGa4ScrView(): ShowStoreBookObject == null")
            return
        }
        val data = BookData.newInstance(json)
        if (data == null) {
            AppLogger.error("BookInformation.prvGa4ScrView(): data == null")
            return
        }

        // Fills [channelName] and [bookName] in the path template with the channel and the parsed
        // title.
        val pgName = Analytics2.fillPath(
                "市集/作品/[channelName]/[bookName]",
                channel,
                data.title
        )
        val params = data.toGa4Item(channelName)
        val event = AnalyticsEvent(
                pgName,
                "book_event",
                Analytics2.SITE,
                "範例書城_channel_Android",
                params
        )

        val bn = data.bookNameParam()
        val ca = data.contentAuthorParam()
        val pd = AnalyticsParam("publication_date", data.publishDate)
        val cl = AnalyticsParam("content_level", data.chargeLabel)

        act.trackScreen(event)
        act.trackScreenWithParams(event, bn, ca, pd, cl)
        PageType.setCurrentPageEvent(act.app, pageType, event)
    }

    /**
     * Installs the App-wide pageHandler before the first draw, so other code can post message 1001
     * to redraw this page. Handler() binds to the current thread's Looper, which is the main
     * thread here. Members also get a shelf reload, and BookInfoStartTask runs after
     * app.clickDelay. Exceptions are only logged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            app.pageHandler = object : Handler() {
                // 重新繪製本頁
                override fun handleMessage(msg: Message) {
                    // The redraw follows the same order as the first setup, plus the age check and
                    // hiding the loading views.
                    if (msg.what == 1001) {
                        app.loadingView.visibility = View.GONE
                        app.canGoBack = true
                        init()
                        initHandler()
                        updateCollectionHeart()
                        showAgeRestrictionDialog()
                        app.hideLoading()
                    }
                }
            }
            init()
            initHandler()
            updateCollectionHeart()
            if (app.cookie != null && app.cookie != "") loadMyShelf(context)  // the member's shelf, whose entry turns the heart
            Handler().postDelayed(BookInfoStartTask(this), app.clickDelay)
        } catch (ex: java.lang.Exception) {
            LogAndDialogHelpers.logError("onActivityCreated(): e = ", ex)
        }
    }

    // type "1" 送出評分，其他則重新讀取分數
    fun submitScore(ctx: Context?, type: String, author: String?, id: String?, value: String) {
        // Null author and id become empty strings. The callback ends with a notice when there is
        // no response or the status is not "200". Rating example: updateScore("4") calls this with
        // type "1". On success the (account, id) pair is saved and analytics get 4, then the
        // method calls itself with type "2" and value "4", stores the response in app.scoreJson
        // and redraws it with updateScore("").
        OkHttpTask(App.currentActivity, PointAuthParams(type, author ?: "", id ?: "", value), 0).run {
            resultCallback = object : OkHttpTask.ResultCallback {
                override fun onResult(content: String?) {
                    val jsonObject: JSONObject
                    val isRating: Boolean
                    try {
                        if (content == null) {
                            Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                            return
                        }
                        Log.d("BookInformation", "20180503 content $id : $content")
                        jsonObject = JSONObject(content)
                        if (jsonObject["status"].toString() != "200") {
                            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                            return
                        }
                        Log.d("BookInformation", "20180503 content : $content")
                        // Only type "1" is a submission; every other type is a reload.
                        isRating = type == "1"
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    try {
                        if (isRating) {
                            val checkPref = context!!.getSharedPreferences("BookinformationStarScoreAccount", Context.MODE_PRIVATE)
                            val checkEditor = checkPref.edit()
                            // Appends to the list the star picker checks, so this account cannot
                            // open the picker again for this book on this device. commit writes
                            // synchronously.
                            val newJsonArray = JSONArray(checkPref.getString("data", "[]"))
                            val newJsonObject = JSONObject()
                            newJsonObject.put("account", app.account)
                            newJsonObject.put("id", id)
                            newJsonArray.put(newJsonObject)
                            checkEditor.putString("data", newJsonArray.toString()).commit()
                            val key = MainActivity.getContentTypeName(contentTypes[0]!!)
                            // parseLong throws on a non-numeric value, which lands in the catch
                            // below after the pair has already been saved.
                            AnalyticsTracker.sendEventWithValue(
                                    ctx, "作品頁", "評價", bookTitles[0], java.lang.Long.parseLong(value),
                                    "市集/" + key + "/作品頁/"
                                            + mainCategories[0] + "/" + subCategories[0] + "/" + bookTitles[0]
                            )
                            val ga4ItemNameArray = ArrayList<String>()
                            val ga4ItemNameArrayValue = ArrayList<String>()
                            ga4ItemNameArray.add("item_name")
                            ga4ItemNameArrayValue.add("" + bookTitles[0])
                            ga4ItemNameArray.add("score")
                            ga4ItemNameArrayValue.add("" + java.lang.Long.parseLong(value))
                            val mainActivity = activity as MainActivity
                            mainActivity.logFirebaseEvent("rate", ga4ItemNameArray, ga4ItemNameArrayValue)
                            // Re-reads the score with type "2" and the same non-empty value, so
                            // the result takes the last branch and redraws the stars.
                            submitScore(context, "2", "", app.currentBookId, value)
                            return
                        }
                        // An empty value is a plain reload. writerJson is cleared, then the
                        // writer's account data is requested; if there is no writer to load, the
                        // score picker is hidden and a new BookInformationFragment is opened.
                        if (value == "") {
                            app.scoreJson = jsonObject
                            app.writerJson = null
                            if (app.bookInfo["contenttype"].toString() != "4"
                                    && app.bookInfo["writer_account"].toString() != "") {
                                getContext()
                                loadAccountInfo(this@BookInformationFragment, app.bookInfo["writer_account"].toString())
                                return
                            }
                            app.scoreLayout!!.visibility = View.GONE
                            FragmentNavigator.open(activity, PageType.BookInformation, BookInformationFragment(), pageType)
                            return
                        }
                        // Any other value stores the new score and redraws.
                        app.scoreJson = jsonObject
                        updateScore("")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // "1" is passed only for submissions; OkHttpTask decides what the code means.
            setStatusCode(if (type != "1") "0" else "1")
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/Score")
        }
    }

    /**
     * Large screens also start LayoutAdjustThread. The listener reads the header height on every
     * event: scrolling past it shows the home bar, and scrolling back above it hides the bar.
     * Example: with an 810 px header, scrollY 900 shows the bar and sets "X", which becomes "true"
     * after 500 ms; a later scrollY 700 hides it. A scrollY equal to the height does neither.
     */
    fun setupScrollListener() {
        if (app.isLargeScreen) {
            LayoutAdjustThread(this).start()
        } else {
            Log.d("BookInformation", "單書頁手機 ")
        }
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ ->
            val view = rootView.findViewById<View>(R.id.layout_view)
            val actionBarH = view.height
            if (scrollState == "false") {
                if (scrollY > actionBarH) {
                    Log.d("BookInformation", "20180726 \u57f7\u884c\u51fa\u73fe : $actionBarH $scrollX $scrollY")
                    scrollState = "X"
                    animateHomeBar(this@BookInformationFragment, true)
                    Handler().postDelayed({ scrollState = "true" }, 500)
                }
            } else if (scrollState == "true") {
                if (scrollY < actionBarH) {
                    Log.d("BookInformation", "20180726 \u57f7\u884c\u96b1\u85cf : $actionBarH $scrollX $scrollY")
                    scrollState = "X"
                    animateHomeBar(this@BookInformationFragment, false)
                    Handler().postDelayed({ scrollState = "false" }, 500)
                }
            }
        })
    }

    /**
     * Applies only to rating "限制級". Members see the warning until they confirm once, and the
     * confirmation is saved per account name in its own preferences file. For guests, "data" is
     * set to "false" before each dialog, so they see it on every visit, and their confirmation
     * goes through PrefSaveClickListener. In both cases the under-18 button, or dismissing without
     * a saved confirmation, goes back.
     */
    fun showAgeRestrictionDialog() {
        try {
            Log.d("BookInformation", "20180724 7")
            if (contentRatings[0] == "限制級") {
                contentRatingPrefs = requireContext().getSharedPreferences("sharedPreferences_BookinformationContentrating", Context.MODE_PRIVATE)
                val contentRatingEditor = contentRatingPrefs.edit()
                val cookie = app.cookie
                if (cookie != null && cookie != "") {
                    if (contentRatingPrefs.getString(app.account, "false") == "false") {
                        val contentRatingBuilder = AlertDialog.Builder(activity)
                        contentRatingBuilder.setMessage("敬告：您即將閱覽限制級內容\n" + "本站已依台灣網路內容分級規定處理，未成年者請勿瀏覽與購買限制級商品。")
                        contentRatingBuilder.setPositiveButton("我還未滿18歲") { _, _ ->
                            activity!!.onBackPressed()
                        }
                        // Confirming stores "true" under the account. The dismiss listener runs
                        // after the button click, finds that value and stays on the page.
                        contentRatingBuilder.setNegativeButton("我已滿18歲了") { _, _ ->
                            contentRatingEditor.putString(app.account, "true").commit()
                        }
                        contentRatingBuilder.setOnDismissListener {
                            if (contentRatingPrefs.getString(app.account, "false") == "false") {
                                activity!!.onBackPressed()
                            }
                        }
                        val contentRatingDialog = contentRatingBuilder.create()
                        contentRatingDialog.show()
                        // -2, -1 and -3 are DialogInterface's negative, positive and neutral
                        // button ids. show() has to come first, because the buttons are created
                        // when the dialog is shown.
                        contentRatingDialog.getButton(-2).setTextColor(resources.getColor(R.color.orange))
                        contentRatingDialog.getButton(-1).setTextColor(resources.getColor(R.color.orange))
                        contentRatingDialog.getButton(-3).setTextColor(resources.getColor(R.color.orange))
                    }
                } else {
                    contentRatingEditor.putString("data", "false").commit()
                    val dialogBuilder = AlertDialog.Builder(activity)
                    dialogBuilder.setMessage("敬告：您即將閱覽限制級內容\n" + "本站已依台灣網路內容分級規定處理，未成年者請勿瀏覽與購買限制級商品。")
                    dialogBuilder.setPositiveButton("我還未滿18歲") { _, _ ->
                        (activity as MainActivity).onBackPressed()
                    }
                    dialogBuilder.setNegativeButton("我已滿18歲了", PrefSaveClickListener(contentRatingEditor))
                    dialogBuilder.setOnDismissListener {
                        if (contentRatingPrefs.getString("data", "false") == "false") {
                            (activity as MainActivity).onBackPressed()
                        }
                    }
                    val customDialog = dialogBuilder.create()
                    customDialog.show()
                    customDialog.getButton(-2).setTextColor(resources.getColor(R.color.orange))
                    customDialog.getButton(-1).setTextColor(resources.getColor(R.color.orange))
                    customDialog.getButton(-3).setTextColor(resources.getColor(R.color.orange))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recomputes the heart from the cached app.shelfList without a request. The flag becomes "Y"
     * only for members whose shelf entry has is_collection or is_purchase "Y", and guests always
     * get the not-collected background. An exception leaves collectionFlag at "N" and the heart as
     * it was.
     */
    fun updateCollectionHeart() {
        try {
            collectionFlag = "N"
            Log.d("BookInformation", "20180903 1")
            val cookie = app.cookie
            if (cookie != null && cookie != "") {
                val api = app.shelfList
                for (i in 0 until api.length()) {
                    if (api.getJSONObject(i).getString("id") == bookIds[0]) {
                        Log.d("BookInformation", "20191128 藏書有這本書")
                        Log.d("BookInformation", "20191128 API 那邊，記錄這本書是否有買過: " + api.getJSONObject(i).getString("is_purchase"))
                        Log.d("BookInformation", "20191128 API is_collection: " + api.getJSONObject(i).getString("is_collection"))
                        if (api.getJSONObject(i).getString("is_collection") == "Y" ||
                                api.getJSONObject(i).getString("is_purchase") == "Y"
                        ) {
                            collectionFlag = "Y"
                        } else {
                            collectionFlag = "N"
                        }
                        break
                    }
                }
                if (collectionFlag == "Y") {
                    rootView.findViewById<View>(R.id.bookinformation_collection_heart).setBackgroundResource(2131231085)
                } else {
                    rootView.findViewById<View>(R.id.bookinformation_collection_heart).setBackgroundResource(2131231088)
                }
            } else {
                rootView.findViewById<View>(R.id.bookinformation_collection_heart).setBackgroundResource(2131231088)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With an empty argument, draws the average from app.scoreJson; a non-empty argument is a
     * score value to submit.
     */
    fun updateScore(authorAPI: String) {
        var value = java.lang.Double.valueOf(0.0)
        if (authorAPI == "") {
            var averagescore = ""
            try {
                // A missing or non-numeric average_score gives 0.0 and five empty stars, while the
                // score text shows whatever string was read, or nothing.
                averagescore = app.scoreJson!!.getString("average_score")
                value = averagescore.toDouble()
                try {
                    pplView.text = "/" + app.scoreJson!!.getString("ppl")
                } catch (e: NumberFormatException) {
                    println("浮點數轉換錯誤")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: NumberFormatException) {
                value = 0.0
                println("浮點數轉換錯誤")
            } catch (e: Exception) {
                value = 0.0
                e.printStackTrace()
            }
            // 分數換算成半顆星的級距
            val bibindex = if (value == 0.0) "0.0" else if (0.0 < value && value < 1.0) "0.5" else if (value == 1.0) "1.0" else if (1.0 < value && value < 2.0) "1.5" else if (value == 2.0) "2.0" else if (2.0 < value && value < 3.0) "2.5" else if (value == 3.0) "3.0" else if (3.0 < value && value < 4.0) "3.5" else if (value == 4.0) "4.0" else if (4.0 < value && value < 5.0) "4.5" else if (value == 5.0) "5.0" else ""
            // Whole numbers keep their value, and anything strictly between n and n+1 becomes n.5.
            // For example, 3.2 and 3.8 both give "3.5": stars 1 to 3 get the image every star gets
            // at 5.0, star 4 gets the one star 1 gets at 0.5, and star 5 gets the one all stars
            // get at 0.0. Values below 0 or above 5 give "", which no branch matches, so the stars
            // and score text stay unchanged.
            when (bibindex) {
                "0.0" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231242)
                    star2View.setImageResource(2131231242)
                    star3View.setImageResource(2131231242)
                    star4View.setImageResource(2131231242)
                    star5View.setImageResource(2131231242)
                }
                "0.5" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231243)
                    star2View.setImageResource(2131231242)
                    star3View.setImageResource(2131231242)
                    star4View.setImageResource(2131231242)
                    star5View.setImageResource(2131231242)
                }
                "1.0" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231245)
                    star2View.setImageResource(2131231242)
                    star3View.setImageResource(2131231242)
                    star4View.setImageResource(2131231242)
                    star5View.setImageResource(2131231242)
                }
                "1.5" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231245)
                    star2View.setImageResource(2131231243)
                    star3View.setImageResource(2131231242)
                    star4View.setImageResource(2131231242)
                    star5View.setImageResource(2131231242)
                }
                "2.0" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231245)
                    star2View.setImageResource(2131231245)
                    star3View.setImageResource(2131231242)
                    star4View.setImageResource(2131231242)
                    star5View.setImageResource(2131231242)
                }
                "2.5" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231245)
                    star2View.setImageResource(2131231245)
                    star3View.setImageResource(2131231243)
                    star4View.setImageResource(2131231242)
                    star5View.setImageResource(2131231242)
                }
                "3.0" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231245)
                    star2View.setImageResource(2131231245)
                    star3View.setImageResource(2131231245)
                    star4View.setImageResource(2131231242)
                    star5View.setImageResource(2131231242)
                }
                "3.5" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231245)
                    star2View.setImageResource(2131231245)
                    star3View.setImageResource(2131231245)
                    star4View.setImageResource(2131231243)
                    star5View.setImageResource(2131231242)
                }
                "4.0" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231245)
                    star2View.setImageResource(2131231245)
                    star3View.setImageResource(2131231245)
                    star4View.setImageResource(2131231245)
                    star5View.setImageResource(2131231242)
                }
                "4.5" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231245)
                    star2View.setImageResource(2131231245)
                    star3View.setImageResource(2131231245)
                    star4View.setImageResource(2131231245)
                    star5View.setImageResource(2131231243)
                }
                "5.0" -> {
                    scoreView.text = averagescore
                    star1View.setImageResource(2131231245)
                    star2View.setImageResource(2131231245)
                    star3View.setImageResource(2131231245)
                    star4View.setImageResource(2131231245)
                    star5View.setImageResource(2131231245)
                }
            }
            // The picker layout is hidden after each redraw.
            app.scoreLayout!!.visibility = View.GONE
            app.scoreLayout!!.visibility = View.GONE
        } else {
            // Submits as the current account for app.currentBookId.
            submitScore(context, "1", app.account, app.currentBookId, authorAPI)
        }
    }

    /**
     * Runs at the end of init. A pending read or directory action opens ChapterContentFragment
     * once and is then cleared, so the next init builds the list instead.
     */
    fun setupDirectory() {
        if (pendingAction == "bookinformation_bt_read") {
            FragmentNavigator.open(activity, PageType.BookInformation, ChapterContentFragment(), ChapterContentFragment.contentType)
            pendingAction = ""
        } else if (pendingAction == "bookinformation_bt_go_directory") {
            FragmentNavigator.open(activity, PageType.BookInformation, ChapterContentFragment(), ChapterContentFragment.contentType)
            pendingAction = ""
        } else {
            // With no pending action, directoryList gets a new ChapterAdapter.
            directoryAdapter = ChapterAdapter(context, activity, "1")
            directoryList.layoutManager = LinearLayoutManager(requireContext())
            directoryList.adapter = directoryAdapter
        }
    }

    lateinit var collectionCounts: Array<String?>
    lateinit var buyPoints: Array<String?>
    lateinit var authorizeFlags: Array<String?>
    /**
     * is_purchase from the matching shelf entry; null until loadMyShelf finds one.
     */
    var isPurchase: String? = null
    lateinit var line1View: TextView
    lateinit var star1View: ImageView
    lateinit var star2View: ImageView
    lateinit var star3View: ImageView
    lateinit var star4View: ImageView
    lateinit var star5View: ImageView
    lateinit var scoreView: TextView
    lateinit var pplView: TextView
    lateinit var searchView: ImageView
    lateinit var homeSearchView: ImageView
    lateinit var directoryView: TextView
    lateinit var directoryList: RecyclerView
    lateinit var directoryAdapter: ChapterAdapter
    lateinit var authorizeView: TextView
    /**
     * Assigned only when the book is restricted, and read only by the age dialog.
     */
    lateinit var contentRatingPrefs: SharedPreferences
    lateinit var authorShowMoreView: TextView
    lateinit var authorShowMoreLineView: TextView
    lateinit var scrollView: NestedScrollView
    lateinit var layoutView: LinearLayout
    lateinit var backButton: ImageView
    lateinit var introShowMoreView: TextView

    /**
     * Non-null once init has run on this instance; createView uses that to tell a rebuilt view
     * from a new page.
     */
    var bookJson: JSONObject? = null
    var ownJsons = arrayOfNulls<JSONObject>(4)  // its chapters, newest chapters, score and author, kept as its view goes
    lateinit var summaries: Array<String?>
    lateinit var publishArticles: Array<String?>
    lateinit var contentTypes: Array<String?>
    lateinit var bookIds: Array<String?>
    lateinit var authors: Array<String?>
    lateinit var bookTitles: Array<String?>
    lateinit var publishTimes: Array<String?>
    lateinit var wordCounts: Array<String?>
    lateinit var contentRatings: Array<String?>
    lateinit var viewCounts: Array<String?>
    lateinit var statusFlags: Array<String?>
    lateinit var subCategories: Array<String?>
    lateinit var promoTags: Array<String?>
    lateinit var mainCategories: Array<String?>

    /**
     * Parses the analytics fields once. Each getString throws JSONException for a missing key, so
     * one absent field fails the whole object.
     */
    class BookData(json: JSONObject) {
        val contentType: String
        val title: String
        val author: String
        val publishDate: String
        val chargeLabel: String
        val mainCategoryId: String
        val mainCategory: String
        val subCategoryId: String
        val subCategory: String
        val authorize: String
        override fun toString(): String {
            return LogFormatter.join(contentType, title, author, publishDate, chargeLabel,
                    mainCategoryId, mainCategory, subCategoryId, subCategory,
                    authorize)
        }

        // The category goes out as "id,name". The sub category is null when its name is empty,
        // otherwise "id,name", and it is passed for both of the last two params.
        fun toGa4Item(channelName: String?): AnalyticsParams {
            val kind = Analytics2.channelCode(channelName)
            val category = "$mainCategoryId,$mainCategory"
            val ss = subCategory
            val sub = if (ss.isEmpty()) null else "$subCategoryId,$ss"
            return AnalyticsParams(kind, category, sub, sub)
        }

        fun bookNameParam(): AnalyticsParam {
            return AnalyticsParam("book_title", title)
        }

        fun contentAuthorParam(): AnalyticsParam {
            return AnalyticsParam("content_author", author)
        }

        init {
            contentType = json.getString("contenttype")
            title = json.getString("title")
            author = json.getString("author")
            val sdf = DateFormats.DATE_FORMATTER_YYYYMMDD_DASH
            // publishtime is taken as seconds and multiplied by 1000 for Date's milliseconds, so
            // 1000 seconds give 1,000,000 ms. A non-numeric value throws NumberFormatException,
            // which newInstance does not turn into null.
            val ts = json.getString("publishtime").toLong() * 1000L
            publishDate = sdf.sdf.format(Date(ts))
            // Any value other than "Y" counts as free.
            chargeLabel = if ("Y" == json.getString("is_charge")) "收費" else "免費"
            mainCategoryId = json.getString("main_category_id")
            mainCategory = json.getString("main_category")
            subCategoryId = json.getString("sub_category_id")
            subCategory = json.getString("sub_category")
            authorize = json.getString("authorize")
        }

        companion object {
            /**
             * Returns null instead of throwing when a key is missing; sendGa4Event checks for that
             * null.
             */
            @JvmStatic
            fun newInstance(json: JSONObject): BookData? {
                return try {
                    BookData(json)
                } catch (ig: JSONException) {
                    AppLogger.error("Data.newInstance(): e = $ig")
                    null
                }
            }
        }
    }

    /**
     * Companion vars are static, so all instances share them and they persist when a fragment is
     * rebuilt. initHandler resets introOverflow and showMoreState, but not isIntroExpandable.
     */
    companion object {
        @JvmField
        var introOverflow = 0
        @JvmField
        var showMoreState: String? = null
        @JvmField
        var authorIntroOverflow = 0
        @JvmField
        var authorShowMoreState: String? = null
        @JvmField
        var isIntroExpandable: Boolean? = true
        /**
         * Holds a copy of isIntroExpandable's starting value, true.
         */
        @JvmField
        var initialIntroExpandable: Boolean? = isIntroExpandable
        @JvmField
        val pageType = PageType.BookInformation

        /**
         * Sends the account, or "" for guests, with this book's parameters to the chapter
         * endpoint. BookInformationResponseCallback handles the result with the given context.
         */
        @JvmStatic
        fun loadChapters(fragment: BookInformationFragment, context: Context?) {
            val account = fragment.app.account
            val strOrder = if (account != null && account != "") fragment.app.account else ""
            OkHttpTask(App.currentActivity, BookInfoParams(fragment, strOrder), 0).run {
                resultCallback = BookInformationResponseCallback(fragment, context)
                setStatusCode("0")
                cookie = fragment.app.cookie
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/ShowStoreProductChapter")
            }
        }

        /**
         * Starts buy-all by querying the point record; PointBalanceCallback handles the reply, as
         * it does for loadAccountData.
         */
        @JvmStatic
        fun buyAll(fragment: BookInformationFragment, context: Context?) {
            OkHttpTask(App.currentActivity, PurchaseQueryParams(fragment), 0).run {
                resultCallback = PointBalanceCallback(fragment, context)
                setStatusCode("1")
                cookie = fragment.app.cookie
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/PointRecord")
            }
        }

        /**
         * Fades the home bar in only when it is not visible and out only when it is, logging the
         * other cases, so repeated calls for the same state do nothing. The fade-out listener gets
         * a ViewFader wrapping the bar; the fade-in listener gets null.
         */
        @JvmStatic
        fun animateHomeBar(fragment: BookInformationFragment, show: Boolean) {
            val actionBarHome = fragment.rootView.findViewById<View>(R.id.fragment_bookinformation_home)
            if (actionBarHome == null) {
                AppLogger.error("prvActBarAnim(): v == null")
                return
            }
            try {
                if (show) {
                    if (actionBarHome.visibility != View.VISIBLE) {
                        actionBarHome.visibility = View.VISIBLE
                        val ani = AnimationUtils.loadAnimation(actionBarHome.context, R.anim.alpha_in_500)
                        ani.setAnimationListener(FadeListener(null))
                        actionBarHome.startAnimation(ani)
                    } else {
                        AppLogger.debug("prvActBarAnim(): visible && v.getVisibility() == View.VISIBLE")
                    }
                } else {
                    if (actionBarHome.visibility != View.VISIBLE) {
                        AppLogger.debug("prvActBarAnim(): !visible &&\u3000v.getVisibility() \uff01= View.VISIBLE")
                    } else {
                        val fader = ViewFader(actionBarHome)
                        val ani = AnimationUtils.loadAnimation(actionBarHome.context, R.anim.alpha_out_500)
                        ani.setAnimationListener(FadeListener(fader))
                        actionBarHome.startAnimation(ani)
                    }
                }
            } catch (e: Exception) {
                LogAndDialogHelpers.logError("prvActBarAnim(): e = ", e)
            }
        }

        /**
         * Posts id to the follow endpoint, and BookInfoResponseListener gets the same id.
         */
        @JvmStatic
        fun followControl(fragment: BookInformationFragment, id: String?) {
            OkHttpTask(App.currentActivity, AccountTypeParams(id), 0).run {
                resultCallback = BookInfoResponseListener(fragment, id)
                setStatusCode("0")
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/FollowControl")
            }
        }

        /**
         * Sends the same request as loadChapters, handled by BookInfoResponseCallback3 without a
         * context.
         */
        @JvmStatic
        fun loadStoreChapters(fragment: BookInformationFragment, context: Context?) {
            val account = fragment.app.account
            val strOrder = if (account != null && account != "") fragment.app.account else ""
            OkHttpTask(App.currentActivity, BookInfoParams(fragment, strOrder), 0).run {
                resultCallback = BookInfoResponseCallback3(fragment)
                setStatusCode("0")
                cookie = fragment.app.cookie
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/ShowStoreProductChapter")
            }
        }

        /**
         * Requests account data with the fragment's parameters; PointBalanceCallback handles it,
         * as in buyAll.
         */
        @JvmStatic
        fun loadAccountData(fragment: BookInformationFragment) {
            OkHttpTask(App.currentActivity, AccountActionParamsB(fragment), 0).run {
                resultCallback = PointBalanceCallback(fragment, fragment.context)
                setStatusCode("1")
                cookie = fragment.app.cookie
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/AccountData")
            }
        }

        /**
         * Called by submitScore after a score reload, with the book's writer_account;
         * BookWriterCallback handles the reply.
         */
        @JvmStatic
        fun loadAccountInfo(fragment: BookInformationFragment, account: String?) {
            OkHttpTask(App.currentActivity, RequestParams(account), 0).run {
                resultCallback = BookWriterCallback(fragment)
                setStatusCode("0")
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/AccountData")
            }
        }

        /**
         * Same endpoint as loadAccountInfo, handled by WriterInfoCallback with the author.
         */
        @JvmStatic
        fun loadWriterData(fragment: BookInformationFragment, author: String?) {
            OkHttpTask(App.currentActivity, RequestParams(author), 0).run {
                resultCallback = WriterInfoCallback(fragment, author)
                setStatusCode("0")
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/AccountData")
            }
        }

        /**
         * Fetches the writer's messages, sending the user's cookie.
         */
        @JvmStatic
        fun loadMessages(fragment: BookInformationFragment, writer: String?) {
            OkHttpTask(App.currentActivity, WriterAccountParams(writer), 0).run {
                resultCallback = MessageListCallback2(fragment, writer)
                setStatusCode("0")
                cookie = fragment.app.cookie
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/Message")
            }
        }

        /**
         * Replaces this book's locally stored chapters for the user key with the first row of
         * app.chapterResponse's list, storing the full response alongside it. It then reloads the
         * shelf so isPurchase, the local record and the heart follow. The delete runs before the
         * try, so an empty or malformed list leaves no stored chapters and no shelf reload.
         */
        @JvmStatic
        fun recordPurchase(fragment: BookInformationFragment) {
            val cookie = fragment.app.cookie
            val sOrder = if (cookie != null && cookie != "") fragment.app.account else "GUEST"
            fragment.app.chapterStore.deleteChapters(fragment.bookIds[0], sOrder)
            try {
                val payinfoJson = fragment.app.chapterResponse.getJSONArray("list")
                fragment.app.chapterStore.insertChapter(fragment.bookIds[0], payinfoJson.getJSONObject(0).getString("chapter_id"), sOrder,
                        payinfoJson.getJSONObject(0).getString("title"),
                        payinfoJson.getJSONObject(0).getString("isfree"),
                        payinfoJson.getJSONObject(0).getString("point"),
                        payinfoJson.getJSONObject(0).getString("publishtime"),
                        payinfoJson.getJSONObject(0).getString("order"),
                        payinfoJson.getJSONObject(0).getString("ver"),
                        payinfoJson.getJSONObject(0).getString("right"),
                        fragment.app.chapterResponse.toString()
                )
                fragment.loadMyShelf(fragment.context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Requests point authorization with ChapterListParams2; ChargePointResponseHandler handles
         * the reply.
         */
        @JvmStatic
        fun loadPointAuth(fragment: BookInformationFragment, context: Context?) {
            OkHttpTask(App.currentActivity, ChapterListParams2(fragment), 0).run {
                resultCallback = ChargePointResponseHandler(fragment, context)
                setStatusCode("0")
                cookie = fragment.app.cookie
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/PointAuth")
            }
        }
    }
}
