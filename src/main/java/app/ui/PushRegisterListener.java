/*
 * Handles completion of a push-token fetch. It takes the token, then fetches the Firebase
 * Installations ID, and registers both with PushManager under the current account. The
 * pushManagerStatus preference key "data" gates registration, and it is also skipped unless
 * READ_PHONE_STATE is granted. Each step sits in its own try, so failures are printed, not thrown.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.net.URLEncoder;

import com.galmebex.tools.pushmodule.PushManager;

public final class PushRegisterListener implements OnCompleteListener<String> {
    public final MainActivity activity;

    public PushRegisterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        try {
            if (!task.isComplete() && !task.isSuccessful()) return;
            // getResult throws when the task failed, and the outer catch absorbs that.
            final String refresh_Token = task.getResult();

            // The installation ID is requested only after the token is known, so both reach
            // registration together; inside the lambda, this still refers to the listener, so
            // this.activity is its MainActivity.
            FirebaseInstallations.getInstance().getId().addOnCompleteListener(idTask -> {
                try {
                    if (!idTask.isComplete() && !idTask.isSuccessful()) return;
                    final String FIS_Token = idTask.getResult();
                    Activity activity = App.currentActivity;
                    SharedPreferences sharedPreferences = this.activity.getSharedPreferences("pushManagerStatus", Context.MODE_PRIVATE);
                    SharedPreferences.Editor pushStatusEditor = sharedPreferences.edit();
                    // A missing key reads as "false", so a fresh install registers on its first
                    // completion.
                    String status = sharedPreferences.getString("data", "false");

                    // Any stored value other than "false" skips registration entirely, so
                    // resetting the preference is what allows a new attempt here.
                    if (status.equals("false")) {
                        PushManager pushManager = new PushManager(this.activity);
                        try {
                            String brandAndModel = Build.MANUFACTURER + "," + Build.MODEL;
                            // 僅在已取得讀取電話狀態權限時註冊
                            if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                Log.d("MainActivity", "20180913 強制註冊Push");
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                                    // Sends the messaging token, the installation ID and
                                    // this.activity.app.account to PushManager.
                                    pushManager.PushServiceForFCM_log(this.activity, "YOUR_FIREBASE_PROJECT_ID", refresh_Token, FIS_Token, this.activity.app.account);
                                } else {
                                    pushManager.PushServiceForFCM_log(this.activity, "YOUR_FIREBASE_PROJECT_ID", refresh_Token, FIS_Token, this.activity.app.account);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The flag becomes "true" even when the permission is missing or register
                        // throws, so this listener makes no later attempt; both callers attach it
                        // only once the permission is granted, and MainActivity.registerPushToken
                        // registers again at each start whatever the flag says. commit writes
                        // synchronously.
                        pushStatusEditor.putString("data", "true").commit();
                        pushStatusEditor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
