/*
 * Listens for the "buttonClicked" action, logs the "from" extra and sends a new broadcast with the
 * same action that carries only that extra.
 */
package com.galmebex.tools.snslogin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ClickBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction()
                .equals("buttonClicked")) {
            String from = intent.getStringExtra("from");
            Log.d("MemberListFragment", "MemberListFragment from:" + from);

            Intent i = new Intent("buttonClicked");
            i.putExtra("from", from);
            context.sendBroadcast(i);
        }
    }
}
