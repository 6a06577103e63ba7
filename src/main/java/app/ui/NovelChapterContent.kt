/*
 * Builds the page for one chapter of a novel reader. ChapterPageLoader.run, given a chapter index,
 * copies that chapter's id, title, free flag, cost and right from the chapters JSON array into
 * parallel per-index arrays. It then inflates a page with a WebView and a purchase panel and
 * stores the page in pageViews. The listeners and the WebView client are attached to views of that
 * page and read the same shared arrays and the app object, so they depend on the loader having
 * filled the slot for their index first. The purchase panel shows only when the chapter is neither
 * free nor owned. The buy-all box, the shelf-dependent buttons and the auto-purchase checkbox are
 * shown or hidden from charge_type, is_shelf and whether an account is set.
 */
package app.ui

import app.navigation.FragmentNavigator
import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.ccstore.customclass.TouchyWebView
import app.model.AnalyticsTracker
import app.model.PageType
import app.userinfo.ReserveValueFragment
import app.log.Logger2
import org.json.JSONException

class NovelChapterContent : ChapterContentFragment() {

    /**
     * Runnable 實現類 - 處理章節頁面的加載
     */
    inner class ChapterPageLoader(val chapterIndex: Int) : Runnable {
        /**
         * Gives code that holds only a loader a way back to the enclosing fragment.
         */
        val owner: NovelChapterContent get() = this@NovelChapterContent

        /**
         * Fills slot chapterIndex of each per-chapter array, then builds the page view. The
         * listeners created here index those same arrays, so they rely on this having run for
         * their index.
         */
        override fun run() {
            val position = chapterIndex
            // getString throws JSONException on a missing key. The catch stops at the first
            // failure, so the fields after it keep whatever their arrays already held, and the
            // page is still built below.
            try {
                chapterIds[position] = chapters.getJSONObject(position).getString("chapter_id")
                // Titles may carry HTML entities or tags, and Html.fromHtml turns them into plain
                // text.
                chapterNames[position] = Html.fromHtml(chapters.getJSONObject(position).getString("title")).toString()
                chapterPoints[position] = chapters.getJSONObject(position).getString("isfree")
                chapterPointCosts[position] = chapters.getJSONObject(position).getString("point")
                chapterRights[position] = chapters.getJSONObject(position).getString("right")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Any exception while building the views goes to the outer catch, which stores a blank
            // View, so pageViews still gets an entry for this index.
            try {
                // Inflated without a parent, so the root's XML layout attributes are not applied
                // until the view is attached.
                val v = LayoutInflater.from(App.currentActivity)
                    .inflate(R.layout.fragment_novelchaptercontent_viewpager, null)

                // 設定 WebView
                webViews[position] = v.findViewById<View>(R.id.fragment_novelchaptercontent_webview) as TouchyWebView
                // JavaScript must be enabled both for the java_obj bridge and for the script that
                // ScrollFlagPageClient runs after the page loads.
                webViews[position]!!.settings.javaScriptEnabled = true
                webViews[position]!!.settings.defaultTextEncodingName = "utf-8"
                // Page scripts see a JavaScriptBridge instance under the global name java_obj.
                webViews[position]!!.addJavascriptInterface(JavaScriptBridge(), "java_obj")
                webViews[position]!!.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                webViews[position]!!.settings.domStorageEnabled = true
                webViews[position]!!.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
                // Remote images referenced by the chapter HTML are not fetched.
                webViews[position]!!.settings.blockNetworkImage = true
                webViews[position]!!.settings.cacheMode = WebSettings.LOAD_DEFAULT
                webViews[position]!!.settings.displayZoomControls = false
                // Wide viewport with overview mode fits the page width to the screen. Pinch zoom
                // stays available while the on-screen zoom buttons stay hidden.
                webViews[position]!!.settings.loadWithOverviewMode = true
                webViews[position]!!.settings.useWideViewPort = true
                webViews[position]!!.settings.setSupportZoom(true)
                webViews[position]!!.settings.builtInZoomControls = true
                webViews[position]!!.setOnLongClickListener(ConsumeLongClickListener())

                // 透過自定義事件來偵測捲動距離
                webViews[position]!!.setOnScrollChangeListener(ScrollStateListener(this))

                // 設定一般的 layout
                val layout: RelativeLayout = v.findViewById<View>(R.id.fragment_novelchaptercontent_viewpager_layout) as RelativeLayout
                // UNSPECIFIED specs with size 0 let the layout measure itself at its wanted size,
                // with no constraint from a parent.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                layout.measure(widthSpec, heightSpec)

                pageLayouts[position] = v.findViewById<View>(R.id.fragment_novelchaptercontent_buytlayout_RelativeLayout) as RelativeLayout
                pageLayouts[position]!!.setOnClickListener(NoOpClickListener())   // 無法在WebView背後點選

                // bottomLayout, rootLayout, dialogLayout, countView, batchTextView,
                // chapterPointView and titleView2 are single fields, not arrays. Each run
                // overwrites them, so they refer to the views of the most recently built page.
                bottomLayout = v.findViewById<View>(R.id.fragment_novelchaptercontent_buytlayout) as RelativeLayout
                val display: Display =
                    (App.currentActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                // The panel is half the display height in pixels. For example, a 1920-pixel-tall
                // display gives a 960-pixel panel pinned to the bottom with no margins.
                val height = display.height

                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height / 2
                )
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.setMargins(0, 0, 0, 0)
                bottomLayout!!.layoutParams = params

                // 視charge_type決定是否要秀出 購買全本 的小框框
                rootLayout = v.findViewById<View>(R.id.fragment_novelchaptercontent_BuyAll_innerlayer) as RelativeLayout
                // When bookInfo has no charge_type, the value defaults to "1", which hides the
                // buy-all box. "0" and "2" show it, and any other value leaves the visibility as
                // inflated.
                var chaT = "1"
                if (app.bookInfo.has("charge_type")) {
                    chaT = app.bookInfo.get("charge_type").toString()
                }
                if (chaT == "0") {
                    rootLayout!!.visibility = View.VISIBLE
                } else if (chaT == "1") {
                    rootLayout!!.visibility = View.GONE
                } else if (chaT == "2") {
                    // Only for "2": the chapter point dialog is hidden and moved down, and the
                    // remaining-point block is placed below the buy-all layout.
                    rootLayout!!.visibility = View.VISIBLE
                    dialogLayout = v.findViewById<View>(R.id.fragment_novelchaptercontent_chapterpoint_layout) as RelativeLayout
                    dialogLayout!!.visibility = View.GONE

                    val rlparams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    // dp values are rounded to whole pixels. For example, if dpToPx returns 37.5
                    // for 25 dp, Math.round gives 38.
                    rlparams.setMargins(
                        Math.round(App.dpToPx(context, 25f)),
                        Math.round(App.dpToPx(context, 60f)),
                        Math.round(App.dpToPx(context, 25f)),
                        0
                    )
                    dialogLayout!!.layoutParams = rlparams

                    remainingPointLayout =
                        v.findViewById<View>(R.id.fragment_novelchaptercontent_remainingpoint_layout) as RelativeLayout
                    val layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.addRule(
                        RelativeLayout.BELOW,
                        R.id.fragment_novelchaptercontent_BuyAll_layout
                    )
                    layoutParams.setMargins(
                        Math.round(App.dpToPx(context, 25f)),
                        Math.round(App.dpToPx(context, 30f)),
                        Math.round(App.dpToPx(context, 25f)),
                        0
                    )
                    remainingPointLayout!!.layoutParams = layoutParams

                    // 不勾選自動購買
                    App.currentActivity.getSharedPreferences("KeepOn" + app.account, 0).edit().putString(chapterId, "false").commit()
                }
                pageLabels[position] = v.findViewById<View>(R.id.fragment_novelchaptercontent_BuyAll) as TextView
                // The label starts empty. BuyAllClickListener later reads this text as a number
                // for its event value.
                pageLabels[position]!!.text = ""

                val tv: TextView = v.findViewById<View>(R.id.fragment_novelchaptercontent_BuyAll_tv) as TextView
                // The listener keeps the loader so it can read chapterIndex when clicked.
                tv.setOnClickListener(BuyAllClickListener(this))

                // Buy Now
                countView = v.findViewById<View>(R.id.fragment_novelchaptercontent_buynow_tv) as TextView
                // getString throws when is_shelf is absent. The catch then leaves the button
                // visible, and only "N" hides it. The same applies to the is_shelf checks below.
                try {
                    if (app.bookInfo.getString("is_shelf") == "N") {
                        countView!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Each page's buy-now button carries its own index, so the purchase targets the
                // chapter whose page was tapped.
                countView!!.setOnClickListener(BuyChapterClickListener(position))

                // 是否自動啟動購買
                checkBoxes[position] = v.findViewById<View>(R.id.novelchaptercontent_KeepOn_CheckBox) as CheckBox
                // Auto-purchase state lives in a preferences file named "KeepOn" plus the account,
                // keyed by chapterId, with "false" meaning unchecked.
                val checkpref: SharedPreferences = App.currentActivity.getSharedPreferences("KeepOn" + app.account, 0)
                val editor = checkpref.edit()
                // With no account, the checkbox keeps its inflated state and gets no listener, so
                // toggling it records nothing.
                if (app.account == null || app.account == "") {
                } else {
                    // A missing key reads as "false" and is written back, so the key exists
                    // afterwards. Any other stored value checks the box.
                    if (checkpref.getString(chapterId, "false") == "false") {
                        editor.putString(chapterId, "false").commit()
                        checkBoxes[position]!!.isChecked = false
                    } else {
                        checkBoxes[position]!!.isChecked = checkpref.getString(chapterId, "false") != "false"
                    }

                    checkBoxes[position]!!.setOnClickListener(AutoSpendClickListener())
                }

                // Batch
                batchTextView =
                    v.findViewById<View>(R.id.fragment_novelchaptercontent_batch_tv) as TextView
                try {
                    if (app.bookInfo.getString("is_shelf") == "N") {
                        batchTextView!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                batchTextView!!.setOnClickListener(BatchBuyClickListener())

                // 該篇點數
                chapterPointView = v.findViewById<View>(R.id.fragment_novelchaptercontent_chapterpoint) as TextView
                try {
                    if (app.bookInfo.getString("is_shelf") == "N") {
                        chapterPointView!!.visibility = View.GONE
                        val chapterPointTextView =
                            v.findViewById<View>(R.id.fragment_novelchaptercontent_chapterpoint_) as TextView
                        chapterPointTextView.text = "書本已下架，不可購買。"
                        // When the book is off the shelf, the auto-purchase box is hidden and the
                        // label explains that the book can no longer be bought.
                        checkBoxes[position]!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Shows the cost string from the chapter JSON plus " 點". For example, "5" displays
                // as "5 點".
                chapterPointView!!.text = chapterPointCosts[position] + " 點"

                // The check below groups as (isfree not "0" and not "N") or right not "N". For
                // example, isfree "0" with right "N" shows the purchase panel, while isfree "0"
                // with right "Y" hides it.
                Log.d("NovelChapterContent", "20180106 AB position : $position 章節 : ${chapterIds[position]} 免費 :${chapterPoints[position]} 授權 : ${chapterRights[position]} 點數：${chapterPointCosts[position]}")

                // 購買小卡的狀況
                if (chapterPoints[position] != "0"
                            && chapterPoints[position] != "N"
                    || chapterRights[position] != "N"
                ) {
                    Log.d("NovelChapterContent", "20180106 test A：免費 $position")
                    pageLayouts[position]!!.visibility = View.GONE
                    // Only pages without the purchase panel get ScrollFlagPageClient, so the swipe
                    // hint script runs only on readable pages.
                    webViews[position]!!.webViewClient = ScrollFlagPageClient(this)
                } else {
                    Log.d("NovelChapterContent", "20180106 test A：需購買 $position")
                    pageLayouts[position]!!.visibility = View.VISIBLE
                }

                // 剩餘點數
                remainingPointViews[position] = v.findViewById(R.id.fragment_novelchaptercontent_remainingpoint) as TextView
                try {
                    if (app.bookInfo.getString("is_shelf") == "N") {
                        remainingPointViews[position]!!.visibility = View.GONE
                        val remainingPointTextView =
                            v.findViewById<View>(R.id.fragment_novelchaptercontent_remainingpoint_) as TextView
                        remainingPointTextView.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 購買點數
                titleView2 = v.findViewById<View>(R.id.fragment_novelchaptercontent_buypoint_tv) as TextView
                try {
                    if (app.bookInfo.getString("is_shelf") == "N") {
                        titleView2!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                titleView2!!.setOnClickListener(PurchasePointClickListener(position))
                // Reached only if every step above succeeded. Otherwise the catch below stores a
                // blank view instead.
                pageViews[position] = v
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    // A blank View keeps an entry in pageViews for this index when building the
                    // real page failed.
                    val v = View(activity)
                    pageViews[position] = v
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /** The object page scripts reach as java_obj; they call nothing on it. */
    inner class JavaScriptBridge

    /** The chapter list panel's tabs: fragments and titles are filled by SetupChapterPagerRunnable. */
    class ChapterPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * getPageTitle indexes titles with the same position as fragments, so both lists must grow
         * together. A shorter titles list makes getPageTitle throw IndexOutOfBoundsException.
         */
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        override fun getItem(position: Int): Fragment = fragments[position]
        /**
         * The page count follows fragments only.
         */
        override fun getCount(): Int = fragments.size
        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }

    /**
     * 點擊監聽器 - 攔截點擊，不做任何事
     */
    inner class NoOpClickListener : View.OnClickListener {
        /**
         * Having a click listener makes the view clickable, so taps stop here instead of reaching
         * views beneath it.
         */
        override fun onClick(v: View) {
            // do nothing
        }
    }

    // 購買全本的監聽器
    inner class BuyAllClickListener(private val loader: ChapterPageLoader) : View.OnClickListener {
        override fun onClick(v: View) {
                // Reads the first_Show_Read_prohibition preferences keyed by userKey, defaulting
                // to "true". While the value is "true", the prompt dialog comes first; any other
                // value goes straight to authentication.
                val isFirst = App.currentActivity.getSharedPreferences("first_Show_Read_prohibition", 0)
                    .getString(app.userKey, "true")
                // The index comes from the loader of the page whose buy-all text was tapped.
                val position = loader.chapterIndex
                if (isFirst == "true") {
                    showPrepaidDialog("buyAll", position) // 購買前狀況提示視窗
                } else {
                    authenticateForPurchase(position)
                }

            // The analytics run whichever branch was taken above. A failure here, such as a
            // missing title or a non-numeric label, is caught and does not affect the purchase
            // flow.
            try {
                val keys = ArrayList<String>()
                val value = ArrayList<Any>()
                keys.add("origin")
                value.add("文章")
                keys.add("item_name")
                val itemname = app.bookInfo.getString("title")

                value.add("$itemname/全本購買")
                keys.add("value")
                // The value comes from the label at currentChapterIndex, not from the loader's
                // index.
                value.add(pageLabels[currentChapterIndex]!!.text.toString().toDouble())
                (activity as MainActivity).logFirebaseEvent("spend_virtual_currency", keys, value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 購買章節的監聽器
    inner class BuyChapterClickListener(private val chapterIdx: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // Uses the same first-time gate as buy-all, passing "buyChapter" to the dialog
            // instead.
            val isFirst = App.currentActivity.getSharedPreferences("first_Show_Read_prohibition", 0)
                .getString(app.userKey, "true")

            if (isFirst == "true") {
                showPrepaidDialog("buyChapter", chapterIdx) // 購買前狀況提示視窗
            } else {
                buyChapter(chapterIdx)
            }
        }
    }

    // 購點的監聽器
    inner class PurchasePointClickListener(index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                // 購點
                val typename = MainActivity.getContentTypeName(app.bookInfo.getString("contenttype"))

                // 點購點按鈕/點入儲值頁
                val typenamee = "市集/$typename/文章頁/"+ app.bookInfo.getString("main_category") + "/" + app.bookInfo.getString("sub_category") + "/" + app.bookInfo.getString("title") + "/" + chapterTitleView.text.toString()
                AnalyticsTracker.sendEvent(
                    App.currentActivity,
                    "文章頁",
                    "購買儲值點數",
                    app.bookInfo.getString("title")+ "/" + chapterTitleView.text.toString(),
                    typenamee
                )

                val keyss = ArrayList<String>()
                val values = ArrayList<Any>()
                keyss.add("origin")
                values.add("文章")
                keyss.add("item_name")

                values.add(app.bookInfo.getString("title") + "/" + chapterTitleView.text.toString())
                (activity as MainActivity).logFirebaseEvent("ecommerce_purchase_btn", keyss, values)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //Check Account Case
            if (app.account == null) {
                // A null and an empty account are both treated as logged out. The page type is
                // recorded in loginReturnPage before the login page opens.
                app.loginReturnPage = PageType.NovelChapterContent
                (activity as MainActivity).showMemberLoginPage()
            } else if (app.account == "") {
                app.loginReturnPage = PageType.NovelChapterContent
                (activity as MainActivity).showMemberLoginPage()
            } else {
                // The loading overlay is made visible before the stored-value page is opened.
                app.loadingView!!.visibility = View.VISIBLE
                FragmentNavigator.open(activity, PageType.NovelChapterContent, ReserveValueFragment(), ReserveValueFragment.pageType)
            }
        }
    }

    // 自動購買
    inner class AutoSpendClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                val typename = MainActivity.getContentTypeName(app.bookInfo.getString("contenttype"))
                var enable = ""

                // onClick runs after the CheckBox has toggled, so "ON"/"OFF" reports the new state
                // of the box at currentChapterIndex.
                enable = if (checkBoxes[currentChapterIndex]!!.isChecked) {
                    "ON"
                } else {
                    "OFF"
                }
                // get(...).toString() accepts non-string values, but a missing key still throws
                // JSONException, which the catch below handles.
                val typenamee = "市集/" + typename + "/文章頁/" + app.bookInfo.get("main_category").toString()+ "/" + app.bookInfo.get("sub_category").toString() + "/" + app.bookInfo.get("title").toString() + "/" + chapterTitleView.text.toString()
                Logger2.d("GA_ContentPage - 1")
                // Sends the new ON/OFF state as the event label, with the same path format that
                // PurchasePointClickListener builds.
                AnalyticsTracker.sendEvent(
                    context,
                    "文章頁",
                    "不再詢問",
                    enable,
                    typenamee,
                )

                val keyss = ArrayList<String>()
                val values = ArrayList<Any>()
                keyss.add("origin")
                values.add("文章頁")
                keyss.add("type")
                values.add(enable)
                (activity as MainActivity).logFirebaseEvent("article_auto_spend", keyss, values)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    // 批次購買的監聽器
    inner class BatchBuyClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
            Log.d("NovelChapterContent", "批次購買按鈕")
            Toast.makeText(App.currentActivity, " 敬請期待 ", Toast.LENGTH_SHORT).show()
        }
    }

    // 頁面載入完成後顯示左右滑動提示
    inner class ScrollFlagPageClient(private val loader: ChapterPageLoader) : WebViewClient() {
        /**
         * Runs each time this WebView finishes loading a page. The injected script calls $, so it
         * needs the page to define a jQuery-style $ function to show the #showFlag2018 element.
         */
        override fun onPageFinished(view: WebView, url: String) {
            Log.d("NovelChapterContent", "20180322 執行 將左右滑動訊息")
            // The index comes from the loader that created this client, so the script targets the
            // WebView the client was attached to.
            val position = loader.chapterIndex
            webViews[position]!!.loadUrl("javascript:$(\"#showFlag2018\").css(\"display\", \"block\");")
            Log.d("NovelChapterContent", "20180322 執行完畢")
        }
    }

}
