/*
 * Makes app.slideInView visible and animates it by minus the SlideInDelay's offset along X over
 * 150 ms; e.g. offset 300 moves it 300 px left.
 */
package com.galmebex.ccstore.app;

import android.view.View;

public final class SlideInStep implements Runnable{

    private final SlideInDelay delay;

    public SlideInStep(SlideInDelay delay) {
        this.delay = delay;
    }

    @Override
    public void run() {
        delay.app.slideInView.setVisibility(View.VISIBLE);
        delay.app.slideInView.animate().translationXBy(-delay.offset).setDuration(150);

    }



}
