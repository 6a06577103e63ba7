package com.galmebex.ccstore.customclass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.PageType;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackLayoutTest {

    /** Drags right by dx on the message follow page (900 px wide); true when the drag went back. */
    static boolean swipe(PageType page, int dx) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        activity.setContentView(R.layout.fragment_messagefollowmanagement);
        SwipeBackLayout_V1 layout = activity.findViewById(R.id.base_v1);
        layout.attach(activity);
        layout.layout(0, 0, 900, 1600);
        App.currentPage = page;
        long t = SystemClock.uptimeMillis();
        layout.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx / 2, 500, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 500, 0));
        return activity.isFinishing();
    }

    @Test
    public void rightDragOfAThirdOfTheWidthGoesBack() {
        assertTrue(swipe(PageType.MessageFollowManagement, 300));
        assertFalse(swipe(PageType.MessageFollowManagement, 299));
        assertFalse(swipe(PageType.MessageFollowManagement, -400));
        // The chapter editor keeps its page whatever the drag.
        assertFalse(swipe(PageType.EditorChapter, 600));
    }
}
