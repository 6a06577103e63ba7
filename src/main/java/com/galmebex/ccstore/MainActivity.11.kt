package com.galmebex.ccstore

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.galmebex.ccstore.app.App
import java.util.ArrayList
import java.util.HashMap
import logging.Logger2
import model.ItemParser
import app.net.HttpPostTask
import app.net.OkHttpTask
import app.net.PostResult
import org.json.JSONArray
import org.json.JSONObject
import app.ui.HomeFragment2
import ui.MainHelper

class MainActivity : BaseActivity() {
    lateinit var headerDivider: View
    lateinit var bannerDivider: View
    lateinit var categoryDivider: View
    lateinit var emptyView: View
    lateinit var instructionAlert5: View
    lateinit var instructionAlert6: View
    lateinit var actionButton: Button
    lateinit var drawerLayout: RelativeLayout
    var dataArray: JSONArray? = null
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var nestedScrollView: NestedScrollView
    lateinit var pendingText: String
    lateinit var analytics2: com.google.firebase.analytics.FirebaseAnalytics
    lateinit var shelfIcon: ImageView
    lateinit var arrowImage: ImageView
    var drawerWidth: Int = 0
    var drawerHeight: Int = 0
    lateinit var inputField: EditText
    var labelViews: Array<TextView>? = null
    var mainHelper: MainHelper? = null
    lateinit var titleText: TextView
    lateinit var preferences: android.content.SharedPreferences
    var currentPageIndex = 0
    val defaultIndex: Int
    val accountPrefsName: String
    val items: ArrayList<ItemParser.Item>
    val analyticsEnabled: Boolean
    val dataList: ArrayList<Any?>
    val dataMap: HashMap<Any?, Any?>
    val stateMap: HashMap<Any?, Any?>
    val infoMap: HashMap<Any?, Any?>
    val extraMap: HashMap<Any?, Any?>
    val loginLauncher: ActivityResultLauncher<Intent>
    val dataRefreshLauncher: ActivityResultLauncher<Intent>


    // Firebase GA 埋 log function
    fun logFirebaseEvent(eventName: String, paramKeys: ArrayList<*>, paramValues: ArrayList<*>) {
        try {
            val params = Bundle()
            val logEvent = eventName
            // When analytics is disabled, nothing runs at all, including the user update.
            if (analyticsEnabled) {
                // This event needs at least one value. An empty list throws here, the catch
                // swallows it, and nothing is logged.
                if (eventName.equals("user_status_login")) {
                    updateAnalyticsUser(eventName, paramValues[0].toString())
                } else if (eventName.equals("login") || eventName.equals("logout")) {
                    updateAnalyticsUser(eventName, "")
                }
                var ft_count = 0
                // The loop is driven by the key count, so paramValues must be at least as long as
                // paramKeys.
                while (ft_count < paramKeys.size) {
                    if (paramValues[ft_count] is String) {
                        params.putString(
                            paramKeys[ft_count].toString(),
                            paramValues[ft_count].toString()
                        )
                    } else if (paramValues[ft_count] is Double) {
                        params.putDouble(
                            paramKeys[ft_count].toString(),
                            paramValues[ft_count] as Double
                        )
                    } else if (paramValues[ft_count] is Long) {
                        params.putLong(paramKeys[ft_count].toString(), paramValues[ft_count] as Long)
                    } else {
                        Logger2.e("MainActivity.sendFireBaseLogEvent_arrayList(): eventName = $eventName")
                        Logger2.e("MainActivity.sendFireBaseLogEvent_arrayList(): i = $ft_count")
                        Logger2.e("MainActivity.sendFireBaseLogEvent_arrayList(): key = " + paramKeys[ft_count])
                        Logger2.e("MainActivity.sendFireBaseLogEvent_arrayList(): value = " + paramValues[ft_count])
                    }
                    ft_count++
                }
                // The event is still logged when some parameters were skipped.
                analytics2.logEvent(logEvent, params)
            }
        } catch (e: Exception) {
            // Analytics failures are swallowed, so logging never breaks the caller.
            android.support.v4.media.b_2.s("MainActivity.sendFireBaseLogEvent_arrayList(): e = ", e)
        }
    } // End of Firebase GA 埋 log function



