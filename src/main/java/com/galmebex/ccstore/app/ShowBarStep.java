/*
 * Makes app.sidePanel visible and animates it by minus sidePanelOffset along X over 200 ms,
 * reading the App through ShowBarDelay.
 */
package com.galmebex.ccstore.app;

import android.view.View;

public final class ShowBarStep implements Runnable{

    private final ShowBarDelay delay;

    public ShowBarStep(ShowBarDelay delay) { this.delay = delay; }

    @Override
    public void run() {
        delay.app.sidePanel.setVisibility(View.VISIBLE);
        delay.app.sidePanel.animate().translationXBy(-delay.app.sidePanelOffset).setDuration(200);
    }

}
