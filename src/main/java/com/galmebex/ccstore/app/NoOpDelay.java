/*
 * When run, posts a NoOpStep, which does nothing, 100 ms later on the current thread's Handler.
 */
package com.galmebex.ccstore.app;

import android.os.Handler;

public final class NoOpDelay implements Runnable{

    @Override
    public void run() {
        Handler hm = new Handler();
        hm.postDelayed(new NoOpStep(), 100);
    }
}
