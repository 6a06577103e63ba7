package com.galmebex.ccstore.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose pages change only through its own calls, never by a swipe (unless freed): the reader's chapter
 * pager (the chapter's web view keeps every touch) and the bookcase's tab pager.
 */
public class BanViewPager extends ViewPager {
    /** Swiping stays off unless a caller frees it with setNoScroll(false). */
    private boolean noScroll = true;

    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
