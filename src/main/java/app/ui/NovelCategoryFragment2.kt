/*
 * Shows one novel category as three tabs (最新, 熱門, 暢銷), each a NovelCategoryStoreFragment for the
 * same category id, and reports a screen view for the tab in view. createView turns the arguments
 * Bundle into CategoryArgs. onActivityCreated then runs init, which sizes the status bar, sets up
 * the mask and top bar, trims the back stack and calls setupTabs to fill the ViewPager through
 * TabPagerAdapter. State lives on the shared App object: categoryTabPos, lastTabPos, pageNumbers
 * and previousPage decide whether the page starts fresh or restores the last tab after
 * BookInformation.
 */
package app.ui

import app.navigation.LogAndDialogHelpers
import app.navigation.BundleAndLogHelpers
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.analytics.BaseActivity
import app.analytics.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.SwipeBackLayout_V1
import app.log.LogFormatter
import app.log.Logger2
import app.model.PageType
import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsParams
import java.util.ArrayList
import java.util.HashMap

class NovelCategoryFragment2 : BaseFragment<MainActivity>() {
    lateinit var app: App
    lateinit var rootView: View
    /**
     * Holds placeholder values until createView replaces it with the values parsed from the
     * arguments.
     */
    var categoryArgs = CategoryArgs()
    lateinit var tabLayout: TabLayout
    var viewPager: ViewPager? = null
    lateinit var statusBar: FrameLayout
    lateinit var backButton: ImageView
    lateinit var searchButton: ImageView
    /**
     * On a fresh entry, init hands this map to app.pageNumbers with keys 0, 1 and 2 set to 1, one
     * per tab.
     */
    val tabCounts = HashMap<Int, Int>()
    override fun createView(
        baseActivity: BaseActivity,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        val activity: MainActivity = baseActivity as MainActivity
        rootView = inflater.inflate(R.layout.fragment_novelcategorystore, container, false)

        app = activity.app
        val bd: Bundle? = arguments
        categoryArgs = if (bd == null) {
            Logger2.warn("NovelCategoryStore.procBundle(): bundle == null")
            CategoryArgs()
        } else CategoryArgs(bd)
        // Stays false until the clickDelay timer or message 1001 in onActivityCreated sets it back
        // to true.
        app.pageReady = false
        return rootView
    }

