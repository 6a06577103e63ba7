package com.galmebex.ccstore

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.BaseActivity
import category.CategoryList
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.Picasso
import com.galmebex.ccstore.app.App
import com.galmebex.tools.pushmodule.PushManager
import java.util.ArrayList
import java.util.HashMap
import app.net.OkHttpTask
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.ui.ContentTypeParams10
import app.ui.MainCollectionHandler
import app.ui.SaveContentImageTask

class MainActivity : BaseActivity() {
    lateinit var titleText: TextView
    lateinit var titleText2: TextView
    lateinit var subtitleText: TextView

    lateinit var balanceText: TextView
    lateinit var amountText: TextView
    lateinit var countText: TextView
    lateinit var filterTabG: TextView
    lateinit var tabLayout: LinearLayout
    lateinit var bannerLayout: RelativeLayout
    lateinit var searchResults: ArrayList<JSONObject>
    lateinit var chapterCountView: TextView
    lateinit var priceText: TextView
    lateinit var chapterSearchCount: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var allSearchResults: JSONArray
    lateinit var shownSearchResults: JSONArray
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var scrollView: NestedScrollView
    lateinit var pendingText: String
    lateinit var analytics2: FirebaseAnalytics
    lateinit var arrowImage: ImageView
    var ga4AppIdRetryCount = 0
    lateinit var leftPanel: LinearLayout
    lateinit var rightPanel: LinearLayout
    lateinit var searchInput: EditText
    lateinit var tabTextViews: Array<TextView>
    lateinit var bookNameText: TextView
    lateinit var authorText: TextView
    lateinit var addTimeNewOldText: TextView
    lateinit var addTimeOldNewText: TextView
    lateinit var createTimeNewOldText: TextView
    lateinit var createTimeOldNewText: TextView
    lateinit var allText: TextView
    lateinit var errorText: TextView
    lateinit var boughtText: TextView
    var drawerWidth = 0
    var canLoadMore = true
    lateinit var apiKey: String
    lateinit var apiBaseUrl2: String
    lateinit var apiVersion: String
    lateinit var analyticsTrackingId: String
    var analyticsEnabled = false
    lateinit var failedChapterIds: ArrayList<Any>
    lateinit var chapterPositionMap: HashMap<String, Int>
    lateinit var eventExtras: HashMap<String, Runnable>

    /**
     * 註冊 firebase 推播。
     */
    fun registerPushToken() {
        val task_json: PushManager = PushManager(this)

        val token = FirebaseMessaging.getInstance().token

        // The token arrives asynchronously. FcmTokenListener receives the PushManager built here.
        token.addOnCompleteListener(FcmTokenListener(this,
            task_json
        ))
    }

