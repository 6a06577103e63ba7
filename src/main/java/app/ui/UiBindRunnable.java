/*
 * Binds one category row on the UI thread, reading the adapter's memberIds and memberNames by
 * position. The row is tagged with its position, shows the name on the left and the id on the
 * right, and is styled checked or unchecked from app.categoryCheckedFlags. A checked row also
 * becomes the app's main category, and its text and icon views are stored on the app.
 */
package app.ui;

import android.util.Log;

import com.galmebex.ccstore.R;

public final class UiBindRunnable implements Runnable {
    public final BindRunnable bindRunnable;

    public UiBindRunnable(BindRunnable bindRunnable) {
        this.bindRunnable = bindRunnable;
    }

    @Override
    public final void run() {
        ((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).itemView.setTag(Integer.valueOf(bindRunnable.position));
        Log.d("EditBookInfoListAdpt1", (new StringBuilder()).append(bindRunnable.adapter.memberIds.get(Integer.valueOf(bindRunnable.position)).toString()).append(" -- ").append(bindRunnable.adapter.memberNames.get(Integer.valueOf(bindRunnable.position)).toString()).toString());
        ((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).leftText.setText(bindRunnable.adapter.memberNames.get(Integer.valueOf(bindRunnable.position)).toString());
        ((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).rightText.setText(bindRunnable.adapter.memberIds.get(Integer.valueOf(bindRunnable.position)).toString());

        // One position indexes the maps and the flags list, which the adapter built together with
        // the same running id.
        if (bindRunnable.adapter.app.categoryCheckedFlags.get(bindRunnable.position).booleanValue())
        {
            int color = bindRunnable.adapter.activity.getResources().getColor(R.color.color1);
            ((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).leftText.setTextColor(color);
            ((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).selectIcon.setImageResource(R.drawable.icon_check);

            // The main category comes from the displayed id text, so it equals memberIds at this
            // position.
            bindRunnable.adapter.app.mainCategory = ""+((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).rightText.getText();

            bindRunnable.adapter.app.categoryCountText.setText("1/1");

                            bindRunnable.adapter.app.selectedCategoryText = ((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).leftText;
                            bindRunnable.adapter.app.selectedCategoryIcon = ((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).selectIcon;

        }
        else
        {
            int color = bindRunnable.adapter.activity.getResources().getColor(R.color.color2);
            ((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).leftText.setTextColor(color);
            ((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).selectIcon.setImageResource(R.drawable.checkmarknoback_empty);
        }

        // The counter reflects whether any main category is set, not just this row, so an
        // unchecked row still shows 1/1 once another row has set mainCategory.
        if(!"".equals(bindRunnable.adapter.app.mainCategory)) {
            bindRunnable.adapter.app.categoryCountText.setText("1/1");
            }else{
            bindRunnable.adapter.app.categoryCountText.setText("0/1");
        }


        ((EditorBookInfoAdapter2.ItemViewHolder)bindRunnable.holder).childLayout.setOnClickListener(new MainCategoryClickListener(this));
    }

}
