/*
 * When run, waits a further 100 ms on the current thread, then lets ShowBarStep reveal the App's
 * side panel.
 */
package com.galmebex.ccstore.app;

import android.os.Handler;

public final class ShowBarDelay implements Runnable{

    final App app;

    public ShowBarDelay(App main) {
        this.app = main;
    }

    @Override
    public void run() {
        Handler hm = new Handler();
        hm.postDelayed(new ShowBarStep(this), 100);
    }
}
