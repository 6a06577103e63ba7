/*
 * Base activity that sends Firebase Analytics (GA4) events. onCreate fetches the App and the
 * FirebaseAnalytics instance, and the track methods then log custom events, screen views and
 * login-status user properties through it. Screen views and restorePrevScr record the current
 * screen in Analytics2.prevScrPara, whose name becomes the next screen's previous page.
 * setDefaultParams turns a screen's AnalyticsEvent, the clock, the login method and the device id
 * into default event parameters that are attached to later events. Most lifecycle overrides are
 * final and only delegate to super.
 */
package app.analytics

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Window
import com.google.firebase.analytics.FirebaseAnalytics
import com.galmebex.ccstore.app.App
import datetime.DateFormats
import app.log.ErrorLogger
import app.tracking.EventParam
import app.tracking.Analytics2
import app.tracking.AnalyticsEvent
import app.log.Logger2
import app.log.LogFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

abstract class BaseActivity: ActivityBase()
{
    /**
     * Simple name of the runtime subclass, so log lines name the concrete screen rather than
     * BaseActivity.
     */
    val tag: String = javaClass.simpleName
    
    /**
     * Set in onCreate and again in onResume; any method that reads it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: App
    /**
     * Null until onCreate; every send below goes through a safe call, so events sent before then
     * are silently dropped.
     */
    var analytics: FirebaseAnalytics? = null
    
    /**
     * The three ActivityBase hooks are fixed as empty and final, so subclasses of this activity
     * cannot attach work to them.
     */
    final override fun onCreateHook() {}
    
    final override fun onStartHook() {}
    
    final override fun onResumeHook() {}
    
    /**
     * Builds one Bundle from the non-null params, each writing itself in through putTo, and logs
     * it under the given event name. A null param is skipped with a debug log rather than failing
     * the event, and the lifecycle check only logs and never blocks sending.
     */
    fun trackEvent(event: String, vararg kv: EventParam<*>?) {
        checkLifecycle()
        val bundle = Bundle()
        for (each in kv) {
            if (each != null) {
                each.putTo(bundle)
            } else {
                Logger2.d("AbsBaseAct.prvGa4Event(): kv == null")
            }
        }
        analytics?.let {
            it.logEvent(event, bundle)
        }
    }
    
    /**
     * Treats a null or empty cookie as logged out. When logged in, the account (empty if null)
     * becomes both the GA user id and custom_user_id; an empty account with a cookie is logged as
     * an error but is still sent as an empty string. auth_type gets the matching status label.
     */
    fun trackLoginStatus() {
        val accountNum: String?
        val loginStatus: String
        val gaUserId: String?
        val cookieum = app.cookie
        if (cookieum == null || cookieum.isEmpty()) {
            accountNum = null
            // Logged out clears both the user id and custom_user_id with a real null.
            gaUserId = null
            loginStatus = "未登入"
        } else {
            accountNum = app.account.orEmpty()
            if (accountNum.isEmpty()) {
                Logger2.error("$tag.ga4LoginStatus(): userId.isEmpty()")
                Logger2.error("$tag.ga4LoginStatus(): mApp.getMemberAccount() = ${app.account}")
                Logger2.error("$tag.ga4LoginStatus(): mApp.getCookieum2() = ${app.cookie}")
            }
            gaUserId = accountNum
            loginStatus = "已登入"
        }
        setUserProperty("custom_user_id", accountNum)
        setUserProperty("auth_type", loginStatus)
        analytics?.let {
            it.setUserId(gaUserId)
        }
    }
    
    /**
     * Send screen view event to ga4,
     * update the previous screen parameters.
     */
    fun trackScreen(para: AnalyticsEvent) {
        checkLifecycle()
        // Passes this activity's own app and analytics, so the previous-screen record is updated
        // even when analytics is null.
        sendScreenView(app, analytics, para)
    }
    
    /**
     * Send screen view event to ga4 with additional event data (kv),
     * update the previous screen parameters.
     */
    fun trackScreenWithParams(para: AnalyticsEvent, vararg kv: EventParam<*>?) {
        checkLifecycle()
        sendScreenView(app, analytics, para, *kv)
    }
    
    /**
     * The values are computed once, at this call, so custom_time and the other clock fields
     * reflect this moment rather than each later event.
     */
    fun applyDefaultParams(para: AnalyticsEvent) {
        setDefaultParams(analytics, app, para)
    }
    
    /**
     * Finishes the activity directly instead of calling super, which skips the default back
     * handling.
     */
    override fun onBackPressed() {
        finish()
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clear title bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // Requires the application class to be App; otherwise the cast throws ClassCastException.
        app = application as App
        analytics = FirebaseAnalytics.getInstance(this)
    }
    
    final override fun onDestroy() {
        super.onDestroy()
    }
    
    final override fun onPause() {
        super.onPause()
    }
    
