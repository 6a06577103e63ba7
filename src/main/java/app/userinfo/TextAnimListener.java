/*
 * When the animation it listens to ends, starts a short follow-up animation on the given TextView.
 */
package app.userinfo;

import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public final class TextAnimListener implements Animation.AnimationListener {

    public final TextView toTextView;

    public TextAnimListener(TextView textView) {
        toTextView = textView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Log.d("onAnimationEnd ", "onAnimationEnd ");

        // Alpha goes from 0 to 0 and the translation has zero offsets, so the set holds the view
        // fully transparent where it is.
        AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 0.0f);

        TranslateAnimation animation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation2);
        animationSet.addAnimation(fadeOut);
        animationSet.setDuration(10);
        // Fill-after keeps that end state once the 10 ms set finishes, so the text stays invisible
        // instead of snapping back.
        animationSet.setFillAfter(true);

        toTextView.startAnimation(animationSet);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
