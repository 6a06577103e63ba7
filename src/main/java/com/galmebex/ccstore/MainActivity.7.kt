package com.galmebex.ccstore

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.BaseActivity
import com.facebook.CallbackManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.galmebex.ccstore.app.App
import db.DownloadedChapter
import kotlin.jvm.internal.z_2
import app.model.PageType
import model.PointParser
import ui.HomeFragment
import app.ui.LoginCallback
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class MainActivity : BaseActivity() {

    lateinit var titleText: TextView
    @JvmField
    var fragmentManager: FragmentManager? = null
    lateinit var amountText: TextView
    lateinit var copyrightText: TextView
    var bookChapters: JSONArray? = null
    var cacheArray: JSONArray? = null
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var scrollView: NestedScrollView
    lateinit var progressLayout: RelativeLayout
    lateinit var tabImage1: ImageView
    lateinit var tabImage2: ImageView
    lateinit var tabImage3: ImageView
    lateinit var tabImage4: ImageView
    lateinit var tabImage5: ImageView
    var pendingText: String? = null
    var analytics2: FirebaseAnalytics? = null
    var deleteRequested: Boolean? = null
    lateinit var arrowImage: ImageView
    lateinit var leftPanel: LinearLayout
    lateinit var rightPanel: LinearLayout
    lateinit var welcomeLayout: RelativeLayout
    lateinit var welcomeImage: ImageView
    lateinit var searchInput: EditText
    lateinit var statusText: TextView
    lateinit var tabTextViews: Array<TextView>
    lateinit var callbackManager: CallbackManager
    lateinit var messageText: TextView
    lateinit var adapterHolder: LoginCallback
    lateinit var hintText: TextView
    var currentBottomTabPosition = 0
    var canLoadMore: Boolean? = true
    val dataKeys = ArrayList<String?>()
    val downloadQueue = ArrayList<JSONObject?>()
    val bookIdList = ArrayList<Any?>()
    var initialized: Boolean? = null
    val cachedItems = ArrayList<PointParser.Point>()
    val cacheMap = HashMap<Int, HashMap<Int, Any?>>()
    val chapterIdMap: MutableMap<String?, ArrayList<String>?> = HashMap()
    val chapterIndexMap: MutableMap<String?, Int?> = HashMap()
    val failedChapterIds = ArrayList<Int?>()
    val bookMap: MutableMap<String?, ArrayList<Int>?> = HashMap()
    val chapterPositionMap: MutableMap<String?, Int> = HashMap()

    fun downloadAllChapters(bookId: String?, bookId2: String?, bookTitle: String?, bookInfo: String?) {
        try {
            // The dialog is shown before any check, so the user sees it even when a toast then
            // cancels the download. Buttons exist only after show(), and a styling failure is only
            // logged and does not stop the download.
            val dialog: AlertDialog.Builder = AlertDialog.Builder(this)
            dialog.setTitle("全書下載中")
            dialog.setMessage("下載進度請至手機通知欄查看")
            dialog.setPositiveButton("確定",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    }
                })
            dialog.setNegativeButton("",
                DialogInterface.OnClickListener { dialogInterface, i -> })
            dialog.setOnDismissListener { dialogInterface ->
            }
            val alertDialog: AlertDialog = dialog.create()
            alertDialog.show()
            val negativeButton: Button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setTextColor(resources.getColor(R.color.orange))
            val positiveButton: Button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.setTextColor(resources.getColor(R.color.orange))
            val neutralButton: Button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
            neutralButton.setTextColor(resources.getColor(R.color.orange))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // These are set before any check, so they stay set even when the method returns early for
        // no network or a download already running.
        pendingText = bookId
        deleteRequested = true
        try {
            if (app.downloadRecords == null) {
                // On first use the app-wide record map becomes this activity's cacheMap object
                // itself, so changes through either reference are shared.
                app.downloadRecords = cacheMap
            }
            Log.d("MainActivity", "20180417 此書本 ID 是否下載過：" + (app.downloadRecords!![Integer.parseInt(bookId)] != null))
            var startDownload = 1
            // A book with no record is added to failedChapterIds, and the download still proceeds
            // because startDownload stays 1.
            if (app.downloadRecords!![Integer.parseInt(bookId)] == null) {
                failedChapterIds.add(Integer.parseInt(bookId))
            } else if (app.downloadRecords!![Integer.parseInt(bookId)]!![Integer.parseInt(bookId + app.downloadRecords!![Integer.parseInt(bookId)]!!.size)] != null) {
                Log.d("MainActivity", "20180417 此書本 ID 下載次數：" + app.downloadRecords!![Integer.parseInt(bookId)]!!.size)
                Log.d("MainActivity", "20180417 下載中 不可執行")
                startDownload = 0
            } else {
                Log.d("MainActivity", "20180417 此書本 ID = $bookId 下載次數：" + app.downloadRecords!![Integer.parseInt(bookId)]!!.size)
                Log.d("MainActivity", "20180417 有這本書 但沒下載 或 已經下載完 可執行 " + Integer.parseInt(bookId + app.downloadRecords!![Integer.parseInt(bookId)]!!.size))
            }
            // The network check comes after the record bookkeeping, so failedChapterIds gains the
            // id even when the method then returns offline.
            if (app.isNetworkAvailable(this)) {
                Log.d("MainActivity", "20180417 有網路")
            } else {
                app.showToast("請連上網後才可下載全書內容")
                return
            }
            if (startDownload == 0) {
                app.showToast("$bookTitle 下載中")
                return
            }

            // The current chapter list is filed under this book id, and every later read casts it
            // to JSONArray. A null or non-array value throws there and ends the method through the
            // outer catch.
            app.bookChapterLists[bookId.toString()] = app.currentChapterList
            val chapterId = app.chapterDb.getDownloadedChapters(bookId, bookId2)
            var idArray = ArrayList<String>()
            var titleArray = ArrayList<String>()
            var orderArray = ArrayList<String>()
            var rightArray = ArrayList<String>()
            var chapterIdMap = HashMap<Int, String>()
            var subscript = ArrayList<Int>()
            var i: Int
            var i1: Int
            if (chapterId.size > 0) {
                i1 = 0
                // Each entry must hold chapter_id, isfree, right, title and order. JSONObject.get
                // throws on a missing key, which aborts the whole method through the outer catch.
                while (i1 < (app.bookChapterLists[bookId.toString()] as JSONArray).length()) {
                    chapterIdMap[i1] =
                        (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["chapter_id"].toString() + ""
                    i = 0
                    // The paid-and-unsubscribed test does not depend on i. Such a chapter is
                    // blanked on the first pass unless it matches the first downloaded id, so the
                    // result equals the no-downloads branch plus the skip for downloaded ids.
                    while (i < chapterId.size) {
                        if (chapterIdMap[i1] == (chapterId[i] as DownloadedChapter).chapterId) {
                            // 以有下載
                            chapterIdMap[i1] = ""
                            break
                        } else if (
                                (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["isfree"] == "N" &&
                                (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["right"] == "N") {
                            // 非免費且未訂閱不下載
                            chapterIdMap[i1] = ""
                            break
                        }
                        i++
                    }
                    // An empty string marks a skipped chapter. The five lists grow together, so
                    // entry k of idArray, titleArray, orderArray and rightArray describes list
                    // position subscript[k]. For example, with 5 chapters where positions 1 and 3
                    // are skipped, subscript is [0, 2, 4].
                    if (chapterIdMap[i1] != "") {
                        // 未下載，判斷是否為免費/訂閱才下載
                        idArray.add(chapterIdMap[i1].toString())
                        titleArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["title"].toString() + "")
                        orderArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["order"].toString() + "")
                        rightArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["right"].toString() + "")
                        subscript.add(i1)

                    }

                    if (idArray.size == 9999999) {
                        break
                    }
                    i1++
                }
            } else {
                i1 = 0
                while (i1 < (app.bookChapterLists[bookId.toString()] as JSONArray).length()) {
                    Log.d("MainActivity", "20180621 i1 = $i1")
                    chapterIdMap[i1] = (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["chapter_id"].toString() + ""
                    if (
                            (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["isfree"] == "N" &&
                            (app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["right"] == "N") {
                        // 非免費且未訂閱不下載
                        chapterIdMap[i1] = ""

                    }

                    if (chapterIdMap[i1] != "") {
                        idArray.add(chapterIdMap[i1].toString())
                        titleArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["title"].toString() + "")
                        orderArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["order"].toString() + "")
                        rightArray.add((app.bookChapterLists[bookId.toString()] as JSONArray).getJSONObject(i1)["right"].toString() + "")
                        subscript.add(i1)

                    }

                    if (idArray.size == 9999999) {
                        break
                    }
                    i1++
                }

            }
            Log.d("MainActivity", "20180417 chapterIdMap.size() " + chapterIdMap.size)
            Log.d("MainActivity", "20180417 chapterIdArray.size() " + idArray.size)
            try {
                // The field, not the local map of the same name, receives the ids. Per-book ids,
                // list positions and the cursor are replaced on every call, and the cursor
                // restarts at 0.
                this.chapterIdMap[bookId] = idArray
                bookMap[bookId] = subscript
                chapterIndexMap[bookId] = 0
                // An empty id list means nothing is left to fetch, so loadMyShelf is not called.
                if (this.chapterIdMap[bookId]!!.size > 0) {
                    loadMyShelf(bookId, bookTitle, bookInfo, titleArray, orderArray, rightArray)
                } else {
                    app.showToast("章節皆已下載完成")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLocale(): Locale {
        // A null app or language falls back to the device locale, and any unrecognised value maps
        // to Japan.
        val lang = app?.language ?: "default"
        return when (lang) {
            "TAIWAN" -> Locale.TAIWAN
            "US" -> Locale.US
            "CHINA" -> Locale.CHINA
            "default" -> Locale.getDefault()
            else -> Locale.JAPAN
        }
    }

    /**
     * 初始化一些全局變數
     */
    @SuppressLint("ApplySharedPref")
    fun initPreferences() {

        // Resets app-wide state on every call. The preference blocks below only seed values that
        // are missing, except the two that are rewritten or cleared each time.
        app.homeAdLoaded = false

        app.homeStartOffset =
            800

        app.categoryStartOffset =
            200

        app.bookInformationStartOffset =
            Integer.parseInt(getString(R.string.startOffset_BookInformation))

        app.homeAdIndex =0

        app.currentTag =""

        app.intentData =""

        app.intentExtra =""

        app.loadMoreEnabled =true

        // An existing deep link is kept, and only null is replaced.
        if (app.deepLink == null) {
            app.deepLink =""
        }

        app.bookStates =HashMap()

        app.chapterStates =HashMap()

        app.purchaseStates =HashMap()

        app.listPosition =0

        app.listOffset =0

        app.downloadStates =HashMap()

        app.downloadProgress =HashMap()

        app.retryCount =0

        app.isRefreshing =false

        app.pendingAction =null

        app.toolbarState ="show"

        app.previousPage =PageType.UserInformation_v1
        app.specialFontEnabled= false
        app.urlConvertEnabled =true
        app.fullDownloadEnabled =true
        app.intentMode =false
        app.firstBookInformation =true
        app.selectedDownloadIndex =-999
        app.bookChapterCache =HashMap()

        app.popularIndex =-999

        app.shareSystem =0

        app.linkedBookId =""

        app.readingBookId =""
        app.longTitle =false
        app.fontSizeChanged =false
        App.currentMainPage =PageType.HomeFragment
        app.currentPage =App.currentMainPage
        // Static reference to this activity, replaced each time this runs.
        App.mainActivity = this
        app.searchKeyword = ""
        app.bookIntro =""
        app.shelfDialogShown =false
        app.announcementFlag ="1"
        app.warningHeader =""
        app.warningSecondHeader =""
        app.warningBody =""
        app.warningButton =""
        app.commonParams =HashMap()
        var leftImg = findViewById<LinearLayout>(R.id.ActionEmpty_word_05_Back)
        leftImg.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
            }
        })
        app.backButton = leftImg
        // An empty listener makes the view clickable, so taps on it are consumed and do nothing.
        findViewById<View>(R.id.ActionEmpty_n_noBack).setOnClickListener(View.OnClickListener { })

        // "0" is the missing-value sentinel, so a stored literal "0" is also treated as missing
        // and overwritten. Mode 0 is MODE_PRIVATE.
        var sharedPreferencesStarScore : SharedPreferences = getSharedPreferences("BookinformationStarScoreAccount", 0)
        var editorStarScore = sharedPreferencesStarScore.edit()
        if (sharedPreferencesStarScore.getString("data", "0") == "0") {
            editorStarScore.putString("data", "[]").commit()
        }

        var sharedPreferencesBookinformationContentrating : SharedPreferences = getSharedPreferences(
                "sharedPreferences_BookinformationContentrating", 0)
        var editorBookinformationContentrating = sharedPreferencesBookinformationContentrating.edit()
        var setzero = sharedPreferencesBookinformationContentrating.getString(
                "data", "0")
        if (setzero == "0") {
            editorBookinformationContentrating.putString("data", "false").commit()
        }

        // 紀錄是否顯示閱讀禁制提示
        var sharedPreferences_Read_prohibition : SharedPreferences = getSharedPreferences("sharedPreferences_Read_prohibition", 0)
        var editor_Read_prohibition = sharedPreferences_Read_prohibition.edit()
        // A missing value reads as "true", and "true" is always rewritten to "false", so this
        // never stays "true" after this call.
        var setzero_Read_prohibition = sharedPreferences_Read_prohibition.getString("data", "true")
        if (setzero_Read_prohibition == "true") {
            editor_Read_prohibition.putString("data", "false").commit()
        }

        // 是否第一次顯示閱讀禁制提示
        var first_Show_Read_prohibition : SharedPreferences = getSharedPreferences("first_Show_Read_prohibition", 0)
        var editor_first_Read_prohibition = first_Show_Read_prohibition.edit()
        // Cleared on every call, so the first-show state starts over each time.
        editor_first_Read_prohibition.clear()
        editor_first_Read_prohibition.commit()

        // 自動登入
        var autoLogin : SharedPreferences = getSharedPreferences("autoLogin", 0)
        var autoLoginEdit = autoLogin.edit()
        // The log defaults to "" while the check below defaults to "0", so a missing key logs as
        // empty.
        Log.d("MainActivity", "20190107 GT autoLogin : ${autoLogin.getString("autoLogin", "")}")
        if (autoLogin.getString("autoLogin", "0") == "0") {
            autoLoginEdit.putString("autoLogin", "true").commit()
        }

        var show_onboarding : SharedPreferences = getSharedPreferences("show_onboarding", Context.MODE_PRIVATE)
        var show_onboarding_Edit = show_onboarding.edit()
        if (show_onboarding.getString("show_onboarding", "0") == "0")
            show_onboarding_Edit.putString("show_onboarding", "false").commit()

        var show_InstructionAler : SharedPreferences = getSharedPreferences("show_InstructionAler", Context.MODE_PRIVATE)
        var show_InstructionAler_Edit = show_InstructionAler.edit()
        if (show_InstructionAler.getString("show_InstructionAler_345", "0") == "0")
            show_InstructionAler_Edit.putString("show_InstructionAler_345", "false").commit()
        if (show_InstructionAler.getString("show_InstructionAler_6", "0") == "0")
            show_InstructionAler_Edit.putString("show_InstructionAler_6", "false").commit()


        var saveDevice : SharedPreferences = getSharedPreferences("NovelChapterContent_Device", Context.MODE_PRIVATE)
        var saveDeviceEdit = saveDevice.edit()
        if (saveDevice.getString("NovelChapterContent_Device", "0") == "0")
            saveDeviceEdit.putString("NovelChapterContent_Device", "").commit()

        // 儲存禮物發放時間戳
        var give_upoint_date_timestamp_new : SharedPreferences = getSharedPreferences("give_upoint_date_timestamp_new", Context.MODE_PRIVATE)
        var give_upoint_date_timestamp_Edit_new = give_upoint_date_timestamp_new.edit()
        if (give_upoint_date_timestamp_new.getString("give_upoint_date_timestamp_new", "0") == "0")
            // Writing "0" over "0" changes no value but makes the key exist.
            give_upoint_date_timestamp_Edit_new.putString("give_upoint_date_timestamp_new", "0").commit()

        // 儲存禮物發放時間戳
        var give_upoint_date_timestamp : SharedPreferences = getSharedPreferences("give_upoint_date_timestamp", Context.MODE_PRIVATE)
        var give_upoint_date_timestamp_Edit = give_upoint_date_timestamp.edit()
        if (give_upoint_date_timestamp.getString("give_upoint_date_timestamp", "0") == "0")
            give_upoint_date_timestamp_Edit.putString("give_upoint_date_timestamp", "0").commit()

        // 儲存搜尋紀錄
        var search_history : SharedPreferences = getSharedPreferences("Search_history", Context.MODE_PRIVATE)
        var search_history_Edit = search_history.edit()
        if (search_history.getString("Search_history", "0") == "0")
            // Seeds an empty history with the same result/status JSON shape the history is stored
            // in.
            search_history_Edit.putString("Search_history", "{\"result\": " +
                    "[]," +
                    "\"status\":\"200\"}").commit()

        // 閱讀器的文字大小、行距、背景顏色、簡繁體預設值
        var sharedPreferenceThemeData : SharedPreferences = getSharedPreferences("NovelChapterContent_themeData", Context.MODE_PRIVATE)

        var themeDataEdit = sharedPreferenceThemeData.edit()

        // 儲存 字體大小您目前的選擇是第幾個
        if (sharedPreferenceThemeData.getInt("NovelChapterContent_TextSizeListposition", -1) == -1) {
            themeDataEdit.putInt("NovelChapterContent_TextSizeListposition", 3).commit()
        }

        // 儲存 行距您目前的選擇是第幾個
        if (sharedPreferenceThemeData.getInt("NovelChapterContent_LineHeightPosition", -1) == -1) {
            themeDataEdit.putInt("NovelChapterContent_LineHeightPosition", 1).commit()
        }

        // 儲存 背景顏色
        if (sharedPreferenceThemeData.getString("NovelChapterContent_BackgroundColor", "0") == "0") {
            themeDataEdit.putString("NovelChapterContent_BackgroundColor", "white").commit()
        }

        // 儲存 簡繁體
        if (sharedPreferenceThemeData.getString("NovelChapterContent_TSC_Status", "0") == "0") {
            themeDataEdit.putString("NovelChapterContent_TSC_Status", "Traditional").commit()
        }

        // 螢幕尺寸為 large 以上
        if (this.resources
                        .configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
                >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            app.isLargeScreen = true
        } else {
            app.isLargeScreen = false
        }


    }

    fun handleDynamicLink(intent: Intent) {
        // The activity-bound listener is removed when the activity stops. data is null when the
        // intent carries no dynamic link.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(this, OnSuccessListener<PendingDynamicLinkData> { data ->
            val activity = this@MainActivity
            Log.d("MainActivity", "20211210 步驟一：FirebaseDynamicLinks onSuccess")
            if (data != null) {
                try {
                    // A null link throws here and is only logged by the catch below.
                    val link = data.link!!.toString()
                    Log.d("MainActivity", "20211210 步驟二：有 deepLink: $link")
                    Log.d("MainActivity", "20200918 getDynamicLink:onSuccess $link")
                    val currentApp = activity.app
                    currentApp.deepLink = link
                    // When home is already the main page it is refreshed in place. Otherwise
                    // fragment state is cleared and HomeFragment is swapped in first.
                    if (App.currentMainPage == PageType.HomeFragment) {
                        val manager = activity.fragmentManager
                        if (manager != null) {
                            val fragment: Fragment? = manager.findFragmentByTag(HomeFragment::class.java.name)
                            if (fragment is HomeFragment) {
                                fragment.refreshHome()
                            }
                        }
                    } else {
                        currentApp.clearFragmentState()
                        z_2.f(activity, App.currentMainPage, HomeFragment(), HomeFragment.homePage)
                        val manager = activity.fragmentManager
                        if (manager != null) {
                            val fragment: Fragment? = manager.findFragmentByTag(HomeFragment::class.java.name)
                            if (fragment is HomeFragment) {
                                activity.app.navigationBar.visibility = View.VISIBLE
                                fragment.refreshHome()
                            } else {
                                // When the home fragment is not found under its class-name tag,
                                // this is only logged and no refresh happens.
                                Log.d("MainActivity",
                                        "20200918 HomeFragment不存在，重 load HomeFragment 3")
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).addOnCanceledListener { }.addOnCompleteListener { }
                .addOnFailureListener(this) { e -> e.printStackTrace() }
    }
}
