/*
 * Receives Firebase Cloud Messaging callbacks. A token refresh fetches the current token and hands
 * it to handleToken, which resets a saved push status flag and then looks up the Firebase
 * installation ID, passing the token, preferences and editor to a TokenSaveListener. An incoming
 * message has its push ID normalised and is passed to AnimationHandle.show.
 */
package com.galmebex.ccstore.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galmebex.ccstore.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import v4.AnimationHandle;
import v4.TokenSaveListener;

public class PushMessagingService extends FirebaseMessagingService {


    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        try {
            // The token passed to this method is not used; the current token is requested again
            // and the work goes on asynchronously in the listener.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public final void onComplete(Task<String> task) {
                    try {
                        // Only a task that completed successfully passes this test.
                        if(task.isSuccessful()){
                            String token = task.getResult();
                            handleToken(PushMessagingService.this, token);
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void handleToken(final PushMessagingService context, final String token) {
        try {
            final AnimationHandle notifier = new AnimationHandle(context);
            // A null or empty token skips all further work, though the notifier object has already
            // been created.
            if(token != null && !token.equals("")) {
                Log.d("PushMessagingService", "20180913 APP Name : " +  context.getString(R.string.app_name));
                Log.d("PushMessagingService", "20180913 onTokenRefresh : " + token);

                final SharedPreferences preferences = context.getSharedPreferences("pushManagerStatus", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The flag is committed synchronously before the asynchronous installation-ID
                // lookup starts; the second commit has no pending edits left to write.
                editor.putString("data", "false").commit();
                editor.commit();



                FirebaseInstallations.getInstance().getId().addOnCompleteListener(new TokenSaveListener(context, notifier, token, preferences, editor));
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        final AnimationHandle notifier = new AnimationHandle(this);
        Map<String, String> data = remoteMessage.getData();
        // Iterating over a copy of the key set lets the loop add "pushId" to the map without
        // changing the set it is walking.
        Set<String> keys = new HashSet<>(data.keySet());
        // 取 pushid
        for (String key : keys) {
            if(key.equals("newsid") || key.equals("push_id") ) {
                // For example, data {newsid=42, message=Hi} gains pushId=42; if both newsid and
                // push_id are present, the one the HashSet yields last wins.
                data.put("pushId", data.get(key));
            }
        }

        // Map.get returns null for any of these keys that the message lacks.
        notifier.show(data.get("message"), data.get("pushId"), data.get("ext1"), data.get("ext2"),data.get("showimage"));
    }
}
