/*
 * Reposts itself on the handler every 1000 ms until activity.deleteRequested is true. Then it
 * posts the chapter's detailMap runnable after 100 ms on the object contentMap holds for that
 * chapter. It also removes the chapter's downloadStateMap runnable from the handler. All three
 * maps must hold an entry for chapterId by then.
 */
package app.ui;

import android.os.Handler;

import com.galmebex.ccstore.MainActivity;

public final class PendingCallbackPoller implements Runnable {

    public final MainActivity activity;
    public final String chapterId;
    public final Handler handler;

    public PendingCallbackPoller(final MainActivity activity, final String chapterId, final Handler handler) {
        this.activity = activity;
        this.chapterId = chapterId;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (activity.deleteRequested) {
            activity.contentMap.get(chapterId).postDelayed(activity.detailMap.get(chapterId), 100);
            handler.removeCallbacks(activity.downloadStateMap.get(chapterId));
        } else {
            handler.postDelayed(this, 1000);
        }
    }
}
