/*
 * Expands or collapses the author introduction of WriterInfoFragment when its show-more button is
 * tapped. It reads and writes the fragment's toggleState, clickable and collapsedHeightDiff
 * fields, and MeasureLayoutTask must have set collapsedHeightDiff first. Expanding grows
 * introContainer at once and then slides animContainer down. Collapsing slides it back first and
 * shrinks the container after a delay. Both paths clear clickable and set it again after 400 ms,
 * so taps during the animation are ignored.
 */
package app.userinfo;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public final class ExpandToggleListener implements View.OnClickListener {
    public final WriterInfoFragment owner;

    public ExpandToggleListener(WriterInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        WriterInfoFragment owner = this.owner;
        // Acts only when there is extra height to reveal; when collapsedHeightDiff is zero or
        // below, taps do nothing.
        if (owner.collapsedHeightDiff > 0 && owner.clickable
                && owner.toggleState.equals("down")) {
            Log.e("BookInformation", "onClick --> 展開動作 " );
            owner.toggleState = "up";
            owner.clickable = false;
            // The container grows by collapsedHeightDiff before the slide so the moved content has
            // room; for example, 120 px plus a difference of 80 gives 200 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    owner.introContainer.getHeight() + owner.collapsedHeightDiff
            );
            owner.introContainer.setLayoutParams(params);
            owner.animContainer.animate().
                    translationYBy(owner.collapsedHeightDiff).
                    setDuration(300);

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 200 ms after the tap, partway through the 300 ms slide, and swaps which
                    // of the two intro text views is shown.
                    owner.introView.setVisibility(View.INVISIBLE);
                    owner.introShort.setVisibility(View.VISIBLE);
                }
            }, 200);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clickable again 400 ms after the tap, once the 300 ms animation has ended.
                    owner.clickable = true;
                }
            }, 400);

            owner.showMoreButton.setText("收合");
        } else if (owner.collapsedHeightDiff > 0 && owner.clickable
                && owner.toggleState.equals("up")) {

            Log.e("BookInformation", "onClick --> 收合動作 " );
            owner.toggleState = "down";
            owner.clickable = false;
            // Slides back up by the same amount it moved down, so the offset returns to where it
            // was before expanding.
            owner.animContainer.animate().
                    translationYBy(-owner.collapsedHeightDiff).
                    setDuration(300);

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 250 ms after the tap, near the end of the slide, so the container loses
                    // collapsedHeightDiff only after the content has moved up.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            owner.introContainer.getHeight() -
                                    owner.collapsedHeightDiff);
                    owner.introContainer.setLayoutParams(params);

                    owner.introView.setVisibility(View.VISIBLE);
                    owner.introShort.setVisibility(View.GONE);
                }
            }, 250);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    owner.clickable = true;
                }
            }, 400);
            owner.showMoreButton.setText("展開");
        }
    }
}
