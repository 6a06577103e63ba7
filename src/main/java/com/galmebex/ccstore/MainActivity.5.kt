package com.galmebex.ccstore

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.BaseActivity
import category.CategoryList
import com.bumptech.glide.l_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.galmebex.ccstore.app.App
import download.DownloadTask
import logging.Logger
import app.model.PageType
import app.net.OkHttpTask
import app.store.ChapterContent
import app.ui.AddBookCallback
import ui.ChapterContentListener
import ui.ChapterContentParams
import ui.ChapterListFragment
import ui.CollectManagerParams
import ui.DownloadStateRunnable
import ui.HomeFragment
import ui.MyShelfListener
import ui.MyShelfParams
import ui.ProjectListListener
import ui.ProjectListParams
import ui.ProjectListSaveCallback
import ui.ProjectListTimeoutCallback
import ui.TermsListener
import ui.TermsParams
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class MainActivity : BaseActivity() {

    lateinit var titleText: TextView
    lateinit var pendingText: String
    lateinit var mainFragmentManager: FragmentManager
    lateinit var boughtText: TextView
    lateinit var allText: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var itemArray: JSONArray
    lateinit var cacheArray: JSONArray
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var coverImage: ImageView
    lateinit var arrowImage: ImageView
    lateinit var favoriteImage: ImageView
    lateinit var bannerImage: ImageView
    lateinit var pendingPurchaseId: String
    lateinit var analytics: FirebaseAnalytics
    lateinit var shelfIcon: ImageView
    lateinit var backIcon: ImageView
    lateinit var backActionIcon: ImageView
    lateinit var chapterSearchLayout: LinearLayout
    lateinit var welcomeLayout: RelativeLayout
    lateinit var welcomeImage: ImageView
    lateinit var copyrightText: TextView
    lateinit var priceText: TextView
    lateinit var chapterSearchCount: TextView

    val networkAbnormalTab = ArrayList<Any>()
    var initialized: Boolean? = null
    val contentTypeKey: String
    val coverUrl: String

    val chapterIdMap: HashMap<String, Any>
    val chapterIndexMap: HashMap<String, Any>
    val contentMap: HashMap<String, Any>
    val detailMap: HashMap<String, Any>
    val cartItems: ArrayList<Any>
    val failedChapterIds: ArrayList<Any>
    val downloadStateMap: HashMap<String, Any>
    val bookMap: HashMap<String, Any>
    val chapterPositionMap: HashMap<String, Any>

    companion object {

        @JvmStatic
        fun openTerms(activity: MainActivity, gdprShow: String) {
            val task = OkHttpTask(activity, TermsParams())
            task.responseListener = TermsListener(activity, gdprShow)
            // The loading indicator is shown only when the home page is current.
            task.setShowLoading(if (App.currentPage == PageType.HomeFragment) "1" else "0")
            task.cookie = activity.app.cookie
            // THREAD_POOL_EXECUTOR lets these requests run in parallel instead of queueing behind
            // other AsyncTasks on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/dcstore/Terms")
        }

        @JvmStatic
        fun loadChapterContent(activity: MainActivity, chapterId: String) {
            val task = OkHttpTask(activity, ChapterContentParams(activity, chapterId))
            task.responseListener = ChapterContentListener(activity)
            task.setShowLoading("1")
            task.cookie = activity.app.cookie
            task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                "https://shop.example/dcstore/ShowStoreProductChapterContent"
            )
        }

        @JvmStatic
        fun loadMyShelf(activity: MainActivity) {
            val task = OkHttpTask(activity, MyShelfParams(activity))
            task.responseListener = MyShelfListener(activity)
            task.setShowLoading("0")
            task.cookie = activity.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/dcstore/MyShelf")
        }

        @JvmStatic
        fun getHomeTab(id: String): JSONObject {
            // Each of these cases returns an empty JSONObject, never null: a non-numeric id, an id
            // outside 0, 1, 2, 5 and 6, or a tab that fails to serialise.
            val homeId: Int
            try {
                homeId = id.toInt()
            } catch (e: NumberFormatException) {
                Logger.log("MainActivity.getHomeTab(): e = $e")
                Logger.log("MainActivity.getHomeTab(): id = $id")

                return JSONObject()
            }

            val channelList = CategoryList.ChannelList()

            channelList.add(CategoryList.ChannelItem(0))
            channelList.add(CategoryList.ChannelItem(1))
            channelList.add(CategoryList.ChannelItem(2))
            channelList.add(CategoryList.ChannelItem(5))
            channelList.add(CategoryList.ChannelItem(6))

            for (homeTab in channelList) {
                if (homeTab.id == homeId) {
                    try {
                        return homeTab.toJson()
                    } catch (e: JSONException) {
                        Logger.log("MainActivity.getHomeTab(): e = $e")
                        Logger.log("MainActivity.getHomeTab(): homeTab = $homeTab")

                        return JSONObject()
                    }

                }
            }

            Logger.log("MainActivity.getHomeTab(): id = $id")

            return JSONObject()
        }

        @JvmStatic
        fun getCategoryName(index: Int): String {
            // getJSONObject throws JSONException for an index past the end, so out-of-range
            // indexes get "排行". Any other failure gives "".
            return try {
                CategoryList.getCategories().getJSONObject(index).getString("name")
            } catch (e: JSONException) {
                e.printStackTrace()

                "排行"
            } catch (e: Exception) {
                e.printStackTrace()

                ""
            }

        }

        @JvmStatic
        fun getCategoryType(categoryId: String): String {
            try {
                val categoryArray = CategoryList.getCategories()

                // The first category whose id matches wins. No match, or any failure, returns "".
                for (j in 0 until categoryArray.length()) {
                    if (categoryArray.getJSONObject(j).getString("id").equals(categoryId)) {
                        return categoryArray.getJSONObject(j).getString("categoryType")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        @JvmStatic
        fun loadProjectList(activity: MainActivity) {
            val task = OkHttpTask(activity, ProjectListParams(activity))
            task.responseListener = ProjectListListener(activity)
            task.setShowLoading("1")
            // Project list is the only request here that also gets save and timeout callbacks.
            task.saveListener = ProjectListSaveCallback()
            task.timeoutListener = ProjectListTimeoutCallback()
            task.cookie = activity.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/dcstore/ShowProjectList")
        }

        @JvmStatic
        fun getContentTypeName(id: String): String {
            try {
                // An unknown id or a failed lookup returns the "????????" placeholder instead of
                // throwing.
                val list = CategoryList.getChannels()
                for (m in list.indices) {
                    if ((list[m] as CategoryList.ChannelItem).id.toString() == id) {
                        return (list[m] as CategoryList.ChannelItem).name
                    }
                }
            } catch (e: Exception) {
                android.support.v4.media.b_2.s("getHomeTableContenttype_singledata_name(): e = ", e)
            }

            Logger.log("getHomeTableContenttype_singledata_name(): Unexpected id <$id>")

            return "????????"
        }

        @JvmStatic
        fun syncCookies(app: App, url: String) {
            val cookie = app.cookie
            // Without a session cookie nothing is written, and the WebView keeps whatever cookies
            // it already holds.
            if (cookie == null || cookie.isEmpty()) {
                return
            }
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Domain=.shop.example with Path=/ makes the WebView send both cookies to every host
            // and path under that domain, not only to url.
            val sessionCookie = app.cookie + ";Domain=.shop.example;Path=/"
            val memberCookie = "udnmember=" + app.udnMember + ";Domain=.shop.example;Path=/"
            cookieManager.setCookie(url, sessionCookie)
            cookieManager.setCookie(url, memberCookie)
        }

        @JvmStatic
        fun loadCollectManager(
            activity: MainActivity, type: String,
            ordr: String, chapterId: String, result: List<Any>, array: List<Any>,
            contentW: List<Any>
        ) {
            val task = OkHttpTask(activity, CollectManagerParams(activity, type))
            task.responseListener = AddBookCallback(activity, type, ordr, chapterId, result, array, contentW)
            task.setShowLoading("0")
            task.cookie = activity.app.cookie
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/dcstore/CollectManager")
        }

        @JvmStatic
        fun onDownloadProgress(
            activity: MainActivity, payload: JSONObject,
            position: String, ordr: String, type: String, pageTitle: String,
            chapterOrder: String, right: String, dcentId: Int, itemTitle: String
        ) {
            try {
                // The row is looked up by ordr, type and position, which are stored as productId,
                // chapterId and memberAccount. An existing match is overwritten in place;
                // otherwise a new row is inserted.
                val list = activity.app.chapterDb.queryChapters(ordr, type, position)

                if (list.size > 0) {
                    (list[0] as ChapterContent).productId = ordr
                    (list[0] as ChapterContent).chapterId = type
                    (list[0] as ChapterContent).memberAccount = position
                    (list[0] as ChapterContent).content = payload.get("content").toString()
                    (list[0] as ChapterContent).ver = payload.get("ver").toString()
                    (list[0] as ChapterContent).media = payload.getJSONArray("media").toString()
                    (list[0] as ChapterContent).title = pageTitle
                    (list[0] as ChapterContent).ordr = chapterOrder
                    (list[0] as ChapterContent).right = right
                    activity.app.chapterDb.updateChapter(list[0] as ChapterContent)
                } else {
                    activity.app.chapterDb.insertChapter(
                        ordr,
                        type,
                        position,
                        payload.get("content").toString(),
                        payload.get("ver").toString(),
                        payload.getJSONArray("media").toString(),
                        pageTitle,
                        chapterOrder,
                        right
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }
            try {
                // The download finishes either on the last chapter id for this product or when
                // this download's slot in downloadTasks is null. In both cases the bar is set
                // straight to 100 instead of using the rounded step total.
                if ((activity.chapterIndexMap[ordr] as Int) == (activity.chapterIdMap[ordr] as List<*>).size - 1
                    || activity.app.downloadTasks[ordr.toInt()]!![dcentId] == null
                ) {
                    activity.chapterIndexMap[ordr] = (activity.chapterIndexMap[ordr] as Int) + 1

                    activity.app.updateDownloadProgress(100, dcentId, ordr)
                    activity.app.downloadTasks[ordr.toInt()]!!.put(dcentId, null)
                    (activity.contentMap[ordr] as Handler).removeCallbacks(activity.detailMap[ordr] as Runnable?)

                    activity.app.showToast("$itemTitle 下載完成")

                    activity.app.chapterDb.finishDownload(ordr, position)

                    if (activity.mainFragmentManager.findFragmentById(R.id.fragment_layout) is ChapterListFragment) {
                        (activity.supportFragmentManager.findFragmentById(R.id.fragment_layout) as ChapterListFragment).updateChapters(
                            ordr,
                            activity.bookMap[ordr] as List<Any>?,
                            "update"
                        )
                    }

                    return
                }
                // The index advances only after the chapter row is stored. A payload missing
                // content, ver or media returns earlier, leaving the index on that chapter with no
                // further step posted.
                activity.chapterIndexMap[ordr] = (activity.chapterIndexMap[ordr] as Int) + 1
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }
            try {
                activity.app.updateDownloadProgress(
                    Math.ceil((activity.app.downloadProgressSteps[dcentId] as Double) * (activity.chapterIndexMap[ordr] as Int)).toInt(),
                    dcentId,
                    ordr
                )
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                    activity.app.updateDownloadProgress(
                        ((activity.app.downloadProgressSteps[dcentId] as Double) * (activity.chapterIndexMap[ordr] as Int)).toInt(),
                        dcentId,
                        ordr
                    )
                } catch (j: JSONException) {
                    j.printStackTrace()
                    return
                }

            }

            val handler = Handler()
            try {
                // The state check runs 100 ms later on a new Handler. Storing it under the product
                // key replaces any earlier entry for that product in downloadStateMap.
                activity.downloadStateMap[ordr] = DownloadStateRunnable(activity, ordr, handler)
                handler.postDelayed(activity.downloadStateMap[ordr] as Runnable, 100)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        @JvmStatic
        fun startChapterDownload(
            activity: MainActivity, type: String, ordr: String, pageTitle: String,
            array: List<Any>, result: List<Any>, contentW: List<Any>
        ) {
            val position: Int
            try {
                val task = DownloadTask(activity)
                if (activity.app.downloadTasks[type.toInt()] == null) {
                    // The download key is the product id with a sequence number appended as text,
                    // not added: type "42" gives 421 for the first task and 422 for the second,
                    // and the tenth would be 4210. If the joined string passes Int range, toInt
                    // throws and the catch below returns before anything is posted.
                    position = (type + "1").toInt()
                    val map = HashMap<Int, DownloadTask>()
                    map.put(position, task)
                    activity.app.downloadTasks[type.toInt()] = map
                } else {
                    position = (type + (activity.app.downloadTasks[type.toInt()]!!.size + 1)).toInt()
                    activity.app.downloadTasks[type.toInt()]!!.put(position, task)
                }

                // The same key is used for the task map, cartItems, the notification and
                // downloadProgressSteps.
                activity.cartItems.add(position)

                activity.app.showDownloadNotification(
                    activity,
                    activity.app.productInfo.getString("title"),
                    type.toInt(),
                    position
                )
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            try {
                // Each start puts a new Handler for the product in contentMap. detailMap keeps the
                // posted runnable so onDownloadProgress can cancel it with removeCallbacks.
                activity.contentMap[type] = Handler()
                try {
                    // Each finished chapter moves the bar by 100 divided by the chapter count,
                    // kept to 10 decimals with half-up rounding: 3 chapters give 33.3333333333. An
                    // empty chapter list divides by zero, so the catch stores a step of 0.0.
                    activity.app.downloadProgressSteps.put(
                        position,
                        BigDecimal(100.0.toString()).divide(
                            BigDecimal(
                                (activity.chapterIdMap[type] as List<*>).size.toDouble().toString()
                            ), 10, BigDecimal.ROUND_HALF_UP
                        ).toDouble()
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                    activity.app.downloadProgressSteps.put(position, 0.0)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            try {
                activity.detailMap[type] = ChapterLoadRunnable(
                    activity, type, ordr, pageTitle,
                    array, result, contentW, position
                )
                (activity.contentMap[type] as Handler).postDelayed(activity.detailMap[type] as Runnable, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    @SuppressLint("ApplySharedPref")
    fun setLoginInfo(udnMember: String, um2: String, rightsData: String) {

        registerPushToken()

        if (app.uPointProducts == null) {
            loadUPointProducts()
        }

        app.udnMember = udnMember
        // Every login replaces the session cookie with just um2, dropping any earlier cookie
        // value.
        app.cookie = "um2=$um2"
        app.rightsData = rightsData

        // The per-member KeepOn preferences are wiped on login. commit writes synchronously, and
        // the ApplySharedPref suppression covers these commit calls.
        val mPrefs_Keepon = getSharedPreferences("KeepOn" + udnMember, Context.MODE_PRIVATE)
        val mEditor_Keepon = mPrefs_Keepon.edit()
        mEditor_Keepon.clear()
        mEditor_Keepon.commit()

        // 記錄 G_ 開頭的 Google 帳號
        try {
            val mPrefs = getSharedPreferences("GoogleAccountTransfer", Context.MODE_PRIVATE)
            val mEditor = mPrefs.edit()
            val searchValue: String = mPrefs.getString(udnMember, "false").toString()
            if (udnMember.startsWith("G_") && searchValue.equals("false")) {
                // The key is app.udnMember, which matches udnMember because it was assigned above.
                // The flag is written once per G_ member and never reset here.
                mEditor.putString(app.udnMember, "true").commit()
                mEditor.commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * [目的] 廣編設定簽到按鈕
     */
    fun showCheckinIfNeeded(context: Context) {
        try {
            val mPrefs = getSharedPreferences("welcome_settings_json", Context.MODE_PRIVATE)
            val json = mPrefs.getString("welcome_settings_json", null)
            var welcome_settings = JSONObject()
            if (json != null) {
                welcome_settings = JSONObject(json)
            }
            // The check-in button needs both an image URL and a link. If either is absent or empty
            // in the saved welcome settings, nothing is shown.
            if (welcome_settings.has("checkinimgurl") && !welcome_settings.getString("checkinimgurl").equals("")
                && welcome_settings.has("checkinlink") && !welcome_settings.getString("checkinlink").equals("")
            ) {
                val prefs_checkin_date = context.getSharedPreferences("checkin_date", Context.MODE_PRIVATE)
                val checkin_date = prefs_checkin_date.getString("checkin_date", "0").toString()

                // "0" is the default when no check-in date is stored, and in that case the button
                // is shown without a date check.
                if (checkin_date.equals("0")) {
                    val homeFragment =
                        mainFragmentManager.findFragmentByTag(HomeFragment::class.java.name)
                    if (homeFragment is HomeFragment) {
                        homeFragment.showCheckinButton(
                            context,
                            welcome_settings.getString("checkinimgurl"),
                            welcome_settings.getString("checkinlink")
                        )
                    }
                } else {
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val ateNew: Date? = simpleDateFormat.parse(App.currentDate())

                    val ateOld = simpleDateFormat.parse(checkin_date)
                    if (ateNew != null) {
                        // The dates carry no time of day, so the button returns only on a later
                        // calendar day than the stored check-in date. On the same day it stays
                        // hidden.
                        if (ateNew.compareTo(ateOld) > 0) {
                            val homeFragment =
                                mainFragmentManager.findFragmentByTag(HomeFragment::class.java.name)
                            if (homeFragment is HomeFragment) {
                                homeFragment.showCheckinButton(
                                    context,
                                    welcome_settings.getString("checkinimgurl"),
                                    welcome_settings.getString("checkinlink")
                                )
                            }
                        }
                    } else {
                        Logger.log("onCustomPostExecute(): ateNew == null")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    fun applyWelcomeSettings(item: JSONObject) {
        try {

            // 配置背景色
            welcomeLayout.setBackgroundColor(Color.parseColor(item.getString("bgcolor")))

            //配置廣編訊息
            copyrightText.text = item.getString("copyrighttext")
            copyrightText.setTextColor(Color.parseColor(item.getString("copyrightcolor")))

            //配置 Welcome Image
            val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val width: Int = wm.defaultDisplay.width
            // Integer division happens before rounding, so the width is a fifth of the screen
            // rounded down, then doubled: 1082 px gives 216, then 432.
            val width_new = Math.round((width / 5 * 2).toFloat())
            val params = RelativeLayout.LayoutParams(width_new, ViewGroup.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            welcomeImage.layoutParams = params
            // With a network connection the image comes from imgurl. Offline it loads
            // welcome_settings/welcome_image.jpg from external files, and each path has its own
            // placeholder.
            if (app.isNetworkAvailable(this)) ((com.bumptech.glide.b_2.c(this).d(this)
                .c(item.getString("imgurl"))
                .e(R.drawable.img_welcome_screen_1) as l_2)
                .d(o1.l_2.a) as l_2)
                .x(welcomeImage)
            else ((com.bumptech.glide.b_2.c(this).d(this)
                .b(
                    File(
                        getExternalFilesDir("welcome_settings/")!!.path
                                + "/welcome_image.jpg"
                    )
                )
                .e(R.drawable.defaultcover) as l_2)
                .d(o1.l_2.a) as l_2)
                .x(welcomeImage)

            val handler = Handler()
            // The welcome overlay hides itself after "sec" seconds. A missing key, a bad colour
            // string or any other failure above reaches the outer catch and hides it at once.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        welcomeLayout.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                        welcomeLayout.visibility = View.GONE
                    }
                }
            }, (item.getInt("sec") * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
            welcomeLayout.visibility = View.GONE
        }
    }

}
