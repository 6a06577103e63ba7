/*
 * Toggles the creator introduction on the editor home screen between a two-line view and an
 * unlimited one. On each tap it changes the line limit, shifts the action row by the holder's
 * heightDiff with a 300 ms animation, and swaps the action label between "收合" and "展開".
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

public final class ExpandToggleListener implements View.OnClickListener {
    public final EditorHomeFragment holder;

    public ExpandToggleListener(EditorHomeFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A max line count of 9999999 is the expanded marker, so any other value, including the
        // starting one, is treated as collapsed and the first tap expands.
        if (holder.creatorIntroduction.getMaxLines() != 9999999) {//展開
            holder.creatorIntroduction.setVisibility(View.VISIBLE);
            holder.creatorIntroduction.setEllipsize(TextUtils.TruncateAt.END);
            holder.creatorIntroduction.setMaxLines(9999999);
            // Expanding moves the row by heightDiff and collapsing by its negative, so the row
            // returns to its start only if heightDiff is unchanged between the two taps.
            holder.actionLayout.animate().translationYBy(holder.heightDiff).setDuration(300);
            holder.creatorIntroductionAction.setText("收合");
        } else {//收合
            holder.creatorIntroduction.setVisibility(View.VISIBLE);
            holder.creatorIntroduction.setEllipsize(TextUtils.TruncateAt.END);
            holder.creatorIntroduction.setMaxLines(2);
            holder.actionLayout.animate().translationYBy(-holder.heightDiff).setDuration(300);
            holder.creatorIntroductionAction.setText("展開");
        }
    }

}
