/*
 * Polls on a Handler for pending reward points to offer. While the terms-of-service check flag is
 * anything but "false", it reposts itself every 500 ms. Once that flag is "false", a
 * pendingPointsFlag of "true" shows a dialog and clears the flag, and "false" stops the polling.
 * Any other value retries every 500 ms until pageIndex reaches 10. Each stop removes the
 * fragment's screenState callbacks from the handler.
 */
package app.ui;

import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.galmebex.ccstore.R;

import app.log.AppLogger;

public final class PointCheckRunnable implements Runnable {
    public final HomeFragment fragment;
    public final Handler handler;

    public PointCheckRunnable(HomeFragment homeFragment, Handler handler) {
        this.fragment = homeFragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HomeFragment h = this.fragment;
        Handler handler = this.handler;
        if (h.app.checkGoToLoginTermsOfService.equals("false")) {
            if (h.app.pendingPointsFlag.equals("true")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(h.getContext());
                builder.setTitle("");
                builder.setMessage("您有點數尚未領取，是否前往消費紀錄領取點數？");
                builder.setPositiveButton("立即前往", new PointRecordClickListener(h));
                builder.setNegativeButton("取消", new CancelRewardClickListener());
                builder.setOnDismissListener(new DismissListener());
                AlertDialog dialog = builder.create();
                dialog.show();
                // Button colours are set after show(), because getButton returns the buttons only
                // once the dialog has been created. -2, -1 and -3 are the negative, positive and
                // neutral buttons.
                dialog.getButton(-2).setTextColor(h.getResources().getColor(R.color.orange));
                dialog.getButton(-1).setTextColor(h.getResources().getColor(R.color.orange));
                dialog.getButton(-3).setTextColor(h.getResources().getColor(R.color.orange));
                // The flag becomes "false", so a later run takes the stop branch instead of
                // showing the dialog again.
                h.app.pendingPointsFlag = "false";
                handler.removeCallbacks(h.screenState);
            } else if (h.app.pendingPointsFlag.equals("false")) {
                handler.removeCallbacks(h.screenState);
            } else {
                // Retry every 500 ms, giving up after 10 attempts
                int pageIndex = h.pageIndex + 1;
                h.pageIndex = pageIndex;
                // Starting from pageIndex 0, runs one to nine repost themselves, and the tenth run
                // resets pageIndex to 0 and removes screenState.
                if (pageIndex == 10) {
                    h.pageIndex = 0;
                    handler.removeCallbacks(h.screenState);
                } else {
                    handler.postDelayed(this, 500);
                }
            }
        } else {
            AppLogger.trace("HomeFragment.Check_UdnPointData_GoToHandle(): mApp.getGT_check_GoTo_LoginTermsOfService() = " + h.app.checkGoToLoginTermsOfService);
            // No attempt limit applies on this path: the runnable reposts itself for as long as
            // the check flag is not "false".
            handler.postDelayed(this, (long) 500);
        }
    }
}
