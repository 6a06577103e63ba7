/*
 * A WebView that reports scroll position, horizontal swipes, taps and text-selection menu picks to
 * a single ScrollListener. onScrollChanged sorts each scroll into bottom, top or in between.
 * onTouchEvent compares the down and release x positions to report "left" or "right" for moves
 * over 300 pixels, or a tap's y position otherwise, and keeps parents from intercepting
 * multi-finger gestures. Both startActionMode overrides swap in SelectActionCallback, whose menu
 * lists actionList and then an inflated menu. Picking an item runs a script that sends the
 * selection and the item's title to a page object named JSInterface. A listener must be set before
 * the first scroll or release.
 */
package com.galmebex.ccstore.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.webkit.WebView;

import com.galmebex.ccstore.R;

import java.util.ArrayList;
import java.util.List;

public class TouchyWebView extends WebView {

    /**
     * Down point in view coordinates; if either value is exactly 0, the swipe and tap checks are
     * skipped on release.
     */
    public float startY;
    /**
     * Reset to true on each ACTION_UP and cleared when that release is a swipe, so a tap is
     * reported only for a non-swipe.
     */
    public Boolean swipeEnabled=true;
    public float startX=0;
    public float currentX=0;
    public TouchyWebView.ScrollListener mScrollListener;

    /**
     * These titles are added to the selection menu ahead of the inflated items; setActionList
     * replaces the list.
     */
    public List<String> actionList = new ArrayList<>();

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * label is placed inside a double-quoted JavaScript string, so it must not contain a quote or
     * backslash; txt stays undefined if the page offers none of the three selection APIs.
     */
    public static void evaluateSelection(TouchyWebView touchyWebview, String label) {
        String script2 = "(function getSelectedText() {"
                +"var txt;"
                +"var title = \"" + label + "\";"
                +"if (window.getSelection) {"
                +"txt = window.getSelection().toString();"
                +"} else if (window.document.getSelection) {"
                +"txt = window.document.getSelection().toString();"
                +"} else if (window.document.selection) {"
                +"txt = window.document.selection.createRange().text;"
                +"}"
                +"JSInterface.callback(txt,title);"
                +"})()";

        // The result callback is null because the text comes back through JSInterface.callback
        // instead.
        touchyWebview.evaluateJavascript("javascript:" + script2, null);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Reaching a scroll edge asks ancestors to stop intercepting the current touch stream.
        this.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        float contentHeight = getContentHeight();
        // Content height times scale gives the drawn height; for example, content 1000 at scale 2
        // with an 800px view scrolled to 1200 gives 2000 against 2000, so onBottom fires.
        float contentHeightScale = contentHeight * getScale();
        int webviewHeight = getHeight();
        float scrollY = getScrollY() + webviewHeight;
        Log.i("TouchyWebView","webview.getScrollY()====>>" + getScrollY()) ; // 此處用於監控是否到底部
        if (Math.abs(contentHeightScale - scrollY) < 1) {
            Log.i("TouchyWebView","已经处于底端");
            mScrollListener.onBottom();
        } else if(getScrollY() == 0){
            Log.i("TouchyWebView","已经处于顶端");
            mScrollListener.onTop();
        } else {
            mScrollListener.onScrolled(t,false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                Log.d("TouchyWebView", "ACTION_DOWN");
                startX = eventX;
                startY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("TouchyWebView", "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Log.d("TouchyWebView", "ACTION_UP");
                currentX = eventX;
                swipeEnabled=true;
                Log.d("TouchyWebView", (startX - currentX) + "");
                // Example: down at x 800 and release at 450 gives 350, which is over 300, so
                // "left" is reported.
                if(startX!=0 && startY!=0){

                    if (startX - currentX > 300) {
                        Log.i("TouchyWebView", "left");
                        swipeEnabled=false;
                        mScrollListener.onSelectAction("left");
                    } else if (startX - currentX < -300) {
                        Log.i("TouchyWebView", "right");
                        swipeEnabled=false;
                        mScrollListener.onSelectAction("right");
                    }

                    if(swipeEnabled  ){
                        // This is true only when the finger moved less than the touch slop either
                        // way, as a tap does. It reports the start Y with initial set.
                        if(Math.abs(startX - currentX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                            mScrollListener.onScrolled((int)startY,true);
                        }       
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                Log.d("TouchyWebView", "ACTION_CANCEL");
                currentX = eventX;
                // Cancel runs the same swipe test, but it neither resets swipeEnabled nor reports
                // taps.
                if(startX!=0 && startY!=0){

                    if (startX - currentX > 300) {
                        Log.i("TouchyWebView", "left");
                        swipeEnabled=false;
                        mScrollListener.onSelectAction("left");
                    } else if (startX - currentX < -300) {
                        Log.i("TouchyWebView", "right");
                        swipeEnabled=false;
                        mScrollListener.onSelectAction("right");
                    }
                }
                break;
        }
        if (event.findPointerIndex(0) == -1) {

        } else {
            // Two or more fingers, as in a pinch, keep the gesture from the parent; with one
            // finger the parent may intercept again.
            if (event.getPointerCount() >= 2) {
                requestDisallowInterceptTouchEvent(true);
            } else {
                requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }



    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ViewParent parent = getParent();
        if (parent == null) {
            return null;
        }
        // The caller's callback is ignored; with no parent, no action mode starts and null is
        // returned.
        return parent.startActionModeForChild(this, new SelectActionCallback());
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ViewParent parent = getParent();
        if (parent == null) {
            return null;
        }
        return parent.startActionModeForChild(this, new SelectActionCallback());
    }

    /**
     * 設置事件選單清單
     */
    public void setActionList(List<String> actionList) {
        // The list is stored by reference, and onCreateActionMode reads it each time a menu is
        // built.
        this.actionList = actionList;
    }

    /**
     * 設置滑動監聽器
     * OnScrollChangeListener
     */
    public void setOnScrollChangeListener(TouchyWebView.ScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * 事件選單的監聽器,目前未使用
     * ActionSelectListener
     */
    public void setActionSelectListener(TouchyWebView.ActionSelectListener listener) {
    }


    //監聽器
    public interface ActionSelectListener {
    }

    //監聽器
    public interface ScrollListener {
        /**
         * onScrolled gets the new top with initial false from scrolling, or a tap's y with initial
         * true from a release.
         */
        void onTop();
        void onSelectAction(String msg);
        void onBottom();
        void onScrolled(int scrollY,Boolean initial);
    }


    public final class SelectActionCallback implements ActionMode.Callback {

        /**
         * 長按選取字彙所呈現的ActionMode,按下后回這個方法
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Custom titles come first, followed by the items inflated from select_action_menu.
            for(int i=0;actionList.size()>i ;i++){
                menu.add(actionList.get(i));
            }

            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.select_action_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu is not changed after creation.
            return false;
        }

        /**
         * ActionMode上面選項按下之後觸發
         * mode 要操作的ActionMode
         * item 按下的選項
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            //忽略其他的action 直接把文字回傳
            boolean result = false;
            // Both branches send the selection and close the mode; only this one title returns
            // true as handled.
            if(item.getTitle().equals("分享1")){
                result = true;
                evaluateSelection(TouchyWebView.this, (String) item.getTitle());
                mode.finish();
            }else {
                evaluateSelection(TouchyWebView.this, (String) item.getTitle());
                mode.finish();
            }
            return result;
        }

        /**
         * Focus is cleared from the web view whenever the selection menu closes.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            //清除焦點
            TouchyWebView.this.clearFocus();
        }
    }

}
