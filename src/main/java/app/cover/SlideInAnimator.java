/*
 * Runs a slide-in sequence on a Handler bound to the calling thread's Looper, so run() needs a
 * Looper thread. After 100 ms, s1 and t1 become visible and s1 starts moving; 300 ms later
 * resetState() runs, about 400 ms after run().
 */
package app.cover;

import android.os.Handler;
import android.view.View;

import com.galmebex.ccstore.app.App;

public final class SlideInAnimator implements Runnable {
    public final App app;
    public final int offsetX;

    public SlideInAnimator(App app, int offsetX) {
        super();
        this.app = app;
        this.offsetX = offsetX;
    }

    public final void run() {
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                SlideInAnimator.this.app.s1.setVisibility(View.VISIBLE);
                SlideInAnimator.this.app.t1.setVisibility(View.VISIBLE);
                // Moves s1 left by offsetX from its current place; an offsetX of 200 shifts
                // translationX by -200 over 250 ms.
                SlideInAnimator.this.app.s1.animate().translationXBy((float)(-SlideInAnimator.this.offsetX)).setDuration(250);
                // 300 ms is longer than the 250 ms slide, so resetState() runs once s1 has finished moving.
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        SlideInAnimator.this.app.resetState();
                    }
                }, 300);
            }
        }, 100);
    }
}
