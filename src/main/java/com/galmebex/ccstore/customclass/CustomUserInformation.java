/*
 * Scroll wrapper that watches its inner scroll view and tells a UserInfoTracker to show or hide,
 * passing the current vertical scroll offset each time.
 */
package com.galmebex.ccstore.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.ScrollView;

import widget.ScrollWrapperLayout;

import ui.UserInfoTracker;

public class CustomUserInformation extends ScrollWrapperLayout {
    public static final String TAG = ScrollWrapperLayout.class.getSimpleName();
    /**
     * Ease-out quintic curve f(t) = (t-1)^5 + 1: f(0)=0 and f(1)=1, fast at the start and flat at
     * the end, with f(0.5)=0.96875.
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
    public UserInfoTracker tracker = new UserInfoTracker();

    public CustomUserInformation(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Requires the superclass's innerView to be an InnerScrollView, or the cast throws
        // ClassCastException.
        InnerScrollView scrollView = (InnerScrollView)innerView;
        scrollView.setOnScrollViewChangedListener(new OnScrollViewChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                Log.d("CustomUserInformation", "top  = " + t);
                Log.d("CustomUserInformation", "onScrollChanged --> getScrollY() = " + ((ScrollView) innerView).getScrollY());
                // Offsets between threshold+10 and threshold+50 send nothing, so small movements
                // there don't flip state. With threshold 0, scrollY 60 sends show, 5 sends hide,
                // and 30 sends neither.
                if (((ScrollView) innerView).getScrollY() > scrollThreshold + 50) {
                    tracker.notifyState("show", ((ScrollView) innerView).getScrollY());
                } else if (((ScrollView) innerView).getScrollY() < scrollThreshold + 10) {
                    tracker.notifyState("hide", ((ScrollView) innerView).getScrollY());
                }
            }
        });
    }
}
