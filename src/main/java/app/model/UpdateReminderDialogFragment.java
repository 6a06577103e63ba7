/*
 * Shows an update prompt driven by a remote JSON config. show() does not display anything itself.
 * It loads the "reminderData" preferences, and if the stored remind-later time has passed, it
 * starts ConfigFetchTask with the "configUrl" argument and any skipped version. When the config
 * qualifies, the task copies its texts and options into this fragment and adds the fragment
 * through the saved FragmentManager, which builds the dialog in onCreateDialog. Whenever no dialog
 * results, and again on dismissal, MainActivity's delayed start task is posted through the
 * callback. context, callback and the arguments must be set before show.
 */
package app.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;

import androidx.core.graphics.ColorUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateReminderDialogFragment extends DialogFragment {
    /**
     * Callers cast this to MainActivity.UpdateReminderListener in onDismiss, show and
     * onPostExecute, so only that implementation works.
     */
    public interface ReminderCallback {
    }

    @SuppressWarnings("ConstantConditions")
    public  ReminderCallback callback;
    /**
     * Preference file name. versionKey holds a skipped version code; clickDateKey holds the epoch
     * millis before which no fetch happens.
     */
    public final String prefsNameKey = "reminderData";
    public final String versionKey = "reminderVersion";
    public final String clickDateKey = "reminderClickDate";
    /**
     * Must be set before show, which opens the preferences through it.
     */
    public  Context context;

    public   String title;
    public  String body;
    public  String updateNowLabel = "立即更新"; // 立即更新按鈕
    public  String remindLaterLabel = "下次再說"; // 下次再說按鈕
    public  String skipLabel = "不再提醒"; // 不再提醒按鈕
    public  SharedPreferences prefs;

    /**
     * Opened by the positive button; while null, tapping that button does nothing.
     */
    public  String downloadUrl = null;
    /**
     * Compared with the config's support_SDK_level. At 0, the prompt appears only when that
     * minimum is 0 or less.
     */
    public  int sdkLevel = 0;
    public  int remindDays = 1;
    public  int dialogVersionCode;
    /**
     * Chooses the extra buttons: 1 gives remind-later and skip, 2 gives remind-later only, 3 gives
     * skip only, and any other value gives just update-now.
     */
    public  int selectorType = 1;
    public String tag;
    /**
     * Held here because setCancelable is overridden to only record it; onStart applies it to the
     * dialog.
     */
    public  boolean cancelable = false;
    /**
     * -1 serves as "no theme". onStart and onResume then skip button coloring and the positive
     * button's click handler.
     */
    public  int themeColor = -1;

    /**
     * Saved by show so onPostExecute can add this fragment later.
     */
    public FragmentManager fragmentManager;

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        int selectorType = this.selectorType;
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The cases have no breaks. Types 1 and 2 fall through to case 3, and the check there
        // keeps type 2 from also getting the skip button.
        switch (selectorType) {
            case 2:
            case 1:

                builder.setNegativeButton(remindLaterLabel, new RemindLaterClickListener(this));

            case 3:
                if(selectorType != 2) {
                    builder.setNeutralButton(skipLabel, new SkipVersionClickListener(this));
                }
        }

        // The listener is null here. With a themeColor set, onResume replaces the button's own
        // click listener, which keeps the dialog open instead of dismissing it.
        builder.setPositiveButton(updateNowLabel, null);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // The title takes themeColor. The cover layout takes the same color with alpha 76 of 255,
        // about 30% opacity.
        View dialogView = layoutInflater.inflate(R.layout.dialog_update_reminder, null);
        ((TextView) dialogView.findViewById(R.id.reminder_title)).setText(title);
        ((TextView)dialogView.findViewById(R.id.reminder_title)).setTextColor(themeColor);
        ((TextView) dialogView.findViewById(R.id.reminder_content)).setText(body);
        ((LinearLayout)dialogView.findViewById(R.id.reminder_cover_layout)).setBackgroundColor(ColorUtils.setAlphaComponent(themeColor, 76));

        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialogInt) {
        // Lets MainActivity continue its deferred start 100 ms after the prompt closes, whichever
        // button closed it.
        super.onDismiss(dialogInt);
        if (callback != null) {
            MainActivity.UpdateReminderListener listener = (MainActivity.UpdateReminderListener) callback;
            Handler handler = listener.mainActivity.handler;
            MainActivity mainActivity = listener.mainActivity;
            handler.postDelayed(mainActivity.delayedStartTask, 100L);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment shows no dialog.
        if (dialog == null || !(dialog instanceof AlertDialog)) return;

        // Without a themeColor, the builder's null listener remains, so update-now only dismisses.
        if (themeColor == -1) return;

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored until both a URL and a version code are known, and the dialog
                // stays open either way.
                if (downloadUrl == null || dialogVersionCode == 0) return;

                SharedPreferences preferences = prefs;

                // ACTION_VIEW hands the URL to whatever app handles it. The dialog is not
                // dismissed.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(downloadUrl));
                startActivity(intent);
            }
        });
    }

    @Override
    public final void onStart() {
        // super.onStart shows the dialog, so its buttons can only be styled after this call.
        super.onStart();
        Dialog dialog = getDialog();

        if (!(dialog instanceof AlertDialog)) return;

        if (themeColor == -1) return;

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(themeColor);
        // Dialog.setCancelable controls whether the back key closes the prompt.
        getDialog().setCancelable(cancelable);
    }

    /**
     * Does not call DialogFragment's version, which leaves the flag to onStart.
     */
    @Override
    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {

        // super.show is never called. The fragment only appears when ConfigFetchTask adds it with
        // this manager and tag.
        this.fragmentManager = fragmentManager;
        this.tag = tag;

        prefs = context.getSharedPreferences(prefsNameKey, Context.MODE_PRIVATE);
        if (prefs != null) {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            // A missing click date reads as 0, the epoch, so the first run always fetches.
            calendar1.setTimeInMillis(prefs.getLong(clickDateKey, 0));
            calendar2.setTime(new Date());
            // The fetch runs once now is later than the stored time. After remind-later with 1
            // day, the fetch is skipped for a day and the start task is posted at once instead.
            if (calendar2.after(calendar1)) {
                (new ConfigFetchTask(this, getArguments().getString("configUrl"), prefs.getInt(versionKey, 0))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }
        }

        // No fetch was started, so MainActivity continues without a prompt.
        if (callback != null) {
            MainActivity.UpdateReminderListener listener = (MainActivity.UpdateReminderListener) callback;
            Handler handler = listener.mainActivity.handler;
            MainActivity mainActivity = listener.mainActivity;
            handler.postDelayed(mainActivity.delayedStartTask, 100L);
        }
    }

    /**
     * An inner class, so it writes the outer fragment's fields and reads its callback, manager and
     * tag.
     */
    public final class ConfigFetchTask extends AsyncTask<Void, Void, JSONObject> {

        public String configUrl = null;
        public final int localVersionCode;
        @NonNull
        public final Fragment target;

        public ConfigFetchTask(@NonNull Fragment target, String configUrl, int versionCode) {
            this.target = target;

            this.configUrl = configUrl;
            // With no skipped version stored, the fixed 76 is the baseline. Otherwise the skipped
            // code is, and the server version must exceed it.
            this.localVersionCode = versionCode == 0 ? 76 : versionCode;
        }

        @Override
        protected final JSONObject doInBackground(Void... voids) {
            // Runs on AsyncTask's thread pool, off the main thread.
            int localVersionCode = this.localVersionCode;
            String configUrl = this.configUrl;
            if (configUrl != null) {
                // A new client per fetch, with a 10-second connect timeout.
                OkHttpClient httpClient = (new OkHttpClient.Builder()).connectTimeout(10L, TimeUnit.SECONDS).build();
                Request request = (new Request.Builder()).url(configUrl).build();
                try {
                    // A synchronous call, wrapped by Firebase Performance for network tracing.
                    Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
                    ResponseBody body = response.body();
                    if (body != null) {
                        String data = body.string();
                        // A body that is not a JSON object throws, and the catch returns null.
                        JSONObject jsonData = new JSONObject(data);


                        Log.d("20190125", "20190125 版本更新模組 --------------------------------------");
                        // These logs call getInt directly, so a config lacking "versionCode" or
                        // "support_SDK_level" throws here and yields null.
                        Log.d("20190125", "20190125 版本更新模組 架上 APP 的版本號 : " + jsonData.getInt("versionCode"));
                        Log.d("20190125", "20190125 版本更新模組 手機 APP 的版本號 : " + localVersionCode);
                        Log.d("20190125", "20190125 版本更新模組 架上版 > 手機板 : " + (jsonData.getInt("versionCode") > localVersionCode));

                        Log.d("20190125", "20190125 版本更新模組 --------------------------------------");
                        Log.d("20190125", "20190125 版本更新模組 手機 APP 的 SDK 版本號 : " + sdkLevel);
                        Log.d("20190125", "20190125 版本更新模組 架上的 SDK 最低支援版本號 : " + jsonData.getInt("support_SDK_level"));
                        Log.d("20190125", "20190125 版本更新模組 APP 的 SDK 版本號 >= SDK 最低支援版本號 : " + ( sdkLevel >= jsonData.getInt("support_SDK_level")));


                        Log.d("20190125", "20190125 版本更新模組 --------------------------------------");

                        // Example: local 76, server 80, status "on", sdkLevel 5 against a minimum
                        // of 3 returns the config. Server 76 or a minimum of 6 returns null.
                        if (jsonData.has("status") && jsonData.getString("status").equals("on") && jsonData.has("versionCode") && jsonData.getInt("versionCode") > localVersionCode && jsonData.has("support_SDK_level") && sdkLevel >= jsonData.getInt("support_SDK_level")) {

                            Log.d("20190125", "20190125 版本更新模組 條件成立 ===> 出現更新提醒視窗");
                            Log.d("20190125", "20190125 版本更新模組 --------------------------------------");
                            return jsonData;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void onPostExecute(JSONObject result) {
            // Runs on the main thread, so it may touch fragments and fields.
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // "title" and "body" are required. If "title" is missing, the fields after it
                    // are not read either and keep their defaults, yet the dialog is still added
                    // below.
                    title = result.getString("title");
                    body = result.getString("body");

                    // Optional fields fall back to 1 day, selector type 1 and version 0.
                    remindDays = result.optInt("day", 1);
                    selectorType = result.optInt("selector_type", 1);
                    dialogVersionCode = result.optInt("versionCode", 0);

                    Log.d("20190125", "20190125 版本更新模組 dialog_versionCode : " + dialogVersionCode);
                    Log.d("20190125", "20190125 版本更新模組 --------------------------------------");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                @SuppressLint("CommitTransaction")
                FragmentManager fragmentManager = UpdateReminderDialogFragment.this.fragmentManager;
                // Adding the fragment makes DialogFragment create and show the dialog.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                String key = tag;
                // target is this fragment, as passed from show.
                Fragment fragment = target;
                fragmentTransaction.add(fragment, key);
                // The task can finish after the activity saved its state, where commit would
                // throw.
                fragmentTransaction.commitAllowingStateLoss();

            } else if (callback != null) {
                MainActivity.UpdateReminderListener listener = (MainActivity.UpdateReminderListener) callback;
                Handler handler = listener.mainActivity.handler;
                MainActivity mainActivity = listener.mainActivity;
                handler.postDelayed(mainActivity.delayedStartTask, 100L);
            }
        }
    }

}
