package app.ui;

import android.os.Handler;

public final class ScrollToggleRunnable implements Runnable {
    public final ScrollStateListener owner;
    public ScrollToggleRunnable(ScrollStateListener owner) { this.owner = owner; }

    @Override
    public void run() {
        // Runs only when neither flag is set, so toggles arriving during the slide are ignored.
        if (!owner.getLoader().getOwner().isPendingLoad && !owner.getLoader().getOwner().barsShown) {
            owner.getLoader().getOwner().isPendingLoad = true;
            // Slide both layouts out of view
            owner.getLoader().getOwner().overlayLayout.animate()
                    .translationYBy(owner.getLoader().getOwner().overlayLayout.getMeasuredHeight()).setDuration(200);
            // The content layout moves up by its measured height while the overlay moves down by
            // its own.
            owner.getLoader().getOwner().contentLayout.animate().translationYBy(-owner.getLoader().getOwner().contentLayout.getMeasuredHeight()).setDuration(200);
            // barsShown is not cleared here, so later toggles wait until something else resets it.
            owner.getLoader().getOwner().barsShown = true;
            owner.getLoader().getOwner().scrollUpDistance = 0;
            owner.getLoader().getOwner().scrollAnchorY = 0;
            // Release the pending flag once the animation is over
            new Handler().postDelayed(new Runnable() {
                // Clears isPendingLoad after 400 ms, twice the 200 ms slide. The Handler posts on
                // the looper of the thread that runs this.
                @Override
                public void run() { owner.getLoader().getOwner().isPendingLoad = false; }
            }, 400);
        }
    }
}
