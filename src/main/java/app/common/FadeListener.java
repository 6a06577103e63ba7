package app.common;

import android.view.animation.Animation;

import app.anim.ViewFader;

/** Ends a fade: a fade-out hides its view through the fader; a fade-in (no fader) needs nothing. */
public final class FadeListener implements Animation.AnimationListener {
    public final ViewFader fader;

    public FadeListener(ViewFader fader) {
        this.fader = fader;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fader != null) fader.run();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
