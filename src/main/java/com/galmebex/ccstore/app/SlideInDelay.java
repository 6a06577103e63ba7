/*
 * Holds an App and an X offset; when run, schedules SlideInStep 100 ms later on the current
 * thread's Handler, which then uses both.
 */
package com.galmebex.ccstore.app;

import android.os.Handler;

public final class SlideInDelay implements Runnable{

    final App app;
    final int offset;

    public SlideInDelay(App main, int offset) {
        this.app = main;
        this.offset = offset;
    }

    @Override
    public void run() {
        Handler hm = new Handler();
        hm.postDelayed(new SlideInStep(this), 100);
    }
}