    /**
     * 載入我的書櫃資訊。
     */
    fun loadMyShelf(
        type: String,
        content_type: String,
        s_status: String,
        coldata: ArrayList<Any>,
        alldata: ArrayList<Any>,
        updatedata: ArrayList<Any>
    ) {
        // 將 cookie 及相關參數設定給最終 api 執行類別
        val backtask_DCStore_MyShelf: OkHttpTask =
            OkHttpTask(this, ContentTypeParams10(this, s_status))
        // The callback is set before execution so the response always has a handler.
        backtask_DCStore_MyShelf.resultCallback = MainCollectionHandler(this, type, content_type, s_status, coldata, alldata, updatedata)
        backtask_DCStore_MyShelf.setStatusCode("0")
        backtask_DCStore_MyShelf.cookie = app.cookie
        // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
        // queuing serially.
        backtask_DCStore_MyShelf.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            "https://story.example/dcstore/MyShelf"
        )
    }

    /**
     * 設定側邊欄左、右邊軌道的伸縮狀態。
     */
    fun setSideMenuState(sstr: String) {
        // 取得裝置的螢幕寬度。
        val wm: WindowManager = this@MainActivity.getSystemService(WINDOW_SERVICE) as WindowManager
        val width: Int = wm.getDefaultDisplay().getWidth()

        // 依裝置類型設定側邊欄寬度比例。
        if (app.isTablet) {
            // The division happens first, so the remainder is dropped. For a width of 1080, the
            // tablet drawer is 108*5 = 540 and the phone drawer is 108*8 = 864.
            drawerWidth = width / 10 * 5
        } else {
            drawerWidth = width / 10 * 8
        }
        app.drawerWidth = drawerWidth
        if (sstr == "show") {
            // sideMenuState is stored as the opposite word of sstr. An unknown sstr only updates
            // drawerWidth.
            app.sideMenuState = "hide"
            rightPanel.setVisibility(View.VISIBLE)
            leftPanel.setVisibility(View.INVISIBLE)
            val location = IntArray(2)
            leftPanel.getLocationOnScreen(location)
            leftPanel.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(50)
            // The 200 ms delay lets the 50 ms slide finish before ShowBookcaseTask runs.
            Handler().postDelayed(ShowBookcaseTask(this), 200)
        } else if (sstr == "hide") {
            app.sideMenuState = "show"
            rightPanel.setVisibility(View.GONE)
            val location = IntArray(2)
            leftPanel.getLocationOnScreen(location)
            leftPanel.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(150)
        } else if (sstr == "reset") {
            app.sideMenuState = "show"
            leftPanel.setVisibility(View.INVISIBLE)
            rightPanel.setVisibility(View.GONE)
            val location = IntArray(2)
            leftPanel.getLocationOnScreen(location)
            leftPanel.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(50)
            // The nested delays make the panel visible about 300 ms after the 50 ms move starts.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            leftPanel.setVisibility(View.VISIBLE)
                        }
                    }, 100)
                }
            }, 200)
        }
    }

    /**
     * 設定過濾功能窗格的狀態。
     */
    fun setFilterPanelState(sstr: String) {
        val wm: WindowManager = this@MainActivity.getSystemService(WINDOW_SERVICE) as WindowManager
        val width: Int = wm.getDefaultDisplay().getWidth()
        if (sstr == "show") {
            tabLayout.setVisibility(View.VISIBLE)
            bannerLayout.setVisibility(View.INVISIBLE)
            val location = IntArray(2)
            bannerLayout.getLocationOnScreen(location)
            bannerLayout.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(50)
            // The banner is set to fill its parent before SlideInTask runs 150 ms later.
            val p: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            bannerLayout.setLayoutParams(p)
            Handler().postDelayed(SlideInTask(this, width), 150)
        } else if (sstr == "hide") {
            tabLayout.setVisibility(View.GONE)
            val location = IntArray(2)
            bannerLayout.getLocationOnScreen(location)
            bannerLayout.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(150)
        } else if (sstr == "reset") {
            tabLayout.setVisibility(View.GONE)
            bannerLayout.setVisibility(View.INVISIBLE)
            val location = IntArray(2)
            bannerLayout.getLocationOnScreen(location)
            bannerLayout.animate()
                .translationXBy(-(location[0] - width).toFloat())
                .setDuration(50)
            val p: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            leftPanel.setLayoutParams(p)
            // The banner becomes visible about 250 ms after the 50 ms move starts.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            bannerLayout.setVisibility(View.VISIBLE)
                        }
                    }, 100)
                }
            }, 150)
        }
    }

    /**
     * 應用過濾條件。
     * @param isClose 有輸入關鍵字時是否收起側邊欄
     */
    fun applyFilters(isClose: Boolean) {
        //被選定的過濾條件文字為此顏色
        val customColor = resources.getColor(R.color.orange)
        Picasso.get().load(R.drawable.filter_icon).into(app.filterIcon)
        // The filter icon is resized to 27dp square and centred both ways.
        var p = RelativeLayout.LayoutParams(Math.round(App.dpToPx(this@MainActivity, 27f)), Math.round(
            App.dpToPx(this@MainActivity, 27f)
        ))
        p.addRule(RelativeLayout.CENTER_VERTICAL)
        p.addRule(RelativeLayout.CENTER_HORIZONTAL)
        app.filterIcon.setLayoutParams(p)
        run filters@{
            try {
                //從未過濾的 "全部" array 中找出對應的關鍵字
                app.filteredShelf = app.allShelf
                if (searchInput.getText().toString().length > 0) {
                    //如果使用者有填擋關鍵字則重新設定搜尋資訊內容
                    app.filteredShelf = null
                    app.filteredShelf = JSONArray()
                    //搜尋關鍵字(搜尋書名、作者)
                    for (i in 0 until app.allShelf.length()) {
                        // The match is a case-sensitive substring test on title first, then
                        // author. An entry is added at most once.
                        if (app.allShelf.getJSONObject(i).getString("title")
                                .indexOf(searchInput.getText().toString()) != -1
                        ) {
                            app.filteredShelf.put(app.allShelf.getJSONObject(i))
                        } else if (app.allShelf.getJSONObject(i).getString("author")
                                .indexOf(searchInput.getText().toString()) != -1
                        ) {
                            app.filteredShelf.put(app.allShelf.getJSONObject(i))
                        }
                    }
                    // The side menu closes only when a keyword was typed and isClose is true.
                    if (isClose) setSideMenuState("hide");
                } else {
                    //沒填擋關鍵字則將所有內容複製回搜尋vector
                    app.filteredShelf = JSONArray(app.allShelf.toString())
                }
                //未設定過濾或選擇全部時直接排序
                if (app.activeFilter == null) return@filters
                // A filter counts as selected only when its text colour equals R.color.orange.
                if (allText.getCurrentTextColor() == customColor) return@filters
                //移除不符過濾條件內容
                if (errorText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("is_purchase")
                                .equals("N") == false
                        ) {
                            // After remove(i), --i then ++i checks index i again, which now holds
                            // the next entry. With [A, B] and A removed, B is tested at 0.
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (boughtText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("is_purchase").equals("Y") == false) {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (titleText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("is_purchase")
                                .equals("N") == false
                        ) {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (titleText2.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("status_status")
                                .equals("連載中") == false
                        ) {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (subtitleText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("status_status")
                                .equals("已完結") == false
                        ) {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
                // A JSONException, such as a missing key from getString, returns from applyFilters
                // itself because run is inline. Sorting and the adapter refresh are then skipped.
                return
            }
            try {
                // Category tabs are matched to tabTextViews by index. The contentType "0" entry
                // filters nothing, and the break applies only the first selected tab.
                for (i in 0 until CategoryList.getCategories().size) {
                    val contentType = (CategoryList.getCategories()[i] as CategoryList.Category).contentType.toString()
                    if (contentType == "0") {
                        //全部的分類
                    } else if (tabTextViews[i].getCurrentTextColor() == customColor) {
                        //移除不屬於此分類的內容
                        var j = 0
                        while (j < app.filteredShelf.length()) {
                            if (app.filteredShelf.getJSONObject(j).getString("contenttype") == contentType) {
                            } else {
                                app.filteredShelf.remove(j)
                                --j
                            }
                            ++j
                        }
                        break
                    }
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
            try {
                // Each of these keeps a single contenttype ("1" to "4"). They run in sequence on
                // the same array.
                if (balanceText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("contenttype").equals("1")) {
                        } else {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (amountText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("contenttype").equals("2")) {
                        } else {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (countText.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("contenttype").equals("3")) {
                        } else {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
                if (filterTabG.getCurrentTextColor() == customColor) {
                    var i = 0
                    while (i < app.filteredShelf.length()) {
                        if (app.filteredShelf.getJSONObject(i).getString("contenttype").equals("4")) {
                        } else {
                            app.filteredShelf.remove(i)
                            --i
                        }
                        ++i
                    }
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
                return
            }
        }
        try {
            //應用排序條件
            if (app.selectedSortView != null) {
                //名稱、作者
                if (app.selectedSortView === bookNameText) {
                    app.filteredShelf = App.sortByText(app.filteredShelf, "title")
                }
                if (app.selectedSortView === authorText) {
                    app.filteredShelf = App.sortByText(app.filteredShelf, "author")
                }
                //加入書櫃時間：由新到舊、由舊到新
                if (app.selectedSortView === addTimeNewOldText) {
                    app.filteredShelf = App.sortByDate(app.filteredShelf, "addshelf_date", true)
                }
                if (app.selectedSortView === addTimeOldNewText) {
                    app.filteredShelf = App.sortByDate(app.filteredShelf, "addshelf_date", false)
                }
                //更新時間：由新到舊、由舊到新
                if (app.selectedSortView === createTimeNewOldText) {
                    app.filteredShelf = App.sortByDate(app.filteredShelf, "last_update", true)
                }
                if (app.selectedSortView === createTimeOldNewText) {
                    app.filteredShelf = App.sortByDate(app.filteredShelf, "last_update", false)
                }
            } else {
                app.displayedShelf = App.sortByDate(app.displayedShelf, "addshelf_date", true)
            }
            app.displayedShelf = null
            app.displayedShelf = JSONArray()
            // displayedShelf is rebuilt with the same JSONObject instances that filteredShelf
            // holds.
            for (i in 0 until app.filteredShelf.length()) {
                app.displayedShelf.put(app.filteredShelf.getJSONObject(i))
            }
            //資料改變，更新列表
            app.shelfAdapter.refresh(true, false)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    /**
     * 找出關鍵字在內文中的每個位置，將所在段落標籤及前後文字加入搜尋結果。
     */
    fun extractSearchExcerpts(
        publishStatus: String,
        PagePosition: String,
        Chapter_ID: String,
        contentTitle: String,
        contentTag: String,
        contentTemp: String,
        keyword: String
    ) {
        var divTag: String//用來找段落標籤
        var index2 = 0//含標籤內文的搜尋起點
        var tempNum = contentTag.indexOf(keyword)
        var check = contentTemp.indexOf(keyword)
        var beforeWord = ""//取得關鍵字前的字
        var afterWord = ""//取得關鍵字後的字
        // If the plain text lacks the keyword, no item is added to searchResults.
        if (check == -1) return
        while (check != -1) {
            // index2 is an absolute position in contentTag, while tempNum is an offset from index2
            // just past the previous match. Adding them gives this match's start, e.g. index2 32
            // plus tempNum 5 is 37.
            index2 += tempNum
            // The tag is the text between the last `<div id="` (9 characters long) and the last
            // `">` before the match, so `<div id="p3">` gives p3. The n-th match in contentTag is
            // paired with the n-th match in contentTemp.
            divTag = contentTag.substring(
                contentTag.substring(0, index2).lastIndexOf("<div id=\"") + 9,
                contentTag.substring(0, index2).lastIndexOf("\">")
            )
            index2 += keyword.length
            tempNum = contentTag.substring(index2, contentTag.length).indexOf(keyword)
            Log.d("MainActivity", "搜尋的標籤 : $divTag")
            //找關鍵字前字串的長度
            if (contentTemp.substring(0, check).length > 20) {
                //超過20個字則取關鍵字前10個字
                beforeWord = contentTemp.substring(check - 10, check)
            } else {
                //若未超過20個字
                beforeWord = contentTemp.substring(0, check)
            }
            //找關鍵字後字串的長度
            if (contentTemp.substring(check + keyword.length, contentTemp.length).length > 20) {
                //超過20個字則取關鍵字後20個字
                afterWord = contentTemp.substring(
                    check + keyword.length,
                    check + keyword.length + 20
                )
            } else {
                afterWord =
                    contentTemp.substring(check + keyword.length, contentTemp.length)
            }
            val excerpt = beforeWord + keyword + afterWord
            val nextStart = check + keyword.length
            //找下一個關鍵字位置
            check = contentTemp.substring(nextStart, contentTemp.length).indexOf(keyword)
            if (check != -1) {
                //轉為在整段內文中的位置
                check = nextStart + check
            }
            Log.d("MainActivity", "搜尋的文章段落 : $excerpt")
            val item = JSONObject()
            try {
                item.put("publishStatus", publishStatus)
                item.put("Chapter_ID", Chapter_ID)
                item.put("PagePosition", PagePosition)
                item.put("divTag", divTag)
                item.put("contentTemp", excerpt)
                item.put("contentTitle", contentTitle)
                // Each match appends one item, so searchResults must be set up before this call.
                searchResults.add(item)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * 傳送分析事件(Firebase Analytics)。
     */
    fun trackEvent(eventType: String, keyParameter: String, valParameter: String) {
        try {
            val params = Bundle()
            // Nothing is logged unless analyticsEnabled is true. Any exception is only printed.
            if (analyticsEnabled) {
                if (eventType.equals("user_status_login") || eventType.equals("login") || eventType.equals(
                        "logout"
                    )
                ) {
                    // Login and logout events also update the analytics user before the event is
                    // sent.
                    updateAnalyticsUser(eventType, valParameter)
                }
                // An empty keyParameter still sends the event, with an empty Bundle.
                if (keyParameter.equals("") == false) {
                    params.putString(keyParameter, valParameter)
                }
                analytics2.logEvent(eventType, params)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 顯示搜尋結果資訊。
     * @param searchValue 搜尋的關鍵字
     */
    fun showSearchResults(ok: Boolean, searchValue: String?) {
        try {
            // ArrayList.toString joins each JSONObject's JSON text with ", " inside brackets. The
            // result parses as a JSON array of copied items.
            allSearchResults = JSONArray(searchResults.toString())
            shownSearchResults = JSONArray()
            // Only the first 10 results are shown at first. With 10 or fewer, shownSearchResults
            // is the same array object as allSearchResults.
            if (allSearchResults.length() > 10) {
                for (i in 0..9) {
                    shownSearchResults.put(allSearchResults.getJSONObject(i))
                }
            } else {
                shownSearchResults = allSearchResults
            }
            app.searchPage = shownSearchResults
            val adapter = MediaListAdapter(
                this,
                this, searchValue
            )
            val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
            layoutManager.setSmoothScrollbarEnabled(true)
            layoutManager.setAutoMeasureEnabled(true)
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
            recyclerView.setHasFixedSize(true)
            recyclerView.setItemAnimator(DefaultItemAnimator()) //當列表或是列表子項目改變時的動畫
            recyclerView.setNestedScrollingEnabled(false)
            recyclerView.setLayoutManager(layoutManager)
            recyclerView.setAdapter(adapter)
            // When fewer than 10 items are listed, loadState 996 makes the scroll listener below
            // skip loading more.
            if (adapter.getItemCount() < 10) {
                adapter.loadState = 996
                adapter.notifyDataSetChanged()
            }
            scrollView.setOnScrollChangeListener(object : NestedScrollView.c {
                override fun a(v: NestedScrollView, scrollX: Int, scrollY: Int) {
                    // The bottom is detected only when scrollY exactly equals content height minus
                    // viewport height.
                    if (scrollY == v.getChildAt(0).measuredHeight - v.getMeasuredHeight()) {
                        //滑動到底部
                        if (canLoadMore == true && adapter.loadState != 996) {
                            //刷新狀態滑動到底部不刷新
                            Log.d("search", "監聽到移動準備載入")
                            // canLoadMore is cleared so later bottom hits do nothing until it is
                            // set true again.
                            canLoadMore = false
                            adapter.loadState = 998
                            adapter.notifyDataSetChanged()
                            Handler().postDelayed(ListLoadRunnable(this), 600)
                        }
                    }
                }
            })
            // The label reads keyword, total count, then suffix. The count is of all results, not
            // the 10 shown.
            chapterCountView.setText(searchValue + " ，共 ")
            chapterSearchCount.setText(allSearchResults.length().toString() + "")
            priceText.setText(" 個搜尋結果")
            adapter.listener = object : MediaListAdapter.SearchResultListener() {}
            refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    adapter.loadState = 998
                    adapter.notifyDataSetChanged()
                    searchArticles(this@MainActivity, ok, searchValue)
                    // The spinner is stopped right after searchArticles is called, not when new
                    // results arrive.
                    refreshLayout.setRefreshing(false)
                    adapter.loadItems(true, searchValue)
                }
            })
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    fun scheduleDownloads(
        folder_id: String,
        url: String,
        imagePath: String,
        ChapterList_Array: JSONArray,
        dataId: Array<String>,
        apparagraph_tagsKey: Array<String>
    ) {
        // Schedules are keyed by url. A url already in the map gets no second schedule.
        if (chapterPositionMap[url] != null) {
            //已在排程中則不重複排程
            app.loadingView.setVisibility(View.GONE)
            return
        }
        // 記錄目前處理到的章節位置
        chapterPositionMap.put(url, 0)

        val handler = Handler()
        // The runnable is stored per url so the same instance can be removed from the handler
        // later.
        eventExtras[url] = object : Runnable {
            public override fun run() {
                try {
                    // One thread is started per chapter, at 100 ms and then every 1 s. Three
                    // chapters start at 100, 1100 and 2100 ms. dataId and apparagraph_tagsKey need
                    // at least ChapterList_Array.length() entries.
                    Thread(
                        SaveContentImageTask(
                            this@MainActivity,
                            apparagraph_tagsKey[chapterPositionMap[url]!!],
                            imagePath,
                            folder_id,
                            url,
                            dataId[chapterPositionMap[url]!!]
                        )
                    ).start()
                    // After the last index the chain stops and the loading view is hidden. With
                    // empty arrays the index read throws, the exception is logged, and nothing is
                    // reposted.
                    if (chapterPositionMap[url] == ChapterList_Array.length() - 1) {
                        handler.removeCallbacks(eventExtras[url]!!)
                        app.loadingView.setVisibility(View.GONE)
                    } else {
                        chapterPositionMap[url] = chapterPositionMap[url]!! + 1
                        handler.postDelayed(this, (1 * 1000).toLong())
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }
        handler.postDelayed(eventExtras[url]!!, (1 * 100).toLong())
    }
}
