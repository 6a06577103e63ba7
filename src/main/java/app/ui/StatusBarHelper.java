/*
 * Resizes the activity's root content view when the soft keyboard appears or goes away. The
 * constructor records the status bar height, takes the first child of android.R.id.content and
 * registers a KeyboardLayoutListener on its view tree. adjustLayout then sets that view's height
 * from the visible window frame. The view fields are static, so the most recently constructed
 * instance sets them for every caller, and getVisibleHeight and adjustLayout need a constructor
 * call first.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

public final class StatusBarHelper {
    public static View contentView ;
    public static int  statusBarHeight, fullHeight, normalHeight = 0,keyboardlessHeight,visibleHeight;
    public static FrameLayout.LayoutParams contentParams;
    public boolean keyboardOpen = true;
    public static Boolean keyboardShown = false;
    public final App app;


    public StatusBarHelper(MainActivity activity) {
        app = (App) activity.getApplication();
        //獲取狀態列高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this,activity));
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    public static void adjustLayout(Boolean statu) {
        try {
            keyboardShown = statu;
            if (statu) {
                int usableHeightNow = getVisibleHeight();
                int heightDifferenceCustom = fullHeight - usableHeightNow;
                // This reduces to the visible height plus statusBarHeight. For example, a 1200px
                // visible frame with a 63px status bar gives 1263.
                contentParams.height = fullHeight - heightDifferenceCustom + statusBarHeight;
                contentView.requestLayout();
                visibleHeight = getVisibleHeight();
            } else {
                // With the keyboard hidden, the height comes from normalHeight, which starts at 0.
                keyboardlessHeight = normalHeight;
                contentParams.height = keyboardlessHeight;
                contentView.requestLayout();
                visibleHeight = getVisibleHeight();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