    /**
     * Sets app.currentScreenName to the path for a tab, e.g. position 1, contType "X",
     * mainCateName "A", no sub category gives "市集/X/分類/熱門/A". Positions other than 0 to 2 leave
     * the name empty. Callers pass channelName, not the raw contType.
     */
    fun buildPagePath(position: Int, contType: String) {
        try {
            var _endString = ""
            when (position) {
                0 -> _endString =
                    "市集/" + contType + "/分類/最新/" + categoryArgs.mainCateName + (categoryArgs.subCateName?.let { "/" + it } ?: "")
                1 -> _endString =
                    "市集/" + contType + "/分類/熱門/" + categoryArgs.mainCateName + (categoryArgs.subCateName?.let { "/" + it } ?: "")
                2 -> _endString =
                    "市集/" + contType + "/分類/暢銷/" + categoryArgs.mainCateName + (categoryArgs.subCateName?.let { "/" + it } ?: "")
            }
            app.currentScreenName = _endString

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds a new adapter with the three tabs on each call, binds the TabLayout to the pager and
     * picks the starting tab from the positions kept on App.
     */
    fun setupTabs() {
        viewPager = rootView.findViewById(R.id.NovelCategoryStore_container) as ViewPager
        // All three tabs stay laid out: back from a book, the kept pages are laid out again with the new adapter.
        viewPager!!.offscreenPageLimit = 2
        if (this.isAdded) {
            val adapter =
                TabPagerAdapter(getChildFragmentManager())
            // Falls back to the main category id when no sub category was passed, so each
            // NovelCategoryStoreFragment always gets an id.
            var subCatId = categoryArgs.subCateId
            if (subCatId == null) subCatId = categoryArgs.mainCateId
            if (adapter.getCount() > 0) {
                adapter.removeAllFragments()
                adapter.addFragment(
                    NovelCategoryStoreFragment.newInstance(0, subCatId, categoryArgs.contType),
                    "最新"
                )
                adapter.addFragment(
                    NovelCategoryStoreFragment.newInstance(1, subCatId, categoryArgs.contType),
                    "熱門"
                )
                adapter.addFragment(
                    NovelCategoryStoreFragment.newInstance(2, subCatId, categoryArgs.contType),
                    "暢銷"
                )
                adapter.notifyDataSetChanged()
            } else {
                adapter.addFragment(
                    NovelCategoryStoreFragment.newInstance(0, subCatId, categoryArgs.contType),
                    "最新"
                )
                adapter.addFragment(
                    NovelCategoryStoreFragment.newInstance(1, subCatId, categoryArgs.contType),
                    "熱門"
                )
                adapter.addFragment(
                    NovelCategoryStoreFragment.newInstance(2, subCatId, categoryArgs.contType),
                    "暢銷"
                )
            }
            viewPager!!.setCurrentItem(app.categoryTabPos)
            // -999: first load of this page
            if (app.categoryTabPos == -999) {
                // Storing DEFAULT_POS means a later onTabSelected for tab 0 finds no change and
                // does not track the screen a second time.
                app.categoryTabPos = DEFAULT_POS
                buildPagePath(DEFAULT_POS, categoryArgs.channelName)
                trackScreenView(this, categoryArgs, DEFAULT_POS, PageType.NovelCategoryStore)
            }
            viewPager!!.setAdapter(adapter)
        }
        tabLayout = rootView.findViewById(R.id.NovelCategoryStore_tabs) as TabLayout

// Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object :
            TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tracks only on a real change: with categoryTabPos 0 and tab 2 selected, the path
                // and screen view for 2 are sent, then both stored positions become 2; selecting
                // the stored tab again sends nothing.
                if (app.categoryTabPos != tab.getPosition()) {
                    val contType = categoryArgs.channelName
                    buildPagePath(tab.getPosition(), contType)
                    trackScreenView(this@NovelCategoryFragment2, categoryArgs, tab.getPosition(), PageType.NovelCategoryStore
                    )
                }
                app.categoryTabPos = tab.getPosition()
                app.lastTabPos = tab.getPosition()
                // Keeps the pager in step when the change comes from tapping a tab rather than
                // swiping.
                viewPager!!.setCurrentItem(tab.getPosition())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

//設置 tab底線寬度
        tabLayout.post { app.setTabIndicatorWidth(tabLayout) }
        // Back from a book page, the tab the user last chose is shown again instead of the one set
        // above.
        if (app.previousPage == PageType.BookInformation) {
            viewPager!!.setCurrentItem(app.lastTabPos)
        }
    }

    /**
     * Sets up the views and listeners that do not depend on the tabs, then builds the tabs at once
     * on a fresh entry or after 700 ms when returning from BookInformation.
     */
    fun init() {
        App.currentPage = PageType.NovelCategoryStore
        app.bottomView.setVisibility(View.VISIBLE)

        //====== Status Bar ======
        val resourceId =
            activity!!.getResources().getIdentifier("status_bar_height", "dimen", "android")
        // The height comes from the platform's status_bar_height dimen, so the spacer matches the
        // device's status bar.
        val statusBarHeight =
            activity!!.getResources().getDimensionPixelSize(resourceId) //status bar height 取得狀態列的高度
        statusBar =
            rootView.findViewById(R.id.NovelCategoryStore_statusbar) as FrameLayout //給statusBar設定高度
        val parms = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            statusBarHeight
        )
        statusBar.setLayoutParams(parms)
        //====== End Status Bar ======

        App.setupStatusBar(getHostActivity())
        val swipeLayout: SwipeBackLayout_V1 =
            rootView.findViewById(R.id.base_v1) as SwipeBackLayout_V1
        swipeLayout.attach(App.currentActivity)
        val cnt: Int = app.fragmentManager.backStackEntryCount
        // Runs only when coming back from BookInformation and the page stack holds at least one
        // entry. Each pop keeps its entry and takes off those above it; they start at this page's
        // own entry (the top one), as popping above the first entry would take off this page,
        // which 分類 opened.
        if (app.previousPage == PageType.BookInformation) {
            if (cnt > 0) {
                // The range holds one value, so the body runs once with i = cnt - 1, e.g. cnt 3
                // gives i 2, the top entry.
                for (i in cnt - 1 until cnt) {
                    val bid: Int = app.fragmentManager.getBackStackEntryAt(i).getId()
                    // Flag 0 pops only the entries above the given id and keeps that entry itself.
                    app.fragmentManager.popBackStack(bid, 0)
                }
            }
        }

        //====== Mask ======
        val maskLayout = rootView.findViewById(R.id.NovelCategoryStore_Mask) as RelativeLayout
        app.maskLayout = maskLayout
        // The listener has an empty body; it only consumes clicks on the mask while it is shown.
        maskLayout.setOnClickListener(MaskClickListener()) //擋住底下的click
        app.maskProgressBar = rootView.findViewById(R.id.NovelCategoryStore_Mask_progressbar) as ProgressBar
        //====== End Mask ======

        //====== Top Layout ======
        backButton = rootView.findViewById(R.id.NovelCategoryStore_TopLayout_back) as ImageView
        App.setTouchFeedback(backButton)
        searchButton =
            rootView.findViewById(R.id.NovelCategoryStore_TopLayout_search) as ImageView
        val title: TextView = rootView.findViewById(R.id.NovelCategoryStore_TopLayout_title)
        // The title shows the sub category name, not the main category.
        title.setText(categoryArgs.subCateName)
        //====== End Top Layout ======
        if (app.previousPage == PageType.BookInformation) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    setupTabs()
                }
            }, 700)
        } else {
            // -999 makes setupTabs treat this as a first load, set tab 0 and send its screen view.
            app.categoryTabPos = -999
            if (app.previousPage != PageType.BookInformation) {
                // On a fresh entry all three tabs start at page 1.
                app.pageNumbers = tabCounts
                app.pageNumbers[0] = 1
                app.pageNumbers[1] = 1
                app.pageNumbers[2] = 1
            }
            setupTabs()
        }
    }

    /**
     * Runs init straight away and also installs app.pageHandler, which runs init again when
     * message 1001 arrives; both paths attach the same back and search listeners.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            app.pageHandler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    // Only 1001 is handled; it hides the loading view, marks the page ready and
                    // rebuilds the page with init.
                    if (msg.what == 1001) {
                        app.loadingView.setVisibility(View.GONE)
                        app.pageReady = true
                        init()
                        backButton.setOnClickListener(BackClickListener(this@NovelCategoryFragment2))
                        searchButton.setOnClickListener(NoOpClickListener3())
                        app.resetState()
                    }
                }
            }
            init()
            backButton.setOnClickListener(BackClickListener(this@NovelCategoryFragment2))
            searchButton.setOnClickListener(NoOpClickListener3())
            // The page is only marked ready after app.clickDelay, and resetState runs a further
            // 500 ms later.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    app.pageReady = true
                    app.loadStep = 0
                    app.resetState()
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            app.resetState()
                        }
                    }, 500)
                }
            }, app.clickDelay)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Any failure in setup is logged and swallowed, so the page stays up without its
            // listeners.
            Log.d("NovelCategoryStore", "onActivityCreated Exception")
        }
    }

//---------- End init ----------

//---------- Class ----------

    class MaskClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Do nothing
        }
    }

    /**
     * Carries the category arguments; both constructors leave subCateId and subCateName null
     * unless the Bundle holds them.
     */
    class CategoryArgs {
        @JvmField
        var contType = "????????"
        var mainCateId = "????????"
        var mainCateName = "????????"
        var subCateId: String? = null
        var subCateName: String?

        /**
         * 大絞; 由 contType 變形而來
         */
        @JvmField
        var channelName = "????????"

        constructor() {
            subCateId = null
            subCateName = null
        }

        /**
         * Missing main fields fall back to placeholders, while missing sub fields stay null.
         */
        constructor(bd: Bundle) {
            contType = bd.getString("contType", "????????")
            mainCateId = bd.getString("mainCateId", "????????")
            mainCateName = bd.getString("mainCateName", "????????")
            subCateId = bd.getString("subCateId")
            subCateName = bd.getString("subCateName")

            // 大絞名稱
            channelName = MainActivity.getContentTypeName(contType)
        }

        /**
         * Joins id and name with a comma only when both are set, e.g. "12" and "Romance" give
         * "12,Romance"; otherwise returns null.
         */
        fun getSubCateKey(): String? {
            return if (subCateId != null && subCateName != null) subCateId +
                    "," + subCateName else null
        }

        override fun toString(): String {
            return LogFormatter.format(
                contType, mainCateId,
                mainCateName, subCateId, subCateName, channelName
            )
        }
    }

