/*
 * Keeps the instruction dialog's controls in step with its pager. It holds the
 * InstructionDialogFragment and writes directly to its public dot images and buttons. Selecting a
 * page marks that page's dot orange and the others gray. The confirm button shows only on the last
 * page, where the skip button is hidden. During the swipe from the second page to the third, the
 * confirm button fades in with the scroll offset.
 */
package app.model;

import androidx.viewpager.widget.ViewPager;

import com.galmebex.ccstore.R;

/**
 * 監聽頁面切換，變更頁面控制項
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final InstructionDialogFragment tabHolder;

    public PageChangeListener(InstructionDialogFragment instructionDialogFragment){
        tabHolder = instructionDialogFragment;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // position is the left of the two pages on screen, so 1 means moving between pages 1 and
        // 2. offset runs from 0 to 1, so halfway through the swipe the button is at alpha 0.5.
        if (position == 1){
            // 透過移動的百分比來切換透明度
            tabHolder.confirmButton.setAlpha(offset);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Alpha, not visibility, hides the buttons here, so they stay in the layout.
        switch (position){
            case 0:
                tabHolder.pageDot1.setImageResource(R.drawable.tab_channel_dot_orange);
                tabHolder.pageDot2.setImageResource(R.drawable.tab_channel_dot_gray);
                tabHolder.pageDot3.setImageResource(R.drawable.tab_channel_dot_gray);
                tabHolder.confirmButton.setAlpha(0.0F);
                tabHolder.skipButton.setAlpha(1.0F);
                break;
            case 1:
                tabHolder.pageDot1.setImageResource(R.drawable.tab_channel_dot_gray);
                tabHolder.pageDot2.setImageResource(R.drawable.tab_channel_dot_orange);
                tabHolder.pageDot3.setImageResource(R.drawable.tab_channel_dot_gray);
                tabHolder.confirmButton.setAlpha(0.0F);
                tabHolder.skipButton.setAlpha(1.0F);
                break;
            case 2:
                tabHolder.pageDot1.setImageResource(R.drawable.tab_channel_dot_gray);
                tabHolder.pageDot2.setImageResource(R.drawable.tab_channel_dot_gray);
                tabHolder.pageDot3.setImageResource(R.drawable.tab_channel_dot_orange);
                // Last page: confirm fully shown, skip hidden, the reverse of pages 0 and 1.
                tabHolder.confirmButton.setAlpha(1.0F);
                tabHolder.skipButton.setAlpha(0.0F);
                break;
        }
    }

    /**
     * Required by the interface; nothing depends on scroll state.
     */
    @Override
    public final void onPageScrollStateChanged(int position) { }
}
