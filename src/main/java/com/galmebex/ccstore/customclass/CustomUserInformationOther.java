/*
 * Scroll wrapper that tells a UserInfoOtherTracker to show or hide as its inner scroll view moves
 * past one sharp threshold, without passing the scroll offset.
 */
package com.galmebex.ccstore.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.ScrollView;

import widget.ScrollWrapperLayout;

import ui.UserInfoOtherTracker;

public class CustomUserInformationOther extends ScrollWrapperLayout {
    public static final String TAG = ScrollWrapperLayout.class.getSimpleName();
    /**
     * Same ease-out quintic curve, rising from 0 at t=0 to 1 at t=1.
     */
    public static final Interpolator EASE_OUT_QUINT = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    //滾動距離超過多少時要開始判斷方向
    public Integer scrollThreshold = 0;
    public UserInfoOtherTracker tracker = new UserInfoOtherTracker();

    public CustomUserInformationOther(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Requires the superclass's innerView to be an InnerScrollView, or the cast throws
        // ClassCastException.
        InnerScrollView scrollView = (InnerScrollView)innerView;
        scrollView.setOnScrollViewChangedListener(new OnScrollViewChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                Log.d("CustomUserInformation", "top  = " + t);
                Log.d("CustomUserInformation", "onScrollChanged --> getScrollY() = " + ((ScrollView) innerView).getScrollY());
                // There is no dead band, and scrollThreshold is reread on every event. With
                // threshold 0, any positive scrollY sends show, while a scrollY equal to the
                // threshold sends nothing.
                if (((ScrollView) innerView).getScrollY() > scrollThreshold ) {
                    tracker.notifyState("show");
                } else if (((ScrollView) innerView).getScrollY() < scrollThreshold ) {
                    tracker.notifyState("hide");
                }
            }
        });
    }
}
