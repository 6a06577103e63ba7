/*
 * Handles notification broadcasts: it reads the notification and book IDs from the intent extras
 * and logs the action. When the action is "notification_cancelled" it dismisses that notification
 * and clears the app's record of it for that book.
 */
package com.galmebex.ccstore.myutil;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.galmebex.ccstore.app.App;

import androidx.core.app.NotificationManagerCompat;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public App app;

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {

            // getInt gives 0 for a missing key; an intent with no extras, or a null action
            // reaching action.equals, throws, and the catch below ends the call with nothing
            // cancelled.
            int notificationId = intent.getExtras().getInt("notificationId");

            Log.d("20180417", "20180417 notificationId : " + notificationId);
            int bookId = intent.getExtras().getInt("bookId");
            Log.d("20180417", "20180417 bookId : " + bookId);
            String action = intent.getAction();

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                Log.d("20180417", "20180417 完成");
            } else if (action.equals("notification_cancelled")) {
                Log.d("20180417", "20180417 移除");
            } else {
                Log.d("20180417", "20180417 ...");
            }

            Log.i("NotificationBroadcastReceiver", "传递过来的Notification的ID是:" + notificationId);
            Log.i("NotificationBroadcastReceiver", "当前收到的Action:" + action);

            if (action.equals("notification_cancelled")) {

                app = (App) FacebookSdk.getApplicationContext();
                NotificationManagerCompat.from(context).cancel(null, notificationId);
                // Stores null under the notification ID rather than removing it; if there is no
                // entry for bookId the resulting exception is swallowed by the catch.
                app.bookNotifications.get(bookId).put(notificationId,null);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