    final override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }
    
    override fun onResume() {
        super.onResume()
        app = application as App
    }
    
    final override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
    }
    
    override fun onStart() {
        super.onStart()
    }
    
    override fun onStop() {
        super.onStop()
    }
    
    /**
     * Sets every page, category and clock key to null, which removes them from the Firebase
     * default parameters. Only login_method and, when an id is found, device_id keep values.
     */
    fun setPurchaseDebugParams() {
        val defaultParas = Bundle()
        defaultParas.putString("event_category", null)
        defaultParas.putString("custom_page_url", null)
        defaultParas.putString("custom_previous_page", null)
        defaultParas.putString("content_group", null)
        
        // Note: Default paras <cat>: "cat 0 > cat 1 > cat 2 > cat 3"
        defaultParas.putString("cat", null)
        defaultParas.putString("cat_0", null)
        defaultParas.putString("cat_1", null)
        defaultParas.putString("cat_2", null)
        defaultParas.putString("cat_3", null)
        defaultParas.putString("cat_4", null)
        
        // Note: Requirement of current date and time
        defaultParas.putString("custom_date", null)
        defaultParas.putString("custom_week_of_year", null)
        defaultParas.putString("custom_day_of_week", null)
        defaultParas.putString("custom_time", null)
        defaultParas.putString("custom_hour", null)
        defaultParas.putString("custom_timezone", null)
        defaultParas.putString("custom_parts_of_day", null)
        
        // Note: Requirement of login method and status
        defaultParas.putString("login_method", app.loginMethod())
        
        // Cached Firebase id, else the one saved in the shared preferences
        val idStore = app.idStore
        // Same lookup as in setDefaultParams: the cached id first, then the "firebaseId" key of
        // the "ccStore" preferences, whose holder is created on demand.
        var devId: String? = idStore.savedFirebaseId
        if (devId == null) {
            val idApp = idStore.app
            if (idApp.sharePref == null) {
                Logger2.error("getSharePref(): mSharePref == null")
                idApp.sharePref = idApp.getSharedPreferences("ccStore", Context.MODE_PRIVATE)
            }
            devId = idApp.sharePref!!.getString("firebaseId", null)
        }
        // A missing id leaves device_id out instead of writing null, so a device_id default set
        // earlier is not cleared.
        if (devId != null) {
            defaultParas.putString("device_id", devId)
        } else {
            Logger2.error("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
            Logger2.error("ga4SetDefParaPurchaseDebug(): devId == null")
        }

        analytics?.let {
            it.setDefaultEventParameters(defaultParas)
        }
    }
    
    fun setUserProperty(key: String, value: String?) {
        analytics?.let {
            it.setUserProperty(key, value)
        }
    }
    
    // Logs the current lifecycle flags when the activity is not resumed
    fun checkLifecycle() {
        // Bit 4 is read as the resumed flag. When it is clear, the set bits are turned into names
        // for the error log (1 is ON_CREATE, 2 is ON_START, 0 is ON_NONE); for example, flags 3
        // logs ON_CREATE and ON_START. It only logs, and callers carry on.
        if ((lifecycleFlags and 4) != 4) {
            val names = LogFormatter()
            val flags = lifecycleFlags
            if (flags == 0) {
                names.add("ON_NONE")
            } else {
                if ((flags and 1) == 1) {
                    names.add("ON_CREATE")
                }
                if ((lifecycleFlags and 2) == 2) {
                    names.add("ON_START")
                }
                if ((lifecycleFlags and 4) == 4) {
                    names.add("ON_RESUME")
                }
            }
            Logger2.error("$tag.prvChkLifeCycle(): Wrong lifecycle: $lifecycleFlags - $names")
        }
    }
    
    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }
    
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
    
    companion object {

        /**
         * Make the given screen the previous screen (its previous page being the current previous screen)
         * and apply its default parameters.
         */
        fun restorePrevScr(analytics: FirebaseAnalytics?, app: App, prevScrPara: AnalyticsEvent?) {
            // A null screen is reported and the existing previous screen is kept, but the defaults
            // are still reapplied for that kept screen.
            if (prevScrPara == null) {
                ErrorLogger.report("Ga4.restorePrevScr(): prevScrPara == null")
            } else {
                // Order matters: previousPage must be read from the old record before it is
                // replaced. For example, restoring screen B while A is recorded sets
                // B.previousPage to A's name.
                prevScrPara.previousPage = Analytics2.prevScrPara.screenName
                Analytics2.prevScrPara = prevScrPara
            }
            setDefaultParams(analytics, app, Analytics2.prevScrPara)
        }

        /**
         * Send screen view event to ga4 with/without additional event data (kv),
         * update the previous screen parameters.
         */
        fun sendScreenView(app: App, analytics: FirebaseAnalytics?, para: AnalyticsEvent, vararg kv: EventParam<*>?) {
            val bundle = Bundle()
            
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, para.screenName)
            // Null params are skipped silently here, unlike trackEvent, which logs them.
            for (each in kv) {
                when {
                    each != null -> each.putTo(bundle)
                    else -> continue
                }
            }
            
            val tag1 = FirebaseAnalytics.Event.SCREEN_VIEW
            analytics?.let {
                it.logEvent(tag1, bundle)
            }
            // Recorded even when analytics is null, so the previous-page chain advances whether or
            // not the event was sent. This method does not set para.previousPage or apply default
            // parameters.
            Analytics2.prevScrPara = para
        }
        
        fun setDefaultParams(analytics: FirebaseAnalytics?, app: App, para: AnalyticsEvent) {
            /************************************************************************************
             * Default parameters
             ***********************************************************************************/
            val defaultParas = Bundle()
            
            defaultParas.putString("event_category", para.eventCategory)
            defaultParas.putString("custom_page_url", para.screenName)
            defaultParas.putString("custom_previous_page", para.previousPage)
            defaultParas.putString("content_group", para.contentGroup)
            
            // Note: Default paras <cat>: "cat 0 > cat 1 > cat 2 > cat 3"
            val category = para.category
            // The joined cat string always holds cat0 to cat2 and adds cat3 only when it is
            // non-null, while cat4 is sent only on its own key. For example, A, B, C and null give
            // "A > B > C", and a cat3 of D gives "A > B > C > D".
            val cat_1 = category.cat1
            val cat_2 = category.cat2
            var cat = "${category.cat0} > $cat_1 > $cat_2"
            val cat_3 = category.cat3
            if (cat_3 != null)
                cat += " > $cat_3"
            defaultParas.putString("cat", cat)
            defaultParas.putString("cat_0", category.cat0)
            defaultParas.putString("cat_1", cat_1)
            defaultParas.putString("cat_2", cat_2)
            defaultParas.putString("cat_3", cat_3)
            defaultParas.putString("cat_4", category.cat4)
            
            // Note: Requirement of current date and time
            val now: Calendar = Calendar.getInstance()
            // All clock fields are read from one Calendar snapshot, so the date, time, hour and
            // part of day agree with each other.
            defaultParas.putString("custom_date", DateFormats.DATE_FORMATTER_YYYYMMDD_DASH.sdf.format(now.time))
            // For example, week 14 yields "week 14"; the day name is in English whatever the
            // device locale, such as "Monday".
            defaultParas.putString("custom_week_of_year", "week ${now.get(Calendar.WEEK_OF_YEAR)}")
            defaultParas.putString("custom_day_of_week", SimpleDateFormat("EEEE", Locale.ENGLISH).format(now.time))
            defaultParas.putString("custom_time", DateFormats.DATE_FORMATTER_HHMMSS_24.sdf.format(now.time))
            // Zero-padded 24-hour hour, for example 7 gives "07".
            defaultParas.putString("custom_hour", String.format("%02d", now.get(Calendar.HOUR_OF_DAY)))
            // Short standard-time name of the device zone; any exception is reported and the
            // parameter is then sent as null.
            val timeZone: String? = try {
                TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            } catch (e: Exception) {
                ErrorLogger.report("CustDate.timeZone(): e = $e")
                null
            }
            defaultParas.putString("custom_timezone", timeZone)
            val hour = now.get(Calendar.HOUR_OF_DAY)
            // Hours 5-11 are Morning, 12-17 Afternoon and 18-21 Evening, while 22, 23 and 0-4 fall
            // to Night; for example, hour 22 gives Night. Values outside 0-23 are reported but
            // still labelled Night.
            val partsOfDay = when (hour) {
                in 5..11 -> "Morning"
                in 12..17 -> "Afternoon"
                in 18..21 -> "Evening"
                else -> {
                    if (hour > 23 || hour < 0) {
                        ErrorLogger.report("partsOfDate(): Invalid hours <$hour>")
                    }
                    "Night"
                }
            }
            defaultParas.putString("custom_parts_of_day", partsOfDay)
            
            // Note: Requirement of login method and status
            defaultParas.putString("login_method", app.loginMethod())

            // Cached Firebase id, else the one saved in the shared preferences
            val idStore = app.idStore
            var devId: String? = idStore.savedFirebaseId
            if (devId == null) {
                val idApp = idStore.app
                // Creates the preferences holder if it was never set, and the !! on the next read
                // depends on that assignment.
                if (idApp.sharePref == null) {
                    Logger2.error("getSharePref(): mSharePref == null")
                    idApp.sharePref = idApp.getSharedPreferences("ccStore", Context.MODE_PRIVATE)
                }
                devId = idApp.sharePref!!.getString("firebaseId", null)
            }
            if (devId != null) {
                defaultParas.putString("device_id", devId)
            } else {
                Logger2.error("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!")
                Logger2.error("ga4SetDefPara(): devId == null")
                Logger2.error("ga4SetDefPara(): para.getScreenName() = ${para.screenName}")
            }
            
            // With a null analytics the defaults are not applied, but everything above is still
            // computed and logged.
            analytics?.setDefaultEventParameters(defaultParas)
        }
    }
}
