/*
 * Builds the push service, hands it a data message with a text, a push id and ext1, and checks
 * that exactly one notification is posted, showing the text and opening MainActivity with the ids
 * carried as extras.
 */
package com.galmebex.ccstore.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    @Test
    public void incomingPushShowsANotificationThatOpensTheAppWithItsExtras() {
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("message", "新章節上架");
        data.putString("push_id", "B12");
        data.putString("ext1", "works");
        // The message is built directly from a Bundle of data keys, so onMessageReceived runs with
        // no Firebase connection.
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新章節上架", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one the notification's PendingIntent wraps, so its component and
        // extras are what a tap on the notification would deliver.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.galmebex.ccstore.MainActivity", opened.getComponent().getClassName());
        // "push_id" arrives as "pushId", which the home page reads with ext1 and ext2.
        assertEquals("B12", opened.getStringExtra("pushId"));
        assertEquals("works", opened.getStringExtra("ext1"));
    }
}
