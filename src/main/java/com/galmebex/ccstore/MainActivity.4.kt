package com.galmebex.ccstore

import analytics.AnalyticsIntParam
import analytics.AnalyticsParam
import android.content.Context
import android.os.AsyncTask
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.a_2
import androidx.fragment.app.v_2
import app.analytics.BaseActivity
import com.android.billingclient.api.Purchase
import app.model.UdnPointParser
import app.net.OkHttpTask
import org.json.JSONArray
import org.json.JSONException
import app.store.ChapterContent
import app.ui.AccountActionParams2
import app.ui.AccountDataParser
import app.ui.BookDetailResponse
import app.ui.BookInformationCommentFragment
import ui.BookInformationFragment
import app.ui.CategoryResponseHandler2
import app.ui.CategoryTwoCallback
import app.ui.ChapterRequestParams8
import app.ui.ChapterResponseHandler
import app.ui.ConstantParams
import app.ui.EmptyTimeoutHandler
import app.ui.IdParams
import app.ui.MainActivityBookCallback
import app.ui.MainActivityListParams
import app.ui.MainLoginResponseHandler
import app.ui.MainParams
import app.ui.MainResponseCallback
import app.ui.NoOpCallback7
import app.ui.NullResultCallback
import app.ui.ProductResponseHandler
import app.ui.StoreParamsBuilder
import app.ui.TimeoutCallback4
import ui.WorkerRunnable

class MainActivity : BaseActivity() {

    val apiVersion: String

    lateinit var mainFragmentManager: v_2

    val DEFAULT_FLAG: Int
    var pendingText: String? = null
    lateinit var pendingChapters: JSONArray

    lateinit var tabTextViews: Array<TextView?>

    val chapterPositionMap = HashMap<String, Any>()
    val downloadStateMap = HashMap<String, Any>()
    val failedChapterIds: ArrayList<String> = ArrayList()

    lateinit var bannerLayout: RelativeLayout
    lateinit var amountText: TextView
    lateinit var balanceText: TextView
    lateinit var countText: TextView
    lateinit var titleText: TextView
    lateinit var subtitleText: TextView
    lateinit var filterTabG: TextView
    lateinit var bookNameText: TextView
    lateinit var authorText: TextView
    lateinit var addTimeNewOldText: TextView
    lateinit var addTimeOldNewText: TextView
    lateinit var createTimeNewOldText: TextView
    lateinit var createTimeOldNewText: TextView
    lateinit var allText: TextView
    lateinit var boughtText: TextView
    lateinit var errorText: TextView
    lateinit var shelfIcon: ImageView
    lateinit var backActionIcon: ImageView
    lateinit var chapterSearchSwitch: Switch
    lateinit var titleText2: TextView
    lateinit var priceText: TextView
    lateinit var tabLayout: LinearLayout
    lateinit var categoryText: TextView
    lateinit var chapterCountView: TextView
    lateinit var avatarImage: ImageView
    lateinit var searchResults: ArrayList<String>

    companion object {

        @JvmField
        val REQUEST_CODE: Int

        @JvmStatic
        fun selectSortOption(mainActivity: MainActivity, selectedSortText: TextView) {
            // The event carries no parameters: both key and value lists are empty.
            mainActivity.logFirebaseEvent("bookshelf_sort", ArrayList(), ArrayList())
            val app23 = mainActivity.app
            // selectedSortView is recorded before applyFilters runs, so the filtering sees the new
            // choice.
            app23.selectedSortView = selectedSortText

            // 重置所有排序選項的顏色和背景
            val black = mainActivity.resources.getColor(R.color.black)
            // All six sort options are reset, including the one being chosen, before it is painted
            // orange. This way exactly one sort option looks selected.
            mainActivity.bookNameText.setTextColor(black)
            mainActivity.bookNameText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            mainActivity.authorText.setTextColor(black)
            mainActivity.authorText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            mainActivity.addTimeNewOldText.setTextColor(black)
            mainActivity.addTimeNewOldText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            mainActivity.addTimeOldNewText.setTextColor(black)
            mainActivity.addTimeOldNewText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            mainActivity.createTimeNewOldText.setTextColor(black)
            mainActivity.createTimeNewOldText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            mainActivity.createTimeOldNewText.setTextColor(black)
            mainActivity.createTimeOldNewText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

            // 設定選中的視圖為橘色
            val orange = mainActivity.resources.getColor(R.color.orange)
            selectedSortText.setTextColor(orange)
            selectedSortText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_orange)
            Log.d("MainActivity", "按下了 " + selectedSortText.text.toString())

            // 應用排序
            mainActivity.applyFilters(false)

        }

