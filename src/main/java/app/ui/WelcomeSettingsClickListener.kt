/*
 * Opens the welcome event page in the in-app browser. The saved welcome settings JSON is read from
 * shared preferences and parsed into a JsonWelcomeSet. Cookies for its url are then synced, the
 * browser is launched, and the bottom bar icons and labels are restyled. If no JSON is saved or
 * building the entity throws, only an error is logged.
 */
package app.ui

import app.navigation.LogAndDialogHelpers
import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.galmebex.ccstore.MainActivity
import com.galmebex.ccstore.R
import com.galmebex.ccstore.eric.util.InAppBrowserAct

import org.json.JSONException
import org.json.JSONObject

import app.log.Logger2
import entity.JsonWelcomeSet

class WelcomeSettingsClickListener(val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        //---------- 找jsonWelcome ----------
        val cont1 = activity.app.getSharedPreferences("welcome_settings_json", Context.MODE_PRIVATE)
        var jsonWelcomeSet: JsonWelcomeSet? = null
        // The preferences file and the key have the same name. A null here means no value is
        // stored, so nothing opens.
        val cont2 = cont1.getString("welcome_settings_json", null)
        if (cont2 == null) {
            Logger2.error("JsonWelcomeSet.fromPref(): cont == null")
        } else {
            try {
                val welcomeSet = JsonWelcomeSet()
                try {
                    welcomeSet.fromJson(JSONObject(cont2))
                } catch (e: JSONException) {
                    Logger2.error("AbsJsonEntity.fromJsonCont(): getClass().getSimpleName() = " + JsonWelcomeSet::class.java.simpleName)
                    Logger2.error("AbsJsonEntity.fromJsonCont(): e = $e")
                }
                jsonWelcomeSet = welcomeSet
            } catch (e: Exception) {
                LogAndDialogHelpers.logError("JsonWelcomeSet.fromPref(): e = ", e)
            }
        }

        if (jsonWelcomeSet != null) {
            val url = jsonWelcomeSet.url
            // Cookies for the url are synced before the browser is launched with
            // clearCookiesLauncher.
            MainActivity.syncCookies(activity.app, url)
            InAppBrowserAct.launchBrowser(activity, url, activity.clearCookiesLauncher)
            val app = activity.app
            try {
                // All five icons switch to their white drawables. Every label turns black except
                // homeText, which turns orange.
                app.eventIcon.setImageResource(R.drawable.event_white)
                app.homeIcon.setImageResource(R.drawable.store_white)
                app.shelfIcon.setImageResource(R.drawable.reader_white)
                app.createIcon.setImageResource(R.drawable.record_white)
                app.mineIcon.setImageResource(R.drawable.me_white)
                val textColor = ContextCompat.getColor(app, R.color.black)
                app.eventText.setTextColor(textColor)
                app.homeText.setTextColor(ContextCompat.getColor(app, R.color.orange))
                app.shelfText.setTextColor(textColor)
                app.createText.setTextColor(textColor)
                app.mineText.setTextColor(textColor)
            } catch (e2: Exception) {
                // Any failure while restyling is only logged, because the browser has already been
                // launched by this point.
                LogAndDialogHelpers.logError("App.setEventOn(): e = ", e2)
            }

        } else {
            Logger2.error("rlEvent.onClick(): jsonWelcomeSet == null")
        }
    }

}
