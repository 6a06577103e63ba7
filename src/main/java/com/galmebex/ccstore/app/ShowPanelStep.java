/*
 * Shows app.sidePanel and moves it by minus sidePanelOffset along X over 200 ms, as ShowBarStep
 * does; the App comes from ShowPanelDelay.
 */
package com.galmebex.ccstore.app;

import android.view.View;

public final class ShowPanelStep implements Runnable{

    private final ShowPanelDelay delay;

    public ShowPanelStep(ShowPanelDelay delay) { this.delay = delay; }

    @Override
    public void run() {
        delay.app.sidePanel.setVisibility(View.VISIBLE);
        delay.app.sidePanel.animate().translationXBy(-delay.app.sidePanelOffset).setDuration(200);
    }


}
