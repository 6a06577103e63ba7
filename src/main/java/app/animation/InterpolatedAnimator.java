/*
 * Runs a ValueAnimator from 0 to 1 with the given interpolator and relays its lifecycle to
 * whatever AnimationCallback sits in listener when each event fires. The constructor registers the
 * instance as both lifecycle and update listener, so callers only assign listener and start
 * animator. Cancel and normal end both reach onEnd, and repeats are ignored.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

/**
 * Forwards the start, end and interpolated progress (0..1) of a value animator
 * to the current callback.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class InterpolatedAnimator
        implements AnimationHandle, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    public static final class NoOpAnimationCallback implements AnimationCallback {
        @Override public final void onEnd() { }
        @Override public final void onStart() { }
        @Override public final void onUpdate(float progress) { }
    }

    /**
     * Starts as a no-op so the relay methods can call it without a null check; it can be replaced
     * at any time, even while a run is in progress.
     */
    public AnimationCallback listener = new NoOpAnimationCallback();
    public final ValueAnimator animator;

    public InterpolatedAnimator(Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    @Override public final void onAnimationCancel(Animator animation) {
        listener.onEnd();
    }

    @Override public final void onAnimationEnd(Animator animation) {
        listener.onEnd();
    }

    @Override public final void onAnimationStart(Animator animation) {
        listener.onStart();
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated fraction has the interpolator applied, so an ease curve reports values such
        // as 0.1 at a quarter of the duration rather than 0.25.
        float f = animation.getAnimatedFraction();
        listener.onUpdate(f);
    }

    @Override public final void onAnimationRepeat(Animator animation) { }
}
