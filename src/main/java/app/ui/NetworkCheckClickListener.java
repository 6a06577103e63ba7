/*
 * On a click, checks the network through the app's isNetworkAvailable and closes the given dialog
 * only when a connection is available. Otherwise the dialog stays open and only a log line is
 * written.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galmebex.ccstore.MainActivity;

import app.analytics.BaseActivity;

public final class NetworkCheckClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final AlertDialog dialog;

    public NetworkCheckClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            BaseActivity base = activity;
            if (base.app.isNetworkAvailable(base)) {
                Log.d("MainActivity", "20200216 有網路");
                dialog.dismiss();
            } else {
                Log.d("MainActivity", "20200216 沒網路");
            }
        } catch (Exception ex) {
            // Any exception from the check or the dismiss is only printed.
            ex.printStackTrace();
        }
    }
}
