/*
 * Builds one notification per push on the "push" channel, titled with the app name and showing the
 * whole message through BigTextStyle. The tap intent relaunches the app's launch activity with the
 * five push values as extras, and auto-cancel removes the notification once it is tapped.
 */
package v4;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galmebex.ccstore.R;

/**
 * Shows an incoming push as a notification. Tapping it opens the launcher activity (MainActivity)
 * with the push extras message, pushId, ext1, ext2 and showimage, which HomeFragment handles.
 */
public class AnimationHandle {
    public final Context context;

    public AnimationHandle(Context context) {
        this.context = context;
    }

    public void show(String message, String pushId, String ext1, String ext2, String showimage) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating one that already exists leaves it as it
        // is, so repeating this call for each push keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("push", "推播", NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("message", message).putExtra("pushId", pushId).putExtra("ext1", ext1)
                .putExtra("ext2", ext2).putExtra("showimage", showimage);
        // The current time in milliseconds, cut to int, serves as both the notification id and the
        // PendingIntent request code. As a result, a new push neither replaces an earlier
        // notification nor rewrites its extras under FLAG_UPDATE_CURRENT.
        int id = (int) System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push")
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(context.getString(R.string.app_name))
                .setContentText(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }
}
