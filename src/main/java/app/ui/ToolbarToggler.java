/*
 * When the chapter bars are not shown and no toggle is pending, this animates them: the overlay
 * slides down and the content slides up, each by its own measured height over 200 ms. It then
 * marks the bars shown and zeroes the scroll tracking values. isPendingLoad works as a lock: it is
 * set before the animation and cleared by a Handler callback 400 ms later, so calls made in
 * between do nothing.
 */
package app.ui;

import android.os.Handler;

public final class ToolbarToggler implements Runnable {
    public final ScrollStateListener owner;

    public ToolbarToggler(ScrollStateListener chapterScrollEventListener) {
        this.owner = chapterScrollEventListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScrollStateListener chapterScrollEventListener = this.owner;
        // barsShown is set below but never cleared here, so this runs once until other code resets
        // it.
        if (!chapterScrollEventListener.getLoader().getOwner().isPendingLoad && !chapterScrollEventListener.getLoader().getOwner().barsShown) {
            ChapterContentFragment chapterContentFragment = chapterScrollEventListener.getLoader().getOwner();
            Boolean pending = Boolean.TRUE;
            chapterContentFragment.isPendingLoad = pending;
            // The shift equals the view's current height, for example 120 px down for an overlay
            // measured at 120 px.
            chapterContentFragment.overlayLayout.animate().translationYBy(chapterContentFragment.overlayLayout.getMeasuredHeight()).setDuration(200L);
            chapterContentFragment.contentLayout.animate().translationYBy(-chapterContentFragment.contentLayout.getMeasuredHeight()).setDuration(200L);
            ChapterContentFragment chapterContentFragment2 = chapterScrollEventListener.getLoader().getOwner();
            chapterContentFragment2.barsShown = pending;
            // Zeroing the distance and anchor makes later scroll tracking start again from this
            // point.
            chapterContentFragment2.scrollUpDistance = 0;
            chapterContentFragment2.scrollAnchorY = 0;
            final ScrollStateListener chapterScrollEventListener2 = this.owner;
            // Allow the next toggle only after the animation has settled
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // new Handler() binds to the calling thread's Looper, so run must be called on
                    // a thread that has one, such as the main thread.
                    chapterScrollEventListener2.getLoader().getOwner().isPendingLoad = Boolean.FALSE;
                }
            }, 400L);
        }
    }
}
