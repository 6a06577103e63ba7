/*
 * Holds a process-wide test flag and shows a non-cancelable alert with one positive button. Dialog
 * creation is posted through the activity's runOnUiThread, so show can be called from a background
 * thread.
 */
package com.galmebex.tools.snslogin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class AlertDebugHelper {
    private static final String TAG = "AlertDebugHelper";

    /**
     * Static, so a single value is shared by all callers in the process; it starts false.
     */
    private static boolean IS_TEST = false;

    public static boolean isIsTest() {
        return IS_TEST;
    }

    public static void setIsTest(boolean isTest) {
        IS_TEST = isTest;
    }

    /**
     * activity only supplies the UI thread and context builds the dialog. Because the dialog is
     * not cancelable, only the button closes it, and callBack may be null.
     */
    public static void show(final Activity activity, final Context context, final String title,final String message, final CallBack callBack) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                if (callBack != null) {
                                    callBack.onPositiveClick();
                                }
                            }
                        }).show();
            }
        });
    }


    public interface CallBack {
        void onPositiveClick();
    }

}