    fun fetchStoreProduct(context: Context, statusCode: String) {
        val task = OkHttpTask(
            this,
            object : OkHttpTask.FormParamProvider {
                override fun getValues(): Array<String?> {
                    return arrayOf(
                        app.storeProductId
                    )
                }

                override fun getNames(): Array<String?> {
                    return arrayOf("id")
                }
            })
        task.resultCallback = BookFetchCallback(context, this, statusCode)
        task.setStatusCode("1")
        task.cookie = app.loginCookie
        // The thread-pool executor lets this request run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        task.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR, "https://store.example/dcstore/ShowStoreProduct"
        )
    }

    fun setFragmentLoading() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_layout)
        val homeFragment2 = if (fragment is HomeFragment2) fragment else null
        // This does nothing when the fragment in R.id.fragment_layout is not a HomeFragment2.
        homeFragment2?.setNewMsgStatus2(false)
    }

    // Positions and shows the instruction tip for the given step; tapping the overlay goes back
    fun showInstructionTip(instructionCode: Int) {
        try {
            // The overlay and button are shown and wired before any positioning. If a later step
            // throws, a tappable overlay that goes back still remains. An unknown code shows only
            // these two.
            drawerLayout.setVisibility(View.VISIBLE)
            drawerLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })

            actionButton.setVisibility(View.VISIBLE)
            actionButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })

            // These are the display's pixel sizes, and every tip coordinate below is an absolute
            // pixel value.
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)

            val xDpi = dm.widthPixels
            val yDpi = dm.heightPixels

            when (instructionCode) {
                1 -> {
                    val drawableTop =
                        headerDivider.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        headerDivider.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        headerDivider.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        headerDivider.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        headerDivider.findViewById<TextView>(R.id.instruction_alert_text)


                    instructionAlert.text = "收藏作品"
                    drawableTop.visibility = View.GONE
                    drawableBottom.visibility = View.VISIBLE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE


                    if (app.useAltLayout) {
                        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the view's
                        // natural size even before any layout pass has run.
                        shelfIcon.measure(0, 0)
                        headerDivider.measure(0, 0)
                        // This centres on the second fifth of the width, shifted by the tip width
                        // and half the icon width, using integer division. With a width of 1080
                        // the base is 216 + 108 = 324. The alternate layout adds 2 dp and sits 62
                        // dp above the bottom instead of 59 dp.
                        val x =
                            xDpi / 5 + xDpi / 5 / 2 - headerDivider.measuredWidth + shelfIcon.measuredWidth / 2 + App.dpToPx(
                                this@MainActivity,
                                2f
                            ).toInt()
                        headerDivider.x = x.toFloat()
                        headerDivider.y = (yDpi - App.dpToPx(this, 62f).toInt()).toFloat()
                        headerDivider.visibility = View.VISIBLE
                    } else {
                        shelfIcon.measure(0, 0)
                        headerDivider.measure(0, 0)
                        val x =
                            xDpi / 5 + xDpi / 5 / 2 - headerDivider.measuredWidth + shelfIcon.measuredWidth / 2
                        headerDivider.x = x.toFloat()
                        headerDivider.y = (yDpi - App.dpToPx(this, 59f).toInt()).toFloat()
                        headerDivider.visibility = View.VISIBLE
                    }

                    val params3 = drawableBottom.layoutParams as LinearLayout.LayoutParams
                    // Places the lower arrow a third of the tip's width in from the left.
                    params3.leftMargin = headerDivider.measuredWidth / 3
                    drawableBottom.layoutParams = params3
                }

                2 -> {
                    val drawableTop =
                        bannerDivider.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        bannerDivider.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        bannerDivider.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        bannerDivider.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        bannerDivider.findViewById<TextView>(R.id.instruction_alert_text)

                    instructionAlert.text = "開始創作"
                    drawableTop.visibility = View.GONE
                    drawableBottom.visibility = View.VISIBLE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE

                    if (this@MainActivity.app.useAltLayout) {
                        shelfIcon.measure(0, 0)
                        bannerDivider.measure(0, 0)
                        // This centres on the third fifth of the width. With a width of 1080 the
                        // base is 432 + 108 = 540.
                        val x =
                            xDpi / 5 * 2 + xDpi / 5 / 2 - arrowImage.measuredWidth / 1 + App.dpToPx(
                                this@MainActivity,
                                2f
                            ).toInt()
                        bannerDivider.x = x.toFloat()
                        bannerDivider.y = (yDpi - App.dpToPx(this, 62f).toInt()).toFloat()
                    } else {
                        shelfIcon.measure(0, 0)
                        bannerDivider.measure(0, 0)
                        val x = xDpi / 5 * 2 + xDpi / 5 / 2 - arrowImage.measuredWidth / 1
                        bannerDivider.x = x.toFloat()
                        bannerDivider.y = (yDpi - App.dpToPx(this, 59f).toInt()).toFloat()
                    }
                    bannerDivider.visibility = View.VISIBLE

                    val params3 = drawableBottom.layoutParams as LinearLayout.LayoutParams
                    // Places the lower arrow a third of the tip's width in from the right, less 1
                    // dp.
                    params3.rightMargin =
                        bannerDivider.measuredWidth / 3 - App.dpToPx(this, 1f).toInt()
                    drawableBottom.layoutParams = params3
                }

                3 -> {
                    val drawableTop =
                        categoryDivider.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        categoryDivider.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        categoryDivider.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        categoryDivider.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        categoryDivider.findViewById<TextView>(R.id.instruction_alert_text)

                    instructionAlert.text = "紀錄您的\n閱讀進度"
                    drawableTop.visibility = View.VISIBLE
                    drawableBottom.visibility = View.GONE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE

                    categoryDivider.measure(0, 0)
                    // Centres the tip on a point 50 dp from the left edge.
                    val x = App.dpToPx(this, 50f).toInt() - categoryDivider.measuredWidth / 2
                    categoryDivider.x = x.toFloat()

                    // getIdentifier returns 0 when the resource is absent, and
                    // getDimensionPixelSize then throws. The catch at the end stops positioning,
                    // leaving the overlay shown.
                    val resourceId =
                        this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                    val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)

                    // The tip sits just below the status bar plus a 56 dp bar.
                    categoryDivider.y = (result + App.dpToPx(this, 56f).toInt()).toFloat()
                    categoryDivider.visibility = View.VISIBLE
                }

                4 -> {
                    val drawableTop =
                        emptyView.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        emptyView.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        emptyView.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        emptyView.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        emptyView.findViewById<TextView>(R.id.instruction_alert_text)

                    instructionAlert.text = "提供您離線\n時閱讀作品"
                    drawableTop.visibility = View.VISIBLE
                    drawableBottom.visibility = View.GONE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE

                    emptyView.measure(0, 0)
                    // Centres the tip on a point 150 dp from the left edge, at the same height as
                    // code 3.
                    val x = App.dpToPx(this, 150f).toInt() - emptyView.measuredWidth / 2
                    emptyView.x = x.toFloat()

                    val resourceId =
                        this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                    val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)

                    emptyView.y = (result + App.dpToPx(this, 56f).toInt()).toFloat()
                    emptyView.visibility = View.VISIBLE
                }

                5 -> {
                    val drawableTop =
                        instructionAlert5.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        instructionAlert5.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        instructionAlert5.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        instructionAlert5.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        instructionAlert5.findViewById<TextView>(R.id.instruction_alert_text)

                    instructionAlert.text = "所有購買與\n收藏的作品"
                    drawableTop.visibility = View.VISIBLE
                    drawableBottom.visibility = View.GONE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE

                    if (this@MainActivity.app.useAltLayout) {
                        instructionAlert5.measure(0, 0)
                        // Centres the tip on a point 250 dp from the left edge, with 2 dp more in
                        // the alternate layout.
                        val x =
                            App.dpToPx(this, 250f).toInt() - instructionAlert5.measuredWidth / 2 + App.dpToPx(
                                this@MainActivity,
                                2f
                            ).toInt()
                        instructionAlert5.x = x.toFloat()

                        val resourceId =
                            this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                        val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)

                        instructionAlert5.y = (result + App.dpToPx(this, 56f).toInt()).toFloat()
                    } else {
                        instructionAlert5.measure(0, 0)
                        val x = App.dpToPx(this, 250f).toInt() - instructionAlert5.measuredWidth / 2
                        instructionAlert5.x = x.toFloat()

                        val resourceId =
                            this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                        val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)
                        instructionAlert5.y = (result + App.dpToPx(this, 56f).toInt()).toFloat()
                    }
                    instructionAlert5.visibility = View.VISIBLE
                }

                6 -> {
                    // The inner container is shown explicitly, and the main text is hidden in
                    // favour of the three separate texts.
                    instructionAlert6.findViewById<RelativeLayout>(R.id.instruction_alert_6)
                        .visibility = View.VISIBLE

                    val drawableTop =
                        instructionAlert6.findViewById<ImageView>(R.id.triangleView_top)
                    val drawableBottom =
                        instructionAlert6.findViewById<ImageView>(R.id.triangleView_bottom)
                    val drawableLeft =
                        instructionAlert6.findViewById<ImageView>(R.id.triangleView_start)
                    val drawableRight =
                        instructionAlert6.findViewById<ImageView>(R.id.triangleView_end)
                    val instructionAlert =
                        instructionAlert6.findViewById<TextView>(R.id.instruction_alert_text)
                    val instructionAlert1 =
                        instructionAlert6.findViewById<TextView>(R.id.instruction_alert_text1)
                    val instructionAlert2 =
                        instructionAlert6.findViewById<TextView>(R.id.instruction_alert_text2)
                    val instructionAlert3 =
                        instructionAlert6.findViewById<TextView>(R.id.instruction_alert_text3)

                    instructionAlert.visibility = View.GONE
                    instructionAlert.text = ""
                    instructionAlert1.text = "點按"
                    instructionAlert2.text = "將"
                    instructionAlert3.text = "作品加入離\n線書櫃"

                    drawableTop.visibility = View.VISIBLE
                    drawableBottom.visibility = View.GONE
                    drawableLeft.visibility = View.GONE
                    drawableRight.visibility = View.GONE

                    if (this@MainActivity.app.useAltLayout) {
                        instructionAlert6.measure(0, 0)
                        // Right-aligned with a 20 dp gap, 24 dp in the other branch.
                        val x = xDpi - instructionAlert6.measuredWidth - App.dpToPx(this, 20f).toInt()
                        instructionAlert6.x = x.toFloat()

                        val resourceId =
                            this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                        val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)

                        // Below the status bar by 56 + 15 + 75 = 146 dp, against 56 + 66 = 122 dp
                        // in the other branch.
                        val y = result + App.dpToPx(this, 56f).toInt() + App.dpToPx(this, 15f).toInt() + App.dpToPx(
                            this,
                            75f
                        ).toInt()
                        instructionAlert6.y = y.toFloat()
                    } else {
                        instructionAlert6.measure(0, 0)
                        val x =
                            xDpi - instructionAlert6.measuredWidth - App.dpToPx(this, 24f).toInt()
                        instructionAlert6.x = x.toFloat()

                        val resourceId =
                            this@MainActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
                        val result = this@MainActivity.resources.getDimensionPixelSize(resourceId)

                        val y = result + App.dpToPx(this, 56f).toInt() + App.dpToPx(this, 66f).toInt()
                        instructionAlert6.y = y.toFloat()
                    }
                    instructionAlert6.visibility = View.VISIBLE

                    val params5 = drawableBottom.layoutParams as LinearLayout.LayoutParams
                    params5.leftMargin =
                        instructionAlert6.measuredWidth / 3 + App.dpToPx(this, 1f).toInt()
                    params5.bottomMargin = -App.dpToPx(this, 1f).toInt()
                    drawableTop.layoutParams = params5
                }
            }
        } catch (e: Exception) {
            // Any failure above, such as a missing view or a layout-params cast, is printed and
            // does not propagate.
            e.printStackTrace()
        }
    }

    /**
     * Clears every WebView cookie whatever the result code is. The null callback means no
     * completion notice is requested.
     */
    open class ClearCookiesCallback : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
        }
    }

    inner class DataRefreshCallback : ClearCookiesCallback() {
        override fun onActivityResult(result: ActivityResult) {
            // Calls super first, so cookies are cleared on every result before the data refresh is
            // started.
            super.onActivityResult(result)
            app.refreshData()
        }
    }

    class ChartJsInterface {
        @JavascriptInterface
        fun markLineChartOptions(): String {
            val sb = StringBuilder()
            return sb.toString()
        }

        @JavascriptInterface
        fun getLineChartOptions(): String {
            return markLineChartOptions()
        }

        @JavascriptInterface
        fun showToast1(message: String?) {}
    }

    inner class ContentLoadTask constructor(
        context: MainActivity,
        mediaTitle: String,
        productCode: String,
        sourceTag: String,
        requestType: String,
        priceText: String,
        statusLabel: String,
        errorText: String,
        sortOrder: Int
    ) : HttpPostTask(context) {
        var downloadIndex: Int = 0
        lateinit var mediaArray: JSONArray
        lateinit var mediaUids: Array<String>
        lateinit var mediaUrls: Array<String>
        lateinit var downloadRunnable: MediaDownloadRunnable
        val mediaTitle: String = mediaTitle
        val productCode: String = productCode
        val sourceTag: String = sourceTag
        val requestType: String = requestType
        val sortOrder: Int = sortOrder
        val priceText: String = priceText
        val statusLabel: String = statusLabel
        val errorText: String = errorText
        override fun onPostExecute(result: PostResult) {
            val type = requestType
            // Dismissed before parsing, so the dialog closes even when the response later fails to
            // parse.
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }

            val success = result.success
            val activity = this@MainActivity

            try {

                // A null response throws here and is caught below, so the only visible effect is
                // the dismissed dialog.
                var response = result.response!!

                // Each branch does two passes. The regex form matches real CR LF characters, and
                // the plain form matches the escaped text backslash-r backslash-n inside the JSON
                // string. Type "1" and any unlisted type keep breaks as "<BR>", while "2" and "3"
                // drop them. For example, with type "1" the escaped text a\r\nb becomes a<BR>b.
                response = if (type == "1") {
                    response.replace("\\r\\n".toRegex(), "<BR>")
                        .replace("\\r\\n", "<BR>")
                } else if (type == "2") {
                    response.replace("\\r\\n".toRegex(), "")
                        .replace("\\r\\n", "")
                } else if (type == "3") {
                    response.replace("\\r\\n".toRegex(), "")
                        .replace("\\r\\n", "")
                } else {
                    response.replace("\\r\\n".toRegex(), "<BR>")
                        .replace("\\r\\n", "<BR>")
                }

                // Runs after the CR LF handling above, because each "\r\n" pair contains "\n" and
                // would otherwise leave a stray "\r" before "<p>". The regex turns three real
                // newlines into "</p>", and the plain replace turns each two-character escape
                // backslash-n in the JSON text into "<p>".
                response = response.replace("\\n\\n\\n".toRegex(), "</p>").replace(
                    "\\n",
                    "<p>"
                )

                // Removes any real CR LF still left before parsing. A missing "content" or
                // "status" key makes get throw JSONException, and the catch below then ends the
                // handler without a toast.
                val json = JSONObject(response.replace("\\r\\n".toRegex(), ""))

                val content = json.get("content").toString()

                val content2 = App.formatContent(content)
                json.remove("content")
                json.put("content", content2)

                val loginCookie = activity.app.loginCookie
                // A null or empty login cookie counts as a guest.
                val userLabel = if (loginCookie != null && loginCookie != "") {
                    activity.app.userId
                } else {
                    "GUEST"
                }

                // The status is compared as a string, so both a numeric 200 and the text "200"
                // pass. Any other status shows the toast, and nothing further is done.
                if (json.get("status").toString().equals("200")) {

                    mediaArray = json.getJSONArray("media")
                    if (mediaArray.length() > 0) {

                        // Both arrays are sized to the media count and share the index i, so uid i
                        // belongs with url i.
                        mediaUids = Array(mediaArray.length()) { "" }
                        mediaUrls = Array(mediaArray.length()) { "" }

                        for (i in 0 until mediaArray.length()) {
                            mediaUids[i] = mediaArray.getJSONObject(i).getString("media_uid")
                            mediaUrls[i] = mediaArray.getJSONObject(i).getString("media_url")

                            // Relative image paths get the store's base URL
                            val dcStoreIndex = mediaUrls[i].indexOf("work_articles_img/")
                            if (dcStoreIndex != -1) {

                                val isDcstore = mediaUrls[i].substring(dcStoreIndex - 8, dcStoreIndex)

                                if (!isDcstore.equals("dcstore/") && !mediaUrls[i].substring(0, 4).equals("http")) {
                                    mediaUrls[i] = "https://store.example/dcstore/" + mediaUrls[i]
                                }
                            }
                        }


                        Log.d("MainActivity", "20180625 漫畫下載內文圖片方式，總下載次數 " + mediaArray.length())
                        // Reset before the runnable is posted. By this point mediaUids and
                        // mediaUrls are fully filled.
                        downloadIndex = 0
                        // Handler() binds to the looper of the calling thread, and onPostExecute
                        // runs on the main thread, so the runnable runs there too. The 100 ms
                        // delay lets this callback return before it starts.
                        val handler2 = Handler()
                        downloadRunnable = MediaDownloadRunnable(
                            this,
                            userLabel,
                            handler2,
                            json
                        )
                        handler2.postDelayed(downloadRunnable, 100)


                    } else {

                        // With an empty media array no download is scheduled, and the parsed JSON
                        // goes straight to onDownloadProgress.
                        Log.d("MainActivity", "20180417 media 沒圖片")
                        onDownloadProgress(
                            this@MainActivity,
                            json,
                            userLabel,
                            mediaTitle,
                            productCode,
                            priceText,
                            statusLabel,
                            errorText,
                            sortOrder,
                            sourceTag
                        )
                    }
                } else {

                    Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show()

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
