/*
 * Grows the recommendation block in SearchFragment so it is at least as tall as the tab strip plus
 * the pager plus 40 dp, reacting whenever the observed view's bottom edge moves.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.view.View;
import android.view.ViewGroup;

import com.galmebex.ccstore.app.App;

/**
 * 設定小說編輯推薦區塊的高度
 */
public final class RecommendLayoutListener implements View.OnLayoutChangeListener {

    public final SearchFragment fragment;

    public RecommendLayoutListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in bottom triggers work. The tab height comes from its layout params and
        // the pager's from its measured height; e.g. tabs of 100 px, a pager of 600 px and 40 dp
        // giving 80 px make 780 px.
        if (bottom != oldBottom) {
            SearchFragment owner = fragment;
            ViewGroup.LayoutParams tabParams = owner.mypagerview_tabs.getLayoutParams();
            int tabsHeight = tabParams.height;

            int pagerHeight = owner.mypagerview_container.getHeight();

            int for_pager = tabsHeight + pagerHeight;

            int aroundLayoutHeight = Math.round(App.dpToPx(owner.getContext(), 40)) + for_pager;

            // 編輯推薦區塊的原本高度
            ViewGroup.LayoutParams recommendParams = owner.rn_LinearLayout.getLayoutParams();
            int originalHeight = recommendParams.height;
            // The block only grows: a target of 780 px replaces a height of 700 but leaves 900
            // untouched.
            if (aroundLayoutHeight > originalHeight) {
                KeyboardAndTextHelpers.logDebug("20230426 alex 小編推薦區塊的高度 替換 ",
                        aroundLayoutHeight, "SearchFragment1");

                owner.rn_LinearLayout.getLayoutParams().height = aroundLayoutHeight;
                owner.rn_LinearLayout.requestLayout();
            }
        }
    }
}
