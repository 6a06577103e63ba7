/*
 * Turns a rightward drag across the layout into a back action on the hosting activity. attach
 * stores the activity and application, and takes this layout's parent as the content view.
 * computeScroll scrolls that view, and dispatchDraw draws a shadow along its left edge. onLayout
 * records the width and collects descendant ViewPagers. onInterceptTouchEvent leaves drags over a
 * pager that is past its first page to the pager, records the down point, and claims the gesture
 * once the finger moves right past the touch slop while staying within it vertically. onTouchEvent
 * then judges the release and fires back, and shared flags stop it from firing twice in one
 * gesture.
 */
package com.galmebex.ccstore.customclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import java.util.Iterator;
import java.util.LinkedList;

import app.model.PageType;

/**
 * Lets a rightward drag of at least a third of the width act as back on MainActivity. On
 * UserInformation_v1 this needs webViewLayout visible, and on EditorChapter it never
 * happens.
 */
public class SwipeBackLayout_V1 extends FrameLayout {
    /**
     * A move must exceed this slop horizontally and stay below it vertically to count as a swipe;
     * it stays 0 if the constructor fails.
     */
    public int touchSlop;
    /**
     * Set by setContentView to this layout's parent; it is null until attach runs, and ACTION_UP
     * and computeScroll dereference it.
     */
    public View contentParent;
    public Drawable shadowDrawable;
    public Scroller scroller;
    /**
     * Screen coordinates of the last ACTION_DOWN seen by onInterceptTouchEvent; onTouchEvent
     * measures every later drag from them.
     */
    public int downRawX;
    public int downRawY;
    /**
     * Width from the most recent changed layout; before the first layout it is 0, which makes the
     * one-third threshold 0.
     */
    public int viewWidth;

    public App app;
    /**
     * Pagers found by onLayout; each changed layout appends without clearing, so a pager may be
     * listed again, and the hit test stops at the first match.
     */
    public final LinkedList viewPagers = new LinkedList<>();
    public Activity activity;
    /**
     * Set when a release crosses the threshold; computeScroll also requires it before firing back
     * at the end of a scroll.
     */
    public boolean swipeFinished;
    /**
     * Both flags are reset on each ACTION_DOWN and when UserInformation_v1 shows webViewLayout;
     * backPending marks that back was already requested for the current gesture.
     */
    public Boolean backPending = false;
    public Boolean backHandled = false;