        @JvmStatic
        fun selectFilterOption(mainActivity: MainActivity, selectedSortText: TextView) {

            mainActivity.logFirebaseEvent("bookshelf_filter", ArrayList(), ArrayList())

            val black = mainActivity.resources.getColor(R.color.black)
            val orange = mainActivity.resources.getColor(R.color.orange)

            // Whether an option is selected is read from its current text colour. Tapping an
            // orange option turns it back to black, except allText, which is always set to orange
            // again.
            val isSelected2 = selectedSortText.currentTextColor == orange && selectedSortText != mainActivity.allText

            if (isSelected2) {
                selectedSortText.setTextColor(black)
                selectedSortText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else {
                selectedSortText.setTextColor(orange)
                selectedSortText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_orange)
            }

            val app24 = mainActivity.app
            // The tapped view is stored even when the tap just turned it off.
            app24.selectedFilterView = selectedSortText // 更新選中的篩選選項
            Log.d("MainActivity", "按下了 " + selectedSortText.text.toString())

            // 處理各種情況下的顯示與隱藏,顯示的文字Style也要為已選中的,如果選到 [全部] 的話將全部重製的
            if (app24.selectedFilterView === mainActivity.allText) {    // 選到 [全部]
                mainActivity.boughtText.setTextColor(black)
                mainActivity.boughtText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.errorText.setTextColor(black)
                mainActivity.errorText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.titleText.setTextColor(black)
                mainActivity.titleText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.titleText2.setTextColor(black)
                mainActivity.titleText2.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.subtitleText.setTextColor(black)
                mainActivity.subtitleText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.balanceText.setTextColor(black)
                mainActivity.balanceText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.amountText.setTextColor(black)
                mainActivity.amountText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.countText.setTextColor(black)
                mainActivity.countText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                mainActivity.filterTabG.setTextColor(black)
                mainActivity.filterTabG.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                for (i in mainActivity.tabTextViews.indices) {
                    mainActivity.tabTextViews[i]?.also {
                        it.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
                        mainActivity.tabTextViews[i]!!.setTextColor(mainActivity.resources.getColor(R.color.black))
                    }
                }
            } else if (app24.selectedFilterView === mainActivity.boughtText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.errorText.setTextColor(black)
                mainActivity.errorText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app24.selectedFilterView === mainActivity.errorText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.boughtText.setTextColor(black)
                mainActivity.boughtText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app24.selectedFilterView === mainActivity.titleText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.subtitleText.setTextColor(black)
                mainActivity.subtitleText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app24.selectedFilterView === mainActivity.subtitleText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.titleText.setTextColor(black)
                mainActivity.titleText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app24.selectedFilterView === mainActivity.balanceText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.amountText.setTextColor(black)
                mainActivity.amountText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.countText.setTextColor(black)
                mainActivity.countText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.filterTabG.setTextColor(black)
                mainActivity.filterTabG.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app24.selectedFilterView === mainActivity.amountText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.balanceText.setTextColor(black)
                mainActivity.balanceText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.countText.setTextColor(black)
                mainActivity.countText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.filterTabG.setTextColor(black)
                mainActivity.filterTabG.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app24.selectedFilterView === mainActivity.countText) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.balanceText.setTextColor(black)
                mainActivity.balanceText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.amountText.setTextColor(black)
                mainActivity.amountText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.filterTabG.setTextColor(black)
                mainActivity.filterTabG.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            } else if (app24.selectedFilterView === mainActivity.filterTabG) {
                mainActivity.allText.setTextColor(black)
                mainActivity.allText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.balanceText.setTextColor(black)
                mainActivity.balanceText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.amountText.setTextColor(black)
                mainActivity.amountText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)

