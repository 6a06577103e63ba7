/*
 * Behaves like ShowBarDelay: when run, ShowPanelStep reveals and slides the App's side panel 100
 * ms later.
 */
package com.galmebex.ccstore.app;

import android.os.Handler;

public final class ShowPanelDelay implements Runnable{

    final App app;

    public ShowPanelDelay(App main) {
        this.app = main;
    }

    @Override
    public void run() {
        Handler hm = new Handler();
        hm.postDelayed(new ShowPanelStep(this), 100);
    }

   
}
