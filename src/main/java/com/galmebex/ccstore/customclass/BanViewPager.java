package com.galmebex.ccstore.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose pages change only through its own calls, never by a swipe: the reader's chapter
 * pager (the chapter's web view keeps every touch) and the bookcase's tab pager.
 */
public class BanViewPager extends ViewPager {
    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