    /**
     * If loading the slop, scroller or drawable throws, the error is printed and the remaining
     * fields stay null or 0; dispatchDraw checks shadowDrawable for null.
     */
    public SwipeBackLayout_V1(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        try {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            scroller = new Scroller(context);
            shadowDrawable = context.getResources()
                    .getDrawable(
                            R.drawable.rectangle_gradient_black);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first walk that appends each ViewPager to result without searching inside it, and
     * recurses into every other ViewGroup; result is never cleared here.
     */
    public static void findViewPagers(LinkedList result, ViewGroup vg) {
        int sz = vg.getChildCount();
        for (int i= 0; i < sz; i++) {
            View node = vg.getChildAt(i);
            if (node instanceof ViewPager) result.add((ViewPager)node);
            else if (node instanceof ViewGroup) findViewPagers(result, (ViewGroup)node);
        }
    }

    /**
     * Call this before touches arrive, since onTouchEvent and computeScroll use activity and app;
     * passing this stores the layout's own parent, so the layout must already be attached to one.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        app = (App)activity.getApplication();
        this.setContentView(this);
    }

    @Override
    public void computeScroll() {
        // Acts only while the scroller reports a running animation; each frame moves contentParent
        // and requests another draw, and the finished frame applies the same page rules as
        // ACTION_UP.
        if (scroller.computeScrollOffset()) {
            contentParent.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            Log.d("20171109", "有到最後判斷");

            if (scroller.isFinished() && swipeFinished) {
                Log.d("20171109", "2 執行返回");

                if (App.currentPage == PageType.UserInformation_v1) {
                    if (app.webViewLayout.getVisibility() == View.VISIBLE) {
                        activity.onBackPressed();
                    }
                }else if(App.currentPage != PageType.EditorChapter) {
                    activity.onBackPressed();
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && contentParent != null) {
            // The shadow fills a strip as wide as the drawable, ending at the content's left edge
            // and spanning its height; for example, a left of 0 with a 20px drawable gives x
            // bounds -20 to 0.
            int left = contentParent.getLeft() - shadowDrawable.getIntrinsicWidth();
            int right = left + shadowDrawable.getIntrinsicWidth();
            shadowDrawable.setBounds(left, contentParent.getTop(),
                    right, contentParent.getBottom());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Find the child ViewPager under the touch point
        ViewPager mViewPager = null;
        if (viewPagers != null && viewPagers.size() != 0) {
            Rect hitRect = new Rect();
            final int x = (int)ev.getX(), y = (int)ev.getY();
            for (Iterator it=viewPagers.iterator(); it.hasNext();) {
                ViewPager vp = (ViewPager)it.next();
                vp.getHitRect(hitRect);
                if (hitRect.contains(x,y)) {
                    mViewPager = vp;
                    break;
                }
            }
        }
        Log.i("SwipeBackLayout", "mViewPager = " + mViewPager);

        // A sub-viewpager that is not on its first page keeps the gesture
        if (mViewPager != null && mViewPager.getCurrentItem() != 0
                &&
                ! (App.currentPage == PageType.UserInformation_v1
                        && app.webViewLayout.getVisibility() == View.VISIBLE)
        ) {
            // When UserInformation_v1 shows its web view layout, the swipe is still considered
            // even if the pager is past page 0.
            return super.onInterceptTouchEvent(ev);
        }

        Log.d("20171109", "事件攔截操作");

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d("20171109", "事件攔截操作 ACTION_DOWN");
                // Raw screen coordinates keep the later deltas independent of any scrolling of the
                // content.
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                // A new gesture may fire back again.
                swipeFinished = false;
                backHandled = backPending = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.d("20171109", "事件攔截操作 ACTION_MOVE");
                int moveRawX = (int) ev.getRawX();
                int deltaX = moveRawX - downRawX;
                int moveRawY = (int) ev.getRawY();
                int deltaY = moveRawY - downRawY;
                // Example: with a slop of 16, a move 20 right and 5 down is intercepted, so the
                // rest of the gesture goes to onTouchEvent; a leftward move never qualifies.
                if (deltaX > touchSlop && Math.abs(deltaY) < touchSlop) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Log.d("20171109", "onTouchEvent GO");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("20171109", "onTouchEvent ACTION_MOVE");
                int moveX = (int) event.getRawX();
                // offset is negative for a rightward drag, because it is measured as down minus
                // current.
                int offset = downRawX - moveX;
                int deltaX = moveX - downRawX;
                int deltaY = (int) event.getRawY() - downRawY;
                if (deltaX > touchSlop && Math.abs(deltaY) < touchSlop) {
                }

                Log.d("20171109", "ACTION_MOVE moveX  " + moveX);
                Log.d("20171109", "ACTION_MOVE deltaX  " + offset);

                if( (viewWidth / 2) > offset){
                }else{
                }
                break;
            case MotionEvent.ACTION_UP:
                moveX = (int) event.getRawX();
                // Example: on a 1080px width the threshold is -360; a 400px rightward drag gives
                // -400 and fires back, while 300px gives -300 and does not.
                offset = downRawX - moveX;
                try {
                    // On UserInformation_v1 with webViewLayout showing, the flags are cleared
                    // first, so every qualifying release there can request back.
                    if (App.currentPage == PageType.UserInformation_v1) {
                        if (app.webViewLayout.getVisibility() == View.VISIBLE) {
                            swipeFinished = false;
                            backHandled = backPending = false;
                        }
                    }

                    if(swipeFinished){
                    }else if (offset <= -(viewWidth / 3)) {
                        Log.d("20171109",
                                "onTouchEvent ACTION_UP 畫面向右移動 isFinish true");
                        swipeFinished = true;

                        // A second qualifying release in the same gesture stops here, so back is
                        // requested at most once until the next ACTION_DOWN.
                        if (backHandled || backPending) {
                            break;
                        }
                        backPending = true;

                        // The soft keyboard is hidden from the content's window before going back;
                        // any exception here, such as from a missing activity, is printed by the
                        // catch below.
                        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(contentParent.getWindowToken(), 0);

                        if (App.currentPage == PageType.UserInformation_v1) {
                            if (app.webViewLayout.getVisibility() == View.VISIBLE) {
                                activity.onBackPressed();
                            }
                        }else if(App.currentPage != PageType.EditorChapter) {
                            activity.onBackPressed();
                        }

                    } else {
                        Log.d("20171109",
                                "onTouchEvent ACTION_UP 畫面向左移動 isFinish false");
                        swipeFinished = false;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning true for every action keeps the remaining events of an intercepted gesture
        // coming to this method.
        return true;
    }

    public void setContentView(View view) {
        // Stores the parent of the given view, not the view itself.
        contentParent = (View)view.getParent();

    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width and pager list are refreshed only when size or position changed.
        if (changed) {
            viewWidth = getWidth();
            findViewPagers(viewPagers, this);
            Log.i("SwipeBackLayout", "ViewPager size = " + viewPagers.size());
        }
    }

}