//---------- End Class ----------

    //<editor-fold defaultstate="collapsed" desc="TabPagerAdapter">
    inner class TabPagerAdapter : FragmentPagerAdapter {
        /**
         * Parallel lists: addFragment appends to both, so index i of titles labels index i of
         * fragments.
         */
        private val fragments = ArrayList<Fragment>()
        private val titles = ArrayList<String>()
        private val fragmentManager: FragmentManager

        /**
         *
         * @param fm FragmentManager的實體
         */
        constructor(fm: FragmentManager) : super(fm) {
            fragmentManager = fm
        }

        /**
         * 回傳 fragments 的數量，也就是幾個 Tab
         */
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments.get(position)
        }

        /**
         * 回傳 fragments 的標題，也就是回傳 Tab 的標題
         */
        override fun getPageTitle(position: Int): CharSequence {
            return titles.get(position)
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }

        //清除
        fun removeAllFragments() {
            // Removes every fragment the given manager holds, not only those this adapter added,
            // then empties both lists.
            val tran = fragmentManager.beginTransaction()
            val list = fragmentManager.fragments
            Log.d("NovelCategoryStore", list.size.toString() + "")
            if (list.size > 0) {
                for (f in list) {
                    tran.remove(f)
                }
            }
            tran.commit()
            fragments.clear()
            titles.clear()
            super.notifyDataSetChanged()
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged
            // and ask getItem again.
            return POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // fragments are kept, not destroyed
        }

        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
        }
    }
    //</editor-fold>
    companion object {
        /**
         * Tab 0 is 最新.
         */
        const val DEFAULT_POS = 0

        /**
         * Writes the keys CategoryArgs(Bundle) reads; null sub category values stay null there, so
         * getSubCateKey returns null.
         */
        @JvmStatic
        fun newInstance(
            contType: String, mainCateId: String, mainCateName: String,
            subCateId: String?, subCateName: String?,
        ): NovelCategoryFragment2 {
            val fragment = NovelCategoryFragment2()
            val bd: Bundle = BundleAndLogHelpers.bundleOf(
                "contType", contType,
                "mainCateId", mainCateId
            )
            bd.putString("mainCateName", mainCateName)
            bd.putString("subCateId", subCateId)
            bd.putString("subCateName", subCateName)
            fragment.setArguments(bd)
            return fragment
        }

        /**
         *
         * @param pos tab position
         * @param categoryArgs 各種頭 arguments Ex. subCateId, subCateName...etc
         */
        @JvmStatic
        fun trackScreenView(
            b: BaseFragment<MainActivity>, categoryArgs: CategoryArgs, pos: Int,
            mPageParams: PageType,
        ) {
            // Without a host activity nothing is tracked and only a warning is logged.
            val act: BaseActivity? = b.getHostActivity()
            if (act == null) {
                Logger2.warn("NovelCategoryStore.ga4ScrView(): act == null")
                return
            }
            val fragContType: String
            // Maps the tab position to the same labels the tabs use; any other position logs a
            // warning and uses a placeholder.
            when (pos) {
                0 -> fragContType = "最新"
                1 -> fragContType = "熱門"
                2 -> fragContType = "暢銷"
                else -> {
                    Logger2.warn("prvDecideContType(): Unexpected pos <$pos>")
                    fragContType = "????????"
                }
            }

            // --- PageTitle ---
            val channelName: String = categoryArgs.channelName
            val mainCateName: String = categoryArgs.mainCateName
            val pageTitle: String =
                "市集/分類 - [cateContType]/[channelName]/[mainCateName]/[subCateName]"
                    .replace("[cateContType]", fragContType)
                    .replace("[channelName]", channelName)
                    .replace("[mainCateName]", mainCateName)

            // --- Part of Page Title ---
            val subCateName: String? = categoryArgs.subCateName
            val subCateTitle: String
            // With no sub category the whole "/[subCateName]" segment is removed, e.g. pos 2,
            // channel "C", main "M" gives "市集/分類 - 暢銷/C/M".
            if (subCateName == null) {
                subCateTitle = pageTitle.replace("/[subCateName]", "")
            } else {
                subCateName.contains("/")
                subCateTitle = pageTitle.replace("[subCateName]", subCateName)
            }

            // GA4
            val channelJpAbbrev = Analytics2.channelCode(categoryArgs.channelName)

            // --- Page Params for Track ---
            val trkParams = AnalyticsParams(
                channelJpAbbrev,
                LogAndDialogHelpers.appendToString(StringBuilder(), categoryArgs.mainCateId, ",", mainCateName),
                categoryArgs.getSubCateKey(),
                categoryArgs.getSubCateKey()
            )

// --- GA4 screen_view 頁面
            val screenEvent = AnalyticsEvent(
                subCateTitle,
                "cate_event",
                Analytics2.SITE,
                "SampleStore_channel_Android",
                trkParams
            )

// note GA4 applyDefParams
            act.applyDefaultParams(screenEvent)
            // Default parameters are added to the event first, so the tracked screen view carries
            // them; setCurrentPageEvent then records the same event for the page type.
            act.trackScreen(screenEvent)
            PageType.setCurrentPageEvent(act.app, mPageParams, screenEvent)
        }
    }
}
