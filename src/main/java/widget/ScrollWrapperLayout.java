package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * A frame whose content from the layout scrolls inside innerView, a ScrollView that reports each
 * scroll change to its OnScrollViewChangedListener.
 */
public class ScrollWrapperLayout extends FrameLayout {
    public final View innerView;

    public ScrollWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerView = new InnerScrollView(context);
        addView(innerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child from the layout (a ScrollView holds one) moves into the scroll view.
        while (getChildCount() > 1) {
            View child = getChildAt(1);
            removeViewAt(1);
            ((ScrollView) innerView).addView(child);
        }
    }

    public interface OnScrollViewChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public static class InnerScrollView extends ScrollView {
        public OnScrollViewChangedListener listener;

        public InnerScrollView(Context context) {
            super(context);
        }

        public void setOnScrollViewChangedListener(OnScrollViewChangedListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (listener != null) listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
