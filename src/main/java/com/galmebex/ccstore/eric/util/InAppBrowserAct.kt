/*
 * Opens URLs in a shared in-app browser activity and sends analytics around it. Both entry points,
 * launchBrowser from MainActivity and UrlHelper.showInBrowser from any Context, first pass the URL
 * through composeUrl, which adds platform=Android to publisher-host URLs that lack it. The
 * activity records the previous screen's analytics settings in onCreate and sends one screen-view
 * event on its first resume. It restores the previous screen in prtOnFinish. Both events are sent
 * only for pages whose host is not the publisher's.
 */
package com.galmebex.ccstore.eric.util

import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsParams
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import com.google.firebase.analytics.FirebaseAnalytics
import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.app.App
import com.galmebex.lib.hybridad.inappbrowser.InAppBrowserActivity
import app.analytics.BaseActivity
import app.log.ErrorLogger

class InAppBrowserAct : InAppBrowserActivity() {
    /**
     * This may be null, so onCreate and both tracking methods check it before using analytics.
     */
    val app = App.instance
    var analyticsConfig: AnalyticsEvent? = null
    var analytics: FirebaseAnalytics? = null
    var shouldTrackView:Boolean = false

    companion object {
        const val defaultCode:Int = 0
        /**
         * Opens through the launcher so that the caller receives the browser's result. The close
         * button uses the white back icon, and the spinner and sharing are turned off.
         */
        fun launchBrowser(act: MainActivity, url: String, launcher: ActivityResultLauncher<Intent>) {
            val fmtUrl:String = UrlHelper.composeUrl(url)
            val p = InAppBrowserActivity.InAppBrowserParameter()
            p.ivCloseImgResRegister.resId = R.drawable.back_indicator_w
            p.setSupportSpinner(false).setAllowShare(false)

            InAppBrowserActivity.launch(act, launcher, fmtUrl, InAppBrowserActivity.PRIMARY_COLOR_WHITE, p)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shouldTrackView = true
        // This is read before this screen sends its own view, so prvGa4RtnSrn can later restore
        // the screen that opened the browser.
        analyticsConfig = Analytics2.prevScrPara

        when(app!=null) {
            // When app is null, analytics stays null.
            true ->  analytics = FirebaseAnalytics.getInstance(this)
            false -> ErrorLogger.log("InAppBrowserAct.onCreate(): app == null")
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is set only in onCreate and cleared here, so returning to the activity later
        // sends no second view, while a recreated activity sends one again.
        if(shouldTrackView) {
            try {
                // Uses the URL loaded at resume time. A URL without a host counts as non-publisher
                // and is tracked, and any exception is logged and skips the event.
                if (!UrlHelper.isPublisherHost(Uri.parse(getUrl()))) {
                    prvGa4SrnVw()
                }
            } catch (e: Exception) { ErrorLogger.log("InAppBrowserAct.prvGa4ScrView(): e = $e")
            }
            shouldTrackView = false
        }
    }

    /**
     * Runs as the browser finishes and mirrors onResume: for non-publisher pages it hands
     * analytics back to the previous screen.
     */
    override fun prtOnFinish(code:Int) {
        try {
            if (!UrlHelper.isPublisherHost(Uri.parse(getUrl()))) {
                prvGa4RtnSrn()
            }
        } catch (e: Exception) { ErrorLogger.log("InAppBrowserAct.prtOnFinish(): e = $e")
        }
    }

    object UrlHelper {
        fun composeUrl(url:String):String {
            // This only logs; a URL that already has a platform parameter keeps it and gets no
            // second one.
            if(url.contains("platform")) {
                Log.w("Alex-W", "************************************************")
                Log.w("Alex-W", "InAppBrowserAct.prvComposeExeUrl(): url.contains(platform)")
                Log.w("Alex-W", "InAppBrowserAct.prvComposeExeUrl(): url = $url")
                Log.w("Alex-W", "************************************************")
            }

            var r = url
            try {
                val mUri = Uri.parse(url)
                // Only publisher hosts get the parameter, and an existing platform value is left
                // as it is. For example, a publisher URL with query id=3 becomes
                // id=3&platform=Android, while other hosts pass through unchanged. If parsing
                // throws, the original string is returned.
                if (UrlHelper.isPublisherHost(mUri) && mUri.getQueryParameter("platform") == null) {
                    r = mUri.buildUpon()
                            .appendQueryParameter("platform", "Android")
                            .build()
                            .toString()
                }
            } catch (e: Exception) { ErrorLogger.log("InAppBrowserAct.showEx(): e = $e")
            }
            return r
        }
        /**
         * Returns true for any subdomain of the publisher host and for the host itself, and the
         * latter case is also logged. A null host gives false and is logged.
         */
        fun isPublisherHost(uri: Uri):Boolean {
            var b = false
            val host = uri.host
            if (host!=null) {
                if (host.endsWith(".publisher.example")) {
                    b = true
                }
                else if(host == "publisher.example") {
                    b = true
                    ErrorLogger.log("InAppBrowserAct.prvIsPublisherHost(): host == PUBLISHER_HOST")
                    ErrorLogger.log("InAppBrowserAct.prvIsPublisherHost(): uri = $uri")
                }
            }
            else {
                b = false
                ErrorLogger.log("InAppBrowserAct.prvIsPublisherHost(): host == null")
                ErrorLogger.log("InAppBrowserAct.prvIsPublisherHost(): uri = $uri")
            }
            return b
        }

        fun showInBrowser(context: Context, url: String) {
            val fmtUrl:String = composeUrl(url)
            val p = InAppBrowserActivity.InAppBrowserParameter()
            p.ivCloseImgResRegister.resId = R.drawable.back_indicator_w
            p.setSupportSpinner(false).setAllowShare(false)

            InAppBrowserActivity.show(context, InAppBrowserAct::class.java, fmtUrl, InAppBrowserActivity.PRIMARY_COLOR_WHITE, p)
        }
    }

    private fun prvGa4SrnVw() {
        if (app == null) {
            ErrorLogger.log("InAppBrowserAct.prvGa4ScrView(): app == null")
            return
        }
        val params = AnalyticsParams("app_other", "in App browser")
        // The event name is the current URL prefixed with Android_, so each page gets its own
        // screen name.
        val inAppBrowseViewEvent:AnalyticsEvent = AnalyticsEvent(
                "Android_${getUrl()}",
                "other_event",
                Analytics2.SITE,
                "範例書店_channel_Android",
                params)
        // Default parameters are applied before the view is sent.
        BaseActivity.setDefaultParams(analytics, app, inAppBrowseViewEvent)
        BaseActivity.sendScreenView(app, analytics, inAppBrowseViewEvent, null)
    }
    private fun prvGa4RtnSrn() {
        if (app == null) {
            ErrorLogger.log("InAppBrowserAct.prtOnFinish(): app == null")
            return
        }
        BaseActivity.restorePrevScr(analytics, app, analyticsConfig)
    }
}
