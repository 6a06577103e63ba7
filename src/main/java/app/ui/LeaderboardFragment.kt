/*
 * Shows a ranked product list and lets the user switch between four list kinds and three time
 * ranges. Each button or tab writes app.rankingList or app.rankingRange on the shared App object,
 * decideRankType turns that pair into a request type code, and loadPage posts it to the server. On
 * a "200" reply, loadPage stores the annotated response in the companion field stHomeJsonObj,
 * relabels the header, refreshes the adapter and sends a screen-view analytics event. That stored
 * object also holds the query (contenttype, category) and the paging count (show_count), and every
 * method reads it through getHomeJsonObj. onActivityCreated runs init before initHandler, because
 * the handlers and adapter setup use the views that init finds and the App fields it publishes.
 */
package app.ui

import app.navigation.FragmentNavigator
import app.navigation.LogAndDialogHelpers
import app.navigation.BundleAndLogHelpers
import app.navigation.KeyboardAndTextHelpers
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsParams
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import app.log.Logger2
import app.model.PageType
import app.net.OkHttpTask
import app.util.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Most state lives outside the instance: ranking selection, category ids and names, label views
 * and the adapter are fields of App, and the last list response is a companion (static) field, so
 * every instance of this fragment shares them.
 */
class LeaderboardFragment : BaseFragment<MainActivity>() {
    /**
     * Assigned in onActivityCreated, after initHandler and the layout listener succeed. Reading it
     * before that, or after that step throws, raises UninitializedPropertyAccessException.
     */
    lateinit var fragmentHelper: ContextHolder
    /**
     * Read from the "myposition" argument in createView. ScrollListener uses its string form as
     * the key under which this fragment's scroll offset is saved in app.scrollPositions.
     */
    @JvmField var position = 0
    /**
     * Copied from the "categoryType" key of the home tab JSON. The value "1" makes the filter
     * click save the stored category as a sub-category id and makes loadPage show the sub-category
     * name and the novel image. Any other value uses the main-category fields instead.
     */
    var categoryType: String = ""
    /**
     * The "name" of the current home tab. It is shown in the content-type label, both in init and
     * after each successful load.
     */
    var channelName: String = ""
    lateinit var app: App
    lateinit var rootView: View
    lateinit var selectLayoutLeft: LinearLayout
    lateinit var selectLayoutRight: LinearLayout
    lateinit var bestSellerButton: Button
    lateinit var browseRankButton: Button
    lateinit var favoriteRankButton: Button
    lateinit var newBookButton: Button
    lateinit var weekTab: TextView
    lateinit var monthTab: TextView
    lateinit var totalTab: TextView
    lateinit var searchImageLayout: RelativeLayout
    lateinit var contentTypeText: TextView
    lateinit var mainCategoryText: TextView
    lateinit var appBarLayout: AppBarLayout
    lateinit var recyclerView: RecyclerView
    lateinit var scrollView: NestedScrollView
    /**
     * The tab description returned by MainActivity.getHomeTab for the current content type. init,
     * the filter click and each successful load refetch it before reading categoryType and
     * channelName from it.
     */
    lateinit var categoryJson: JSONObject
    /**
     * ScrollListener clears this when it starts a page step. Later bottom-reached callbacks then
     * start no further step until it is set true again.
     */
    @JvmField var canLoadMore = true
    /**
     * Recomputed at the start of every loadPage call and sent as "searchstringtype". It is "2"
     * only for content type "4" with rankingList 1 or 2, and "1" otherwise.
     */
    var searchType: String = "1"

    override fun createView(act: BaseActivity, inflater: LayoutInflater, container: ViewGroup?): View {
        // Throws if the fragment was created without an arguments bundle, because of the !! on
        // arguments.
        position = arguments!!.getInt("myposition")
        // Passing false keeps the inflated view out of the container, as the fragment framework
        // requires. The root is cached because init finds every child view through it.
        rootView = inflater.inflate(R.layout.fragment_viewfragment_leaderboard, container, false)!!
        app = (activity!!.application as App)
        return rootView
    }

    /**
     * Collapses the app bar and returns both the RecyclerView and the outer NestedScrollView to
     * the top. The fling is stopped first, so that the jump to item 0 is not undone by scrolling
     * that is still running. It is called at the end of adapter setup, after every successful
     * load, and for the first result code handled in onActivityResult.
     */
    fun resetScroll() {
        appBarLayout.setExpanded(false)
        recyclerView.stopScroll()
        recyclerView.scrollToPosition(0)
        scrollView.scrollTo(0, 0)
    }

