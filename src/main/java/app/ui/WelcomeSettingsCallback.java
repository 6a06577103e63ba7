/*
 * Handles the welcome settings reply for MainActivity. A non-null reply is parsed, saved to shared
 * preferences and, when refresh is set, applied at once. Its image is then saved on a new thread
 * and the check-in is shown if needed. A null reply or any failure hides the welcome layout.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import app.cover.WelcomeImageSaver;
import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

import org.json.JSONObject;

public final class WelcomeSettingsCallback
        implements OkHttpTask.ResultCallback {

    public final MainActivity activity;
    public final boolean refresh;
    public final Context context;

    public WelcomeSettingsCallback(
            MainActivity activity,
            boolean refresh,
            MainActivity context
    ) {
        this.activity = activity;
        this.refresh = refresh;
        this.context = context;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public final void onResult(String content) {
        MainActivity activity = this.activity;

        try {
            if (content != null) {
                JSONObject jsonObject = new JSONObject(content);
                // commit writes synchronously, so the JSON is stored before the settings are
                // applied. Mode 0 is MODE_PRIVATE.
                activity.getSharedPreferences(
                        "welcome_settings_json",
                        0
                ).edit().putString(
                        "welcome_settings_json",
                        jsonObject.toString()
                ).commit();

                // When refresh is false, the reply is only stored and the screen is not updated
                // from it.
                if (refresh) {
                    activity.applyWelcomeSettings(jsonObject);
                }

                App app = activity.app;
                String imageUrl = jsonObject.getString("imgurl");
                // A missing imgurl throws before the image thread and the check-in start, so the
                // welcome layout is hidden even though the JSON is already saved.
                new Thread(new WelcomeImageSaver(app, imageUrl)).start();

                activity.showCheckinIfNeeded(context);
            } else {
                // A null reply means no content arrived, so the welcome layout is hidden.
                activity.welcomeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogAndDialogHelpers.logError("onCustomPostExecute(): e = ", e);
            activity.welcomeLayout.setVisibility(View.GONE);
        }
    }
}
