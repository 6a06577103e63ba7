/*
 * Runs once, posted by WriterInfoFragment.init with a 500 ms delay, after the intro views have
 * been laid out. It stores in collapsedHeightDiff how much height expanding will add, and uses
 * that value to pick which intro container to show.
 */
package app.userinfo;

import android.view.View;

public final class MeasureLayoutTask implements Runnable {
    public final WriterInfoFragment owner;

    public MeasureLayoutTask(WriterInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WriterInfoFragment owner = this.owner;
        owner.introView.measure(0, 0);
        owner.introView.getMeasuredWidth();
        owner.introView.getMeasuredHeight();
        owner.introShort.measure(0, 0);
        owner.introShort.getMeasuredWidth();
        owner.introShort.getMeasuredHeight();
        owner.introTemp.measure(0, 0);
        owner.introTemp.getMeasuredWidth();
        owner.introTemp.getMeasuredHeight();
        // 計算展開全文所需多出的高度
        owner.collapsedHeightDiff =
                owner.introShort.getHeight() - owner.introView.getHeight();
        // Uses introTemp's laid-out height minus introView's; for example, 300 and 180 give 120,
        // which ExpandToggleListener later adds to introContainer.
        owner.collapsedHeightDiff =
                owner.introTemp.getHeight() - owner.introView.getHeight();

        // With no difference there is nothing to expand, so the animated container is hidden and
        // introFrame shows the text directly.
        if (owner.collapsedHeightDiff == 0) {
            owner.animContainer.setVisibility(View.GONE);
            owner.introFrame.setVisibility(View.VISIBLE);
        } else {
            owner.animContainer.setVisibility(View.VISIBLE);
            owner.introFrame.setVisibility(View.GONE);
        }

        owner.introShort.setVisibility(View.GONE);
        owner.introTemp.setVisibility(View.GONE);
    }
}