    fun init() {
        // Finds each view once and also publishes several of them into App fields. The loadPage
        // callback updates the header through those App references rather than through this
        // fragment's own fields.
        selectLayoutLeft =
            rootView.findViewById(R.id.ViewFragment1_Lead_select_layout_left)
        selectLayoutRight =
            rootView.findViewById(R.id.ViewFragment1_Lead_select_layout_right)
        bestSellerButton = rootView.findViewById(R.id.ViewFragment1_Lead_button1)
        browseRankButton = rootView.findViewById(R.id.ViewFragment1_Lead_button2)
        favoriteRankButton = rootView.findViewById(R.id.ViewFragment1_Lead_button3)
        newBookButton = rootView.findViewById(R.id.ViewFragment1_Lead_button4)
        weekTab = rootView.findViewById<TextView>(R.id.leaderboard_search1).also {
            app.leaderboardWeekView = it
        }
        monthTab = rootView.findViewById<TextView>(R.id.leaderboard_search2).also {
            app.leaderboardMonthView = it
        }
        totalTab = rootView.findViewById<TextView>(R.id.leaderboard_search3).also {
            app.leaderboardTotalView = it
        }
        app.leaderboardSearchImage = rootView.findViewById<ImageView>(R.id.leaderboard_search_image)
        searchImageLayout =
            rootView.findViewById(R.id.leaderboard_search_image_layout)
        contentTypeText = rootView.findViewById<TextView>(R.id.leaderboard_contenttype).also {
            app.leaderboardContentType = it
        }
        mainCategoryText =
            rootView.findViewById<TextView>(R.id.leaderboard_main_category).also {
                // This text stays as the default when no member id matches below, or when the
                // category list is empty.
                it.text = "全部分類"
                app.leaderboardMainCategory = it
            }
        app.leaderboardNovelImage = rootView.findViewById<ImageView>(R.id.leaderboard_novel_image)
        app.leaderboardEmptyLayout = rootView.findViewById<RelativeLayout>(R.id.leaderboard_emptyLayout)
        appBarLayout = rootView.findViewById<AppBarLayout>(R.id.abl_head)
        recyclerView = rootView.findViewById<RecyclerView>(R.id.leaderboard_recycler)
        scrollView = rootView.findViewById<NestedScrollView>(R.id.nestScrollView)

        //預設資料
        try {
            // When no list response has been stored yet, getHomeJsonObj returns an empty object
            // and this getString throws a JSONException. Control then jumps to the fallback labels
            // in the catch block.
            val contentType = getHomeJsonObj().getString("contenttype")
            categoryJson = MainActivity.getHomeTab(contentType)
            categoryType = categoryJson.getString("categoryType")
            channelName = categoryJson.getString("name")
            //Content Type
            contentTypeText.text = channelName

            //Set main Category
            val subData: JSONObject = app.categoryMap.get(contentType)!!
            val subJArray: JSONArray = subData.getJSONArray("list")
            var i = 0
            // For categoryType "1", every member of every group is compared with the stored
            // "category" id, and the label takes the name of the last match. For example, a stored
            // id of "7" with members [{"id":"3"},{"id":"7","name":"X"}] gives "X". For other
            // types, each pass writes the same app.mainCategoryName, so the loop count does not
            // change the result.
            while (i < subJArray.length()) {
                if (categoryType.equals("1")) {
                    var u = 0
                    while (u < subJArray.getJSONObject(i).getJSONArray("member").length()) {
                        if (subJArray.getJSONObject(i).getJSONArray("member")
                                .getJSONObject(u).getString("id")
                                .equals(getHomeJsonObj().getString("category"))
                        ) {
                            val name: String = subJArray.getJSONObject(i).getJSONArray("member")
                                .getJSONObject(u).getString("name")
                            app.leaderboardMainCategory.text = name
                        }
                        u++
                    }
                } else {
                    // This reads the main-category name before the defaults below replace it. The
                    // label therefore shows the previous selection, not the reset value.
                    app.leaderboardMainCategory.text = app.mainCategoryName
                }
                i++
            }
        } catch (e: Exception) {
            // Any missing key, or a missing categoryMap entry (the !! throws), lands here. The
            // channel label then falls back to a fixed text and the category label is emptied.
            e.printStackTrace()
            contentTypeText.text = "讀小說"
            mainCategoryText.text = ""
        }

        //預設: 暢銷榜/週排行
        app.rankingList = 1
        // These defaults are written only after the labels are set. With rankingList 1 and
        // rankingRange 1, decideRankType returns "8".
        app.rankingRange = 1
        app.contentType = "1"
        app.mainCategoryId = ""
        app.mainCategoryName = "全部分類"
        app.subCategoryId = ""
        app.subCategoryName = "全部分類"
    }