                mainActivity.countText.setTextColor(black)
                mainActivity.countText.setBackgroundResource(R.drawable.rectangle_circleangel_5_color_line)
            }

            mainActivity.applyFilters(false)

        }

        @JvmStatic
        fun searchArticles(mainActivity: MainActivity, fcmDisplay: Boolean, searchText: String) {

            val keyList = ArrayList<String>()
            val valList = ArrayList<String>()
            keyList.add("search_term")
            valList.add(searchText)
            // Only the search term is logged, under the key search_term.
            mainActivity.logFirebaseEvent("article_search", keyList, valList)

            // avatarImage is shown before the search starts and is not hidden here, even if the
            // search fails.
            mainActivity.avatarImage.visibility = View.VISIBLE

            // 整個流程
            // 先取得各章 ordre 與各章 chapter_id
            // 再指定章節內容呼叫回來
            // 之後再逐所有章節解析其 content 找出有 searchText 的 Html 段落,並 show 出來
            try {

                // 判斷目前當下登入的是一般(Member)或是訪客(Guest)
                val current_account = mainActivity.app.sessionCookie
                // Contents are queried under "GUEST" whenever sessionCookie is null or empty.
                // memberId is only used when a cookie is present.
                val guest_or_member_id = if (current_account == null || current_account == "" ) "GUEST" else mainActivity.app.memberId

                // Builds a comma-separated list of quoted chapter ids for the query, for example
                // '12','15', for ids 12 and 15. The substring below drops the trailing comma.
                val ordr2chapterIdSB1 = StringBuilder()
                // app.chapters and app.freshChapters must be non-null here; an empty array is
                // allowed.
                for (i in 0..<mainActivity.app.chapters!!.length()) {
                    ordr2chapterIdSB1.append(quoteSqlLiteral((mainActivity.app.chapters!!.getJSONObject(i)).get("chapter_id"))).append(",")
                }

                var chapterContentItems: MutableList<ChapterContent?>? = null
                // The length check guards the substring below. On an empty builder, substring(0,
                // -1) would throw. When the check fails, chapterContentItems stays null.
                if (mainActivity.app.chapters!!.length() > 0) {
                    chapterContentItems = mainActivity.app.chapterDatabase!!.queryChapterContents(mainActivity.app.currentBookId,
                        ordr2chapterIdSB1.substring(0, ordr2chapterIdSB1.length - 1), guest_or_member_id)

                    Log.d("MainActivity", "chapterContentItems.size() : " + chapterContentItems.size)
                }

                val ordr2chapterIdSB2 = StringBuilder()
                for (i in 0..<mainActivity.app.freshChapters!!.length()) {
                    ordr2chapterIdSB2.append(quoteSqlLiteral((mainActivity.app.freshChapters!!.getJSONObject(i)).get("chapter_id"))).append(",")
                }

                var tempchapterContentItems: MutableList<ChapterContent?>? = null
                if (mainActivity.app.freshChapters!!.length() > 0) {
                    tempchapterContentItems = mainActivity.app.chapterDatabase!!.queryChapterContents(mainActivity.app.currentBookId,
                        ordr2chapterIdSB2.substring(0, ordr2chapterIdSB2.length - 1), guest_or_member_id)
                }

                // A new list is assigned on every search before any excerpts are extracted.
                mainActivity.searchResults = ArrayList()

                var k = 0

                // Pass k = 0 searches the contents matched from app.chapters, and pass k = 1
                // searches those from app.freshChapters. The second pass stops early when
                // freshChapters was empty and no query ran.
                while (k < 2) {
                    val chapterContentItemsA = if (k == 0) chapterContentItems else tempchapterContentItems

                    if (k == 1 && chapterContentItemsA == null)
                        break

                    // When fcmDisplay is true, results are collected in list order. Pass 0 entries
                    // always come before pass 1 entries.
                    for (i in 0..<chapterContentItemsA!!.size) {

                        // When fcmDisplay is true, every chapter of both lists is searched.
                        // Otherwise only the chapter whose ordr equals the current item of a
                        // visible pager is searched, and each pager only counts for its own list:
                        // chapterPager on pass 0, freshChapterPager on pass 1. ordr must parse as
                        // an Int here, or toInt() throws.
                        if (fcmDisplay || (!fcmDisplay &&
                            mainActivity.app.chapterPager.visibility == View.VISIBLE &&
                                    (chapterContentItemsA[i]!!.ordr)!!.toInt() == mainActivity.app.chapterPager.currentItem && k == 0) ||
                            (!fcmDisplay && mainActivity.app.freshChapterPager.visibility == View.VISIBLE &&
                                    (chapterContentItemsA[i]!!.ordr)!!.toInt() == mainActivity.app.freshChapterPager.currentItem && k == 1)) {

                            val chapter_id = chapterContentItemsA[i]!!.chapterId

                            // 共用部分資訊
                            val title = Html.fromHtml(chapterContentItemsA[i]!!.title).toString().replace(Regex("\\n\\n"), "")
                            Log.d("MainActivity", "搜尋的章節名稱 : $title")
                            // Marks which list an excerpt came from: "Y" for chapters (pass 0) and
                            // "N" for freshChapters (pass 1).
                            val `val` = if (k == 0) "Y" else "N"
                            val html = chapterContentItemsA[i]!!.content
                            val text = Html.fromHtml(chapterContentItemsA[i]!!.content).toString()

                            // 提取包含搜尋關鍵字的 Html 與純文字內容並且指定搜尋關鍵字
                            var currentPageNumber = chapterContentItemsA[i]!!.ordr!!
                            Log.d("MainActivity", "position :$currentPageNumber")
                            // An ordr of "-1" is replaced with the index of the matching
                            // chapter_id in freshChapters. The loop does not break, so if an id
                            // appears twice the last index wins. If no id matches, "-1" is passed
                            // on unchanged.
                            if (currentPageNumber.equals("-1"))
                                for (ki in 0..<mainActivity.app.freshChapters!!.length()) {
                                    if ((mainActivity.app.freshChapters!!.getJSONObject(ki)).get("chapter_id").equals(chapter_id))
                                        currentPageNumber = ki.toString() + ""
                                }
                            mainActivity.extractSearchExcerpts(`val`, currentPageNumber, chapter_id, title, html, text, searchText)
                        }

                    }

                    k++
                }

                Log.d("MainActivity", "閱讀頁搜尋的總筆數 : " + mainActivity.searchResults.size)
                Log.d("MainActivity", "閱讀頁搜尋的列表 : " + mainActivity.searchResults.toString())

                // 顯示結果
                mainActivity.showSearchResults(fcmDisplay, searchText)

            } catch (e: JSONException) {
                // Only JSONException is caught. A null list behind !! or a non-numeric ordr still
                // propagates to the caller.
                e.printStackTrace()
            }

        }

        // Wraps a value as an SQL string literal and doubles any embedded single quote, so an id
        // of O'Neil becomes 'O''Neil'. A null value goes through toString() and becomes the
        // literal 'null'.
        private fun quoteSqlLiteral(value: Any?): String {
            return "'" + value.toString().replace("'", "''") + "'"
        }

        @JvmStatic
        fun logPurchaseEvent(mainActivity: MainActivity, point: UdnPointParser.UdnPoint, purchase: Purchase) {

                val categoryParam = AnalyticsParam("item_category", point.title)
                val nameParam = AnalyticsParam("item_name", point.title)
                val idParam = AnalyticsParam("item_id", point.productId)
                val paymentParam = AnalyticsParam("payment_type", "IAB")
                val currencyParam = AnalyticsParam("currency", "TWD")
                val priceParam = AnalyticsParam("price", point.price)
                // price is also sent unchanged as a string parameter. The integer value falls back
                // to 0 when it does not parse, for example for "30.5" or an empty string.
                var valueInt: Int
                try {
                    valueInt = Integer.parseInt(point.price)
                } catch (e: Exception) {
                    android.support.v4.media.b_2.s("MainActivity.prvGa4EventPurchase(): e = ", e)
                    valueInt = 0
                }
                // The purchase is always logged as quantity 1 in TWD through "IAB", with
                // purchase.a() as the transaction_id.
                mainActivity.trackEvent("purchase", categoryParam, nameParam, idParam, paymentParam, currencyParam,
                    priceParam, AnalyticsIntParam(valueInt), AnalyticsParam("quantity", "1"),
                    AnalyticsParam("affiliation", "App"), AnalyticsParam("transaction_id", purchase.a()))

            }

        @JvmStatic
        fun loadCategory(mainActivity: MainActivity, main_actAllCategoryName: String?) {

            val mParams = StoreParamsBuilder()

            // This request and loadCategoryPage both call ShowCategory with an empty status code.
            // They also set timeout and empty-result callbacks, which the other requests here do
            // not.
            val task = OkHttpTask(mainActivity, mParams)
            task.resultCallback = CategoryTwoCallback(mainActivity, main_actAllCategoryName)
            task.timeoutCallback = EmptyTimeoutHandler()
            task.emptyCallback = NoOpCallback7()

            task.setStatusCode("")
            task.cookie = mainActivity.app.sessionCookie

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowCategory")
        }

        @JvmStatic
        fun loadStoreProductChapters(context: Context?, activity: MainActivity, bookId: String?) {
                val app = activity.app
                // A missing or empty memberId is sent as an empty string rather than null.
                val loginEmail = if (app.memberId != null && app.memberId != "") {
                    app.memberId
                } else {
                    ""
                }
                // This method, loadStoreChapterDetails and loadStoreChapterProducts all call
                // ShowStoreProductChapter. They differ in their params builder, result callback
                // and status code ("0", "0", "1").
                val params = MainActivityListParams(activity, loginEmail)
                val task = OkHttpTask(activity, params)
                task.resultCallback = MainActivityBookCallback(context, activity, bookId)
                task.setStatusCode("0")
                task.cookie = app.sessionCookie
                task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    "https://api.example/dcstore/ShowStoreProductChapter"
                )
            }

        @JvmStatic
        fun loadStoreChapterDetails(context: Context?, activity: MainActivity, bookId: String?) {

            val app = activity.app

            val loginEmailStr = if (app.memberId != null && app.memberId != "") app.memberId else ""

            val mParams = BookDetailResponse(activity, loginEmailStr)

            val task = OkHttpTask(activity, mParams)
            task.resultCallback = MainParams(context, activity, bookId)

            task.setStatusCode("0")
            task.cookie = activity.app.sessionCookie

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/ShowStoreProductChapter")

        }

        @JvmStatic
        fun loadAccountData(activity: MainActivity, taskName: String?) {

            val mParams = AccountDataParser(activity)

            val task = OkHttpTask(activity, mParams)
            task.resultCallback = MainResponseCallback(activity, taskName)

            // AccountData is also called by loadAccountDetails, with status "0" and a coupon-code
            // params builder instead.
            task.setStatusCode("1")
            task.cookie = activity.app.sessionCookie

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/AccountData")

        }

        @JvmStatic
        fun loadCategoryPage(activity: MainActivity, taskName: String) {
                val mParams = ConstantParams()
                val task = OkHttpTask(activity, mParams)
                task.resultCallback = CategoryResponseHandler2(activity, taskName)
                task.timeoutCallback = TimeoutCallback4()
                task.emptyCallback = NullResultCallback()
                task.setStatusCode("")
                task.cookie = activity.app.sessionCookie
                task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    "https://api.example/dcstore/ShowCategory"
                )
            }

        @JvmStatic
        fun submitScore(activity: MainActivity, scoreValue: String?, urlValue: String?) {

            val mParams = IdParams(scoreValue)

            val task = OkHttpTask(activity, mParams)
            task.resultCallback = ProductResponseHandler(activity, urlValue)

            task.setStatusCode("0")

            // Unlike the other requests in this companion, no session cookie is attached to this
            // one.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/Score")

        }

        @JvmStatic
        fun loadAccountDetails(activity: MainActivity, oldCouponCode: String, newCouponCode: String) {

            val mParams = AccountActionParams2(oldCouponCode)

            val task = OkHttpTask(activity, mParams)
            task.resultCallback = MainLoginResponseHandler(activity, newCouponCode)

            task.setStatusCode("0")
            task.cookie = activity.app.sessionCookie

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/dcstore/AccountData")

        }

        @JvmStatic
        fun removeBookFragments(activity: MainActivity, bookId: String?) {

            // The fragment is looked up by its class name. If none is found, nothing is done for
            // it.
            val book_information_fragment =
                activity.mainFragmentManager.C(BookInformationFragment::class.java.name)
            if (book_information_fragment is BookInformationFragment) {
                val ft = a_2(activity.mainFragmentManager)
                ft.l(book_information_fragment)
                ft.d(book_information_fragment)
                ft.i()

                // equals on a nullable String returns false for a null bookId. O is only called
                // when bookId names this fragment.
                if (bookId.equals("BookInformation"))
                    activity.mainFragmentManager.O()
            }

            val book_information_comment_fragment =
                activity.mainFragmentManager.C(BookInformationCommentFragment::class.java.name)
            if (book_information_comment_fragment is BookInformationCommentFragment) {
                val ft = a_2(activity.mainFragmentManager)
                ft.l(book_information_comment_fragment)
                ft.d(book_information_comment_fragment)
                ft.i()

                // Same rule as above, keyed to "BookInformationComment".
                if (bookId.equals("BookInformationComment"))
                    activity.mainFragmentManager.O()
            }

        }

        /*
         *  啟動背景執行緒
         */
        @JvmStatic
        fun startWorkerThread(activity: MainActivity, zip_file_path: String?, id: String?, what: String?) {
            // Each call starts a new, unpooled thread, and nothing here waits for it to finish.
            val thread = Thread(WorkerRunnable(activity, what, id, zip_file_path))
            thread.start()
        }

        @JvmStatic
        fun loadStoreChapterProducts(activity: MainActivity, callback: MainActivity) {
            val app = activity.app
            val loginEmail = if (app.memberId != null && app.memberId != "") {
                app.memberId
            } else {
                ""
            }
            val params = ChapterRequestParams8(activity, loginEmail)
            val task = OkHttpTask(activity, params)
            task.resultCallback = ChapterResponseHandler(activity, callback)
            task.setStatusCode("1")
            task.cookie = app.sessionCookie
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.example/dcstore/ShowStoreProductChapter"
            )
        }
    }

}