    /**
     * Wires the list buttons, range tabs and filter entry, then attaches the adapter and the
     * scroll listener. init must already have run, because every lateinit view used here is
     * assigned there.
     */
    fun initHandler() {
        // Each list button sets app.rankingList, gives itself the gradient background and orange
        // text, and gives the other three a transparent background and white text. It then reloads
        // through loadRankList, which keeps the stored contenttype and category, so only the type
        // code changes.
        bestSellerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.d("ViewFraLeaderboard", "按鈕一 暢銷榜")
                app.rankingList = 1
                bestSellerButton.setBackgroundResource(R.drawable.rectangle_circleangel_gradient_white)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.orange, bestSellerButton)
                browseRankButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, browseRankButton)
                favoriteRankButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, favoriteRankButton)
                newBookButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, newBookButton)

                //顯示週月總排行
                weekTab.setVisibility(View.VISIBLE)
                monthTab.setVisibility(View.VISIBLE)
                totalTab.setVisibility(View.VISIBLE)
                // The request type comes from the new rankingList together with the current
                // rankingRange. For example, list 1 with range 3 gives "1".
                loadRankList(this@LeaderboardFragment, decideRankType(app))
            }
        })

        browseRankButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.d("ViewFraLeaderboard", "按鈕二 瀏覽榜")
                app.rankingList = 2
                bestSellerButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, bestSellerButton)
                browseRankButton.setBackgroundResource(R.drawable.rectangle_circleangel_gradient_white)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.orange, browseRankButton)
                favoriteRankButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, favoriteRankButton)
                newBookButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, newBookButton)

                //顯示週月總排行
                weekTab.setVisibility(View.VISIBLE)
                monthTab.setVisibility(View.VISIBLE)
                totalTab.setVisibility(View.VISIBLE)

                loadRankList(this@LeaderboardFragment, decideRankType(app))
            }
        })

        favoriteRankButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.d("ViewFraLeaderboard", "按鈕三 收藏榜")
                app.rankingList = 3
                bestSellerButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, bestSellerButton)
                browseRankButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, browseRankButton)
                favoriteRankButton.setBackgroundResource(R.drawable.rectangle_circleangel_gradient_white)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.orange, favoriteRankButton)
                newBookButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, newBookButton)

                //顯示週月總排行
                weekTab.setVisibility(View.VISIBLE)
                monthTab.setVisibility(View.VISIBLE)
                totalTab.setVisibility(View.VISIBLE)

                loadRankList(this@LeaderboardFragment, decideRankType(app))
            }
        })
        // Unlike the other three buttons, this one does not make the range tabs visible. It
        // reloads only when a HomeFragment is found under its class-name tag; without one, just
        // the button colours change. With rankingRange 3 selected, decideRankType returns "" for
        // this list.
        newBookButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.d("ViewFraLeaderboard", "按鈕四 新書榜")
                app.rankingList = 4
                bestSellerButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, bestSellerButton)
                browseRankButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, browseRankButton)
                favoriteRankButton.setBackgroundColor(0)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, favoriteRankButton)
                newBookButton.setBackgroundResource(R.drawable.rectangle_circleangel_gradient_white)
                KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.orange, newBookButton)
                try {
                    val fragment: Fragment? =
                        app.fragmentManager.findFragmentByTag(HomeFragment::class.java.name)
                    if (fragment is HomeFragment) {
                        // The HomeFragment gets the stored content type before the reload starts.
                        fragment.updateTabVisibility(getHomeJsonObj().getString("contenttype"))
                        loadRankList(this@LeaderboardFragment, decideRankType(app))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        //週
        weekTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.d("ViewFraLeaderboard", "週排行")
                app.rankingRange = 1
                weekTab.setTextColor(App.currentActivity.getResources().getColor(R.color.orange))
                monthTab.setTextColor(App.currentActivity.getResources().getColor(R.color.word))
                totalTab.setTextColor(App.currentActivity.getResources().getColor(R.color.word))
                loadRankList(this@LeaderboardFragment, decideRankType(app))
            }
        })

        //月
        monthTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.d("ViewFraLeaderboard", "月排行")
                app.rankingRange = 2
                weekTab.setTextColor(App.currentActivity.getResources().getColor(R.color.word))
                monthTab.setTextColor(App.currentActivity.getResources().getColor(R.color.orange))
                totalTab.setTextColor(App.currentActivity.getResources().getColor(R.color.word))
                loadRankList(this@LeaderboardFragment, decideRankType(app))
            }
        })

        //總
        totalTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.d("ViewFraLeaderboard", "總排行")
                app.rankingRange = 3
                weekTab.setTextColor(App.currentActivity.getResources().getColor(R.color.word))
                monthTab.setTextColor(App.currentActivity.getResources().getColor(R.color.word))
                totalTab.setTextColor(App.currentActivity.getResources().getColor(R.color.orange))
                loadRankList(this@LeaderboardFragment, decideRankType(app))
            }
        })

        //主副分類
        searchImageLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    app.contentType = getHomeJsonObj().getString("contenttype")
                    categoryJson = MainActivity.getHomeTab(app.contentType)
                    categoryType = categoryJson.getString("categoryType")
                    channelName = categoryJson.getString("name")
                    if (categoryType.equals("1")) {
                        app.subCategoryId = getHomeJsonObj().getString("category")
                    } else {
                        app.mainCategoryId = getHomeJsonObj().getString("category")
                    }
                    val arg1: ArrayList<String> = ArrayList<String>()
                    val arg2: ArrayList<String> = ArrayList<String>()
                    (activity as MainActivity).logFirebaseEvent("rank_filter", arg1, arg2)
                } catch (e: Exception) {
                    LogAndDialogHelpers.logError("leaderboard_search_image_layout.onClick(): e = ", e)
                }

                //跳至全部分類頁面 ViewFragment1_LeaderboardFilter
                FragmentNavigator.open(
                    activity, PageType.HomeFragment, LeaderboardFilterFragment(), PageType.ViewFragment1_LeaderboardFilter
                )
            }
        })

        //RecyclerView
        val myAdapter = LeaderboardAdapter2(activity!!)
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.isSmoothScrollbarEnabled = true
        mLayoutManager.isAutoMeasureEnabled = true
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL

        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // With nested scrolling off, the outer NestedScrollView does the scrolling. Its listener
        // can then detect the bottom and trigger paging.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = myAdapter
        app.leaderboardAdapter = myAdapter
        // Item clicks go to a LeaderboardOpenCallback bound to this fragment.
        myAdapter.listener = LeaderboardOpenCallback(this)
        resetScroll()
        // The scroll listener is attached after resetScroll. The jump to the top is therefore not
        // reported to it and does not overwrite a saved offset.
        scrollView.setOnScrollChangeListener(ScrollListener())

    }

    /**
     * Pages the ranking list when the scroll view reaches its bottom and remembers the scroll
     * position.
     */
    inner class ScrollListener : NestedScrollView.OnScrollChangeListener {
        /**
         * Exposes the enclosing fragment as a plain Java field on the listener.
         */
        @JvmField val fragment = this@LeaderboardFragment
        /**
         * Runs three independent steps on every scroll change: show or hide the HomeFragment
         * scroll-to-top button, page the list when the exact bottom is reached, and save the
         * offset. Each step has its own catch, so one failure does not stop the others, and the
         * outer catch covers the fragment lookup.
         */
        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                try {
                    val fragment: Fragment? =
                        app.fragmentManager.findFragmentByTag(HomeFragment::class.java.name)
                    // The button shows only past app.scrollThreshold and only when a HomeFragment
                    // is found. In every other case the safe cast below hides it, or does nothing
                    // when there is no HomeFragment.
                    if (scrollY > app.scrollThreshold && fragment is HomeFragment) {
                        try {
                            fragment.scrollTopButton.setVisibility(View.VISIBLE)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        val homeFragment = fragment as? HomeFragment
                        try {
                            homeFragment?.scrollTopButton?.setVisibility(View.GONE)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    //判斷當前滑動到底部值(scrollY) 等於 內容高度值-顯示的高度值(v.getMeasuredHeight()) 就執行
                    if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                        Log.e("=====", "滑到底部")
                        try {
                            Log.d("ViewFraLeaderboard", "20180507 1 $canLoadMore")
                            Log.d(
                                "ViewFraLeaderboard",
                                "20180507 2 " + ((app.leaderboardAdapter as LeaderboardAdapter2).loadState != 996)
                            )
                            // Paging needs three things: canLoadMore is true, the adapter's
                            // loadState is not 996, and the stored list is longer than show_count.
                            // A fresh load stores up to 100 items with show_count 10, so it passes
                            // on the first bottom reached.
                            if (canLoadMore && (app.leaderboardAdapter as LeaderboardAdapter2).loadState != 996 &&
                                (getHomeJsonObj().getJSONArray("list")).length() > getHomeJsonObj().getInt(
                                    "show_count"
                                )
                            ) {
                                canLoadMore = false
                                // show_count grows by 10 while at least 10 items remain, and is
                                // otherwise clamped to the list length. For example, with 100
                                // items, 10 becomes 20; with 25 items and show_count 20, 25 is not
                                // at least 30, so it becomes 25. Once show_count equals the
                                // length, the check above fails.
                                if ((getHomeJsonObj().getJSONArray("list")).length() >=
                                    getHomeJsonObj().getInt("show_count") + 10
                                ) {
                                    getHomeJsonObj().put(
                                        "show_count",
                                        getHomeJsonObj().getInt("show_count") + 10
                                    )
                                } else {
                                    getHomeJsonObj().put(
                                        "show_count",
                                        (getHomeJsonObj().getJSONArray("list")).length()
                                    )
                                }
                                // The adapter's loadState is set to 998 and the adapter is
                                // notified at once. LeaderboardRefreshTask then runs 300 ms later
                                // on the current thread's Looper, which the Handler() constructor
                                // requires.
                                val adapter = app.leaderboardAdapter as LeaderboardAdapter2
                                adapter.loadState = 998
                                adapter.notifyDataSetChanged()
                                Handler().postDelayed(LeaderboardRefreshTask(this), 300L)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    //紀錄使用者滑動位置
                    if (scrollY != 0) {
                        try {
                            app.scrollPositions.put(position.toString(), scrollY)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }

    /**
     * Setup runs in a fixed order: views and defaults, then handlers and adapter, then the layout
     * listener and fragmentHelper. An exception in init skips initHandler and everything after it,
     * and is only logged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            //一、初始化
            init()

            //二、Setup Handler
            initHandler()

            try {
                // Registers LayoutReadyListener for layout passes of the RecyclerView; it receives
                // this fragment.
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(this))
                fragmentHelper = ContextHolder(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.d("ViewFraLeaderboard", "onActivityCreated Exception")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The first request code resets the scroll only when the result is OK and carries no
        // Intent. An OK result that does carry data matches neither branch and is ignored.
        if (requestCode == 20191122 && resultCode == Activity.RESULT_OK && data == null) {
            resetScroll()
        } else if (requestCode == 20200723 && resultCode == Activity.RESULT_OK) {
            // The second request code requires an Intent with extras; otherwise the !! throws.
            // Missing "show" or "reset" keys read as false.
            val bundle: Bundle = data!!.getExtras()!!
            val show = bundle.getBoolean("show")
            val reset = bundle.getBoolean("reset")
            // "show" gives both selector layouts weight 1 and shows the new-book button. Otherwise
            // both get weight 2 and the button is removed from layout.
            if (show) {
                val paramsLeft: LinearLayout.LayoutParams =
                    selectLayoutLeft.getLayoutParams() as LinearLayout.LayoutParams
                paramsLeft.weight = 1f
                selectLayoutLeft.setLayoutParams(paramsLeft)
                val paramsRight: LinearLayout.LayoutParams =
                    selectLayoutRight.getLayoutParams() as LinearLayout.LayoutParams
                paramsRight.weight = 1f
                selectLayoutRight.setLayoutParams(paramsRight)
                newBookButton.setVisibility(View.VISIBLE)
            } else {
                val paramsLeft: LinearLayout.LayoutParams =
                    selectLayoutLeft.getLayoutParams() as LinearLayout.LayoutParams
                paramsLeft.weight = 2f
                selectLayoutLeft.setLayoutParams(paramsLeft)
                val paramsRight: LinearLayout.LayoutParams =
                    selectLayoutRight.getLayoutParams() as LinearLayout.LayoutParams
                paramsRight.weight = 2f
                selectLayoutRight.setLayoutParams(paramsRight)
                newBookButton.setVisibility(View.GONE)
                // The reset path restores bestseller highlighting and rankingList 1 and updates
                // the HomeFragment tabs for app.contentType. It starts no new load, so the list
                // shown stays as it was until the next load.
                if (reset) {
                    app.rankingList = 1
                    bestSellerButton.setBackgroundResource(R.drawable.rectangle_circleangel_gradient_white)
                    KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.orange, bestSellerButton)
                    browseRankButton.setBackgroundColor(0)
                    KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, browseRankButton)
                    favoriteRankButton.setBackgroundColor(0)
                    KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, favoriteRankButton)
                    newBookButton.setBackgroundColor(0)
                    KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.white, newBookButton)
                    val fragment: Fragment? =
                        app.fragmentManager.findFragmentByTag(HomeFragment::class.java.name)
                    if (fragment is HomeFragment) fragment.updateTabVisibility(
                        app.contentType
                    )
                }
            }
        }
    }

    /**
     * The request always asks for page 1 with 100 items and platform 1, together with the given
     * content type, type code and category. The names and values arrays are paired by index, so
     * their order must match.
     */
    fun loadPage(context: Context?, contentType: String, type: String, category: String) {
        searchType = "1"
        // Example: contentType "4" with rankingList 2 sends searchstringtype "2"; the same content
        // type with rankingList 3 sends "1".
        if (contentType.equals("4")) {
            if (app.rankingList == 1 || app.rankingList == 2) {
                searchType = "2"
            }
        }

        val okHttpTask: OkHttpTask =
            OkHttpTask(App.currentActivity, object : OkHttpTask.FormParamProvider {
                override fun getValues(): Array<String?> {
                    return arrayOf(
                        contentType,
                        type,
                        100.toString() + "",
                        1.toString() + "",
                        category,
                        1.toString() + "",
                        searchType
                    )
                }

                override fun getNames(): Array<String?> {
                    return arrayOf(
                        "contenttype",
                        "type",
                        "amount_per_page",
                        "page",
                        "category",
                        "platform",
                        "searchstringtype"
                    )
                }
            }, 0)
        okHttpTask.resultCallback = object : OkHttpTask.ResultCallback {
            override fun onResult(s: String?) {
                try {
                    if (s != null) {
                        val jobObj: JSONObject = JSONObject(s)
                        // Only a "status" of "200" is applied. Any other status shows a toast and
                        // leaves the stored response, labels and list unchanged.
                        if (jobObj.getString("status").equals("200")) {
                            try {
                                // The request parameters and a fresh show_count of 10 are written
                                // into the response before it replaces stHomeJsonObj. Later
                                // reloads and paging read contenttype, category and show_count
                                // from this object.
                                jobObj.put("contenttype", contentType)
                                jobObj.put("type", type)
                                jobObj.put("category", category)
                                jobObj.put("show_count", 10)
                                stHomeJsonObj = jobObj
                                //更新切換後的分類
                                categoryJson = MainActivity.getHomeTab(contentType)
                                categoryType = categoryJson.getString("categoryType")
                                channelName = categoryJson.getString("name")
                                //Set Content Type
                                if (categoryType.equals("1")) {
                                    app.leaderboardContentType.text = channelName
                                    app.leaderboardMainCategory.text = app.subCategoryName
                                    app.leaderboardNovelImage.setVisibility(View.VISIBLE)
                                    // For category type "1", main-category ids "15" and "16"
                                    // select different novel images. Any other id keeps whichever
                                    // image the view already shows.
                                    if (app.mainCategoryId.equals("15")) {
                                        app.leaderboardNovelImage.setImageResource(R.drawable.novelsexy)
                                    } else if (app.mainCategoryId.equals("16")) {
                                        app.leaderboardNovelImage.setImageResource(R.drawable.novelorigin)
                                    }
                                } else {
                                    app.leaderboardContentType.text = channelName
                                    app.leaderboardMainCategory.text = app.mainCategoryName
                                    // Other category types hide the novel image; the type "1"
                                    // branch above shows it again.
                                    app.leaderboardNovelImage.setVisibility(View.GONE)
                                }
                                (app.leaderboardAdapter as LeaderboardAdapter2).refreshData(true)
                                resetScroll()
                                val isHomeFragment =
                                    app.fragmentManager.findFragmentByTag(HomeFragment::class.java.name) is HomeFragment
                                sendGa4ScrView(getHostActivity())
                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                            }
                        } else {
                            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(activity, "請確認網路連線狀態", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        okHttpTask.cancelled = true
        okHttpTask.cookie = app.cookie
        // The task runs on the shared thread pool, so several rapid clicks can produce requests
        // that finish in any order. The last reply with status "200" to arrive is what ends up
        // stored and shown.
        okHttpTask.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            "https://shop.example/dcstore/ShowStoreProductList"
        )
    }

    //宣告AsyncTask進行網路抓取資料
    companion object {

        /**
         * Shared by all instances of this fragment. It stays null until the first successful
         * loadPage, and getHomeJsonObj covers that case with an empty object.
         */
        @JvmField
        var stHomeJsonObj: JSONObject? = null

        /**
         * Uses the signed-in account as the user id, or "" when the account is null or empty, and
         * requests chapter data. BookNotFoundResponseListener handles the result.
         */
        @JvmStatic
        fun loadChapters(fragment: LeaderboardFragment, context: Context?) {
            var userId: String? = ""
            if (!(fragment.app.account == null || fragment.app.account!!.equals(""))) {
                userId = fragment.app.account
            }
            val okHttpTask: OkHttpTask =
                OkHttpTask(App.currentActivity, ChapterLeaderboardParams(fragment, userId), 0)
            okHttpTask.resultCallback = BookNotFoundResponseListener(fragment, context)
            okHttpTask.setStatusCode("")
            okHttpTask.cookie = fragment.app.cookie
            okHttpTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/dcstore/ShowStoreProductChapter"
            )
        }

        /**
         * Same endpoint and user-id rule as loadChapters. It uses LeaderboardParams for the form
         * and BookAuthResponseCallback for the result.
         */
        @JvmStatic
        fun loadChapterDetails(fragment: LeaderboardFragment, context: Context?) {
            var userId: String? = ""
            if (!(fragment.app.account == null || fragment.app.account!!.equals(""))) {
                userId = fragment.app.account
            }
            val okHttpTask: OkHttpTask =
                OkHttpTask(App.currentActivity, LeaderboardParams(fragment, userId), 0)
            okHttpTask.resultCallback = BookAuthResponseCallback(fragment, context)
            okHttpTask.setStatusCode("")
            okHttpTask.cookie = fragment.app.cookie
            okHttpTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/dcstore/ShowStoreProductChapter"
            )
        }

        /**
         * Requests account data with the form from SelectRequestParams. LeaderboardCallback
         * receives the result.
         */
        @JvmStatic
        fun loadAccountData(fragment: LeaderboardFragment, context: Context?) {
            val okHttpTask: OkHttpTask =
                OkHttpTask(App.currentActivity, SelectRequestParams(fragment), 0)
            okHttpTask.resultCallback = LeaderboardCallback(fragment, context)
            okHttpTask.setStatusCode("")
            okHttpTask.cookie = fragment.app.cookie
            okHttpTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/dcstore/AccountData"
            )
        }

        /**
         * Requests score data for one book id. Unlike the other loaders here, it does not set a
         * cookie on the task.
         */
        @JvmStatic
        fun loadScore(fragment: LeaderboardFragment, context: Context?, bookId: String) {
            val okHttpTask: OkHttpTask =
                OkHttpTask(App.currentActivity, ScoreCallback2(bookId), 0)
            okHttpTask.resultCallback = LeaderboardCallback3(context, fragment, bookId)
            okHttpTask.setStatusCode("")
            okHttpTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/dcstore/Score"
            )
        }

        /**
         * Requests the user's shelf with ContentTypeParams6 and passes the reply to
         * LeaderboardCallback2.
         */
        @JvmStatic
        fun loadMyShelf(fragment: LeaderboardFragment, context: Context?) {
            val okHttpTask: OkHttpTask =
                OkHttpTask(App.currentActivity, ContentTypeParams6(fragment), 0)
            okHttpTask.resultCallback = LeaderboardCallback2(fragment, context)
            okHttpTask.setStatusCode("")
            okHttpTask.cookie = fragment.app.cookie
            okHttpTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/dcstore/MyShelf"
            )
        }

        /**
         * Queries the account endpoint for the given user id. AccountTypeResultHandler receives
         * the result.
         */
        @JvmStatic
        fun loadAccountType(fragment: LeaderboardFragment, u_id: String) {
            val okHttpTask: OkHttpTask = OkHttpTask(App.currentActivity, AccountTypeCallback(u_id), 0)
            okHttpTask.resultCallback = AccountTypeResultHandler(fragment)
            okHttpTask.setStatusCode("")
            okHttpTask.cookie = fragment.app.cookie
            okHttpTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/dcstore/AccountData"
            )
        }

        /**
         * Requests forum data for a book with PagedParams3. LeaderboardCallback4 handles the
         * result.
         */
        @JvmStatic
        fun loadForum(fragment: LeaderboardFragment, bookId: String) {
            val okHttpTask: OkHttpTask =
                OkHttpTask(App.currentActivity, PagedParams3(fragment, bookId), 0)
            okHttpTask.resultCallback = LeaderboardCallback4(fragment)
            okHttpTask.setStatusCode("")
            okHttpTask.cookie = fragment.app.cookie
            okHttpTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/dcstore/Forum"
            )
        }

        /**
         * Reloads with the stored contenttype and category and a new type code. Before any
         * successful load, getString on the empty fallback object throws, so no request is made
         * and the error is only printed.
         */
        @JvmStatic
        fun loadRankList(fragment: LeaderboardFragment, type: String) {
            try {
                fragment.loadPage(fragment.context, getHomeJsonObj().getString("contenttype"), type, getHomeJsonObj().getString("category"))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Maps list (1 to 4) and range (1 to 3) to a type code. Bestseller gives "8", "11", "1";
         * browse gives "6", "9", "12"; favourites give "7", "10", "13"; new books give "17" and
         * "14" for week and month. Any other pair, including list 4 with range 3, logs a warning
         * and returns "", which loadPage then sends as the type.
         */
        @JvmStatic
        fun decideRankType(app: App): String {
            var type: String = "1"
            if (app.rankingList == 1 && app.rankingRange == 1) {
                type = "8"
            } else if (app.rankingList == 1 && app.rankingRange == 2) {
                type = "11"
            } else if (app.rankingList == 1 && app.rankingRange == 3) {
                type = "1"
            } else if (app.rankingList == 2 && app.rankingRange == 1) {
                type = "6"
            } else if (app.rankingList == 2 && app.rankingRange == 2) {
                type = "9"
            } else if (app.rankingList == 2 && app.rankingRange == 3) {
                type = "12"
            } else if (app.rankingList == 3 && app.rankingRange == 1) {
                type = "7"
            } else if (app.rankingList == 3 && app.rankingRange == 2) {
                type = "10"
            } else if (app.rankingList == 3 && app.rankingRange == 3) {
                type = "13"
            } else if (app.rankingList == 4 && app.rankingRange == 1) {
                type = "17"
            } else if (app.rankingList == 4 && app.rankingRange == 2) {
                type = "14"
            } else {
                Logger2.warn("decideRankType(): return Constant.NULL_STRING")
                type = ""
            }
            return type
        }

        /**
         * Builds the screen path from the template by filling in the list label, the range label
         * and the channel name, then the category segments. Example: list 1, range 2, contenttype
         * "1", main "A", sub "B" gives "市集/排行榜/暢銷榜 - 月榜/<channel>/A/B". Returns early when the
         * activity, the stored response or its contenttype is missing.
         */
        @JvmStatic
        fun sendGa4ScrView(act: MainActivity?) {
            if (act == null) {
                Logger2.warn("ViewFragment1_Leaderboard.ga4ScrView(): act == null")
                return
            }
            val s0 = stHomeJsonObj
            if (s0 == null) {
                Logger2.warn("ViewFragment1_Leaderboard.ga4ScrView(): stHomeJsonObj == null")
                return
            }
            val ga4App: App = act.app
            val adobePagePath = "市集/排行榜/[rankType] - [rankInterval]/[channelName]/[mainCateName]/[subCateName]"
            val pagePath: String
            val contenttype: String
            try {
                contenttype = s0.getString("contenttype")
            } catch (e: JSONException) {
                Logger2.warn("ViewFragment1_Leaderboard.ga4ScrView(): e = $e")
                return
            }
            // This channel name comes from MainActivity.getContentTypeName. It is a different
            // lookup from the fragment's channelName field, which holds the tab JSON "name".
            val channelName: String = MainActivity.getContentTypeName(contenttype)

            val rankType = prvGa4RankType(ga4App)
            val rankInterval = prvGa4RankInterval(ga4App)

            val mainCateName: String? = ga4App.mainCategoryName
            val subCateName: String? = ga4App.subCategoryName
            if (mainCateName == null) {
                Logger2.debug("ViewFragment1_Leaderboard.ga4ScrView(): mainCateName == null")
            }
            if (subCateName == null) {
                Logger2.debug("ViewFragment1_Leaderboard.ga4ScrView(): subCateName == null")
            }
            var subCateNameOut = subCateName
            var mainCateNameOut = mainCateName

            //mainCateName 「全部分類」 -> 兩者皆不顯示
            //contentType <> 1 -> 不顯示 subCateName
            if ("全部分類" == mainCateName) {
                subCateNameOut = null
                mainCateNameOut = null
            } else if (!"1".equals(contenttype)) {
                subCateNameOut = null
            }

            val paraStr = StringUtils.replace(adobePagePath, "[rankType]", rankType)
            val pagePath2: String = StringUtils.replace(paraStr, "[rankInterval]", rankInterval)
            val pagePath3 = StringUtils.replace(pagePath2, "[channelName]", channelName)
            pagePath = if (mainCateNameOut == null) {
                // The leading slash is removed together with the placeholders, so the path ends at
                // the channel name with no trailing slash.
                val pagePath4 = StringUtils.replace(pagePath3, "/[mainCateName]/[subCateName]", "")
                pagePath4
            } else {
                val pagePath5 = StringUtils.replace(pagePath3, "[mainCateName]", mainCateNameOut)

                if (subCateNameOut == null) {
                    StringUtils.replace(pagePath5, "/[subCateName]", "")
                } else {
                    StringUtils.replace(pagePath5, "[subCateName]", subCateNameOut)
                }
            }
            val cdParams = Analytics2.channelCode(channelName)
            val evtParams = AnalyticsParams(cdParams, "0,排行榜")

            // The new event reuses the screen name of the previous screen event together with the
            // page path built here.
            val analyticsDefault: AnalyticsEvent = Analytics2.prevScrPara
            val json623 = AnalyticsEvent(
                pagePath, "rank_event", analyticsDefault.screenName, "範例書城_channel_Android",
                evtParams
            )
            // The event gets the default parameters before it is sent, and is then stored as the
            // current page event for the HomeFragment page type.
            act.applyDefaultParams(json623)
            act.trackScreen(json623)
            PageType.setCurrentPageEvent(
                act.app,
                PageType.HomeFragment,
                json623
            )
        }

        /**
         * Maps rankingList 1 to 4 to the four list labels. Other values log a warning and yield a
         * fixed string of question marks. A null app throws on the !!.
         */
        private fun prvGa4RankType(app: App?): String {
            val u = app!!.rankingList
            var type: String
            if (u == 1) {
                type = "暢銷榜"
            } else if (u == 2) {
                type = "瀏覽榜"
            } else if (u == 3) {
                type = "收藏榜"
            } else if (u == 4) {
                type = "新書榜"
            } else {
                Logger2.warn(
                    "prvGa4RankType(): Unexpected app.getRanking_List() <" +
                        LogAndDialogHelpers.valueOf(app.rankingList) + ">"
                )
                type = "????????"
            }
            return type
        }

        /**
         * Maps rankingRange 1 to 3 to week, month and total labels. Other values log a warning and
         * yield the same question-mark string.
         */
        private fun prvGa4RankInterval(app: App?): String {
            val v = app!!.rankingRange
            var type: String
            if (v == 1) {
                type = "週榜"
            } else if (v == 2) {
                type = "月榜"
            } else if (v == 3) {
                type = "總榜"
            } else {
                Logger2.warn(
                    "prvGa4RankInterval(): Unexpected app.getRanking_Range() <" +
                        BundleAndLogHelpers.rankingRangeName(app.rankingRange) + ">"
                )
                type = "????????"
            }
            return type
        }

        /**
         * Returns the stored response, or a new empty object when none is stored. A new object is
         * made on each call, so values put into that fallback are not kept.
         */
        @JvmStatic
        fun getHomeJsonObj(): JSONObject {
            return stHomeJsonObj ?: JSONObject()
        }
    }
}
