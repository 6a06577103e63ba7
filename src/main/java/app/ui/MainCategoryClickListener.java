/*
 * Handles a tap on a category row in the book-info editor and makes that row the single selected
 * main category. All state lives on the shared App object reached through
 * uiRunnable.bindRunnable.adapter: the selected label in mainCategory, per-row flags in
 * categoryCheckedFlags and otherCategoryCheckedFlags, and the views of the currently highlighted
 * row. A tap on the row already selected does nothing. Any other tap unhighlights the previous
 * row, highlights this one and calls loadBookInfo on the adapter.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.galmebex.ccstore.R;

public final class MainCategoryClickListener implements View.OnClickListener {
    public final UiBindRunnable uiRunnable;

    public MainCategoryClickListener(UiBindRunnable uiRunnable) {
        this.uiRunnable = uiRunnable;
    }

    @Override
    public final void onClick(View view)
    {
        // The three log lines report the previous category, the member id stored for this row's
        // position and the row's right-hand text.
        Log.d("EditBookInfoListAdpt1", (new StringBuilder()).append("\u539f\u672c\u7684\u5206\u985eID:").append(this.uiRunnable.bindRunnable.adapter.app.mainCategory).toString());
        Log.d("EditBookInfoListAdpt1", (new StringBuilder()).append("\u6309\u9215\u4e8b\u4ef6\uff0c\u9078\u64c7\u7684\u5206\u985eID\uff1a").append(((String)this.uiRunnable.bindRunnable.adapter.memberIds.get(Integer.valueOf(this.uiRunnable.bindRunnable.position))).toString()).toString());
        Log.d("EditBookInfoListAdpt1", (new StringBuilder()).append("\u5206\u985eID:").append(((EditorBookInfoAdapter2.ItemViewHolder)this.uiRunnable.bindRunnable.holder).rightText.getText()).toString());


        // A choice counts as already made only when mainCategory is non-empty and differs from the
        // placeholder literal.
        if(!this.uiRunnable.bindRunnable.adapter.app.mainCategory.equals("") && this.uiRunnable.bindRunnable.adapter.app.mainCategory != null && (!this.uiRunnable.bindRunnable.adapter.app.mainCategory.equals("\u8acb\u9078\u64c7\u66f8\u7c4d\u5206\u985e"))){
            //有選擇過
            //判斷現在點選的是否為原本選擇的
            if(uiRunnable.bindRunnable.adapter.app.mainCategory.equals(((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).rightText.getText().toString())){
                // Rows are compared by their right-hand text, so tapping the row whose text equals
                // mainCategory returns with no state change and no reload.
                return;
                }
            Log.d("EditBookInfoListAdpt1","\u5c31\u53d6\u6d88\u539f\u672c\u9805\u76ee\uff0c\u52fe\u9078\u9ede\u9078\u9805\u76ee");
            // Both flag lists are cleared in full before the new row's flag is set. On this path
            // all other flags end up false and exactly one entry of categoryCheckedFlags ends up
            // true.
            for(int a=0;a<uiRunnable.bindRunnable.adapter.app.otherCategoryCheckedFlags.size();a++){
                uiRunnable.bindRunnable.adapter.app.otherCategoryCheckedFlags.set(a,false);
            }
            for(int a=0;a<uiRunnable.bindRunnable.adapter.app.categoryCheckedFlags.size();a++) {
                uiRunnable.bindRunnable.adapter.app.categoryCheckedFlags.set(a, false);
            }

            // Clear the previously selected item
            uiRunnable.bindRunnable.adapter.app.mainCategory = "";
            // The previous row is reset through the saved selectedCategoryText and
            // selectedCategoryIcon. Both branches set these whenever mainCategory is set.
            int color = uiRunnable.bindRunnable.adapter.activity.getResources().getColor(R.color.color2);
            uiRunnable.bindRunnable.adapter.app.selectedCategoryText.setTextColor(color);
            uiRunnable.bindRunnable.adapter.app.selectedCategoryIcon.setImageResource(R.drawable.checkmarknoback_empty);

            //自己點選
            int color2 = uiRunnable.bindRunnable.adapter.activity.getResources().getColor(R.color.color1);
            ((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).leftText.setTextColor(color2);
            ((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).selectIcon.setImageResource(R.drawable.icon_check);
            // Example: with mainCategory "A" and a tap on a row whose right text is "B", the flags
            // are cleared, the old row turns color2 with an empty checkmark, this row turns color1
            // with icon_check, mainCategory becomes "B" and the flag at this position is set.
            uiRunnable.bindRunnable.adapter.app.mainCategory = ""+((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).rightText.getText();

            // position must be a valid index into categoryCheckedFlags, or List.set throws.
            uiRunnable.bindRunnable.adapter.app.categoryCheckedFlags.set(uiRunnable.bindRunnable.position,true);

            // This row's views become the ones that the next tap on a different row will reset.
            uiRunnable.bindRunnable.adapter.app.selectedCategoryText =  ((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).leftText;
            uiRunnable.bindRunnable.adapter.app.selectedCategoryIcon =  ((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).selectIcon;

            uiRunnable.bindRunnable.adapter.loadBookInfo();
            return;
        }

        //原本沒有選擇

        int color = uiRunnable.bindRunnable.adapter.activity.getResources().getColor(R.color.color1);
        ((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).leftText.setTextColor(color);
        ((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).selectIcon.setImageResource(R.drawable.icon_check);
        uiRunnable.bindRunnable.adapter.app.mainCategory = ""+((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).rightText.getText();

        // The count text is set to 1/1 only on this first-selection path; switching between
        // categories leaves it untouched.
        uiRunnable.bindRunnable.adapter.app.categoryCountText.setText("1/1");

        uiRunnable.bindRunnable.adapter.app.categoryCheckedFlags.set(uiRunnable.bindRunnable.position,true);

        uiRunnable.bindRunnable.adapter.app.selectedCategoryText =  ((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).leftText;
        uiRunnable.bindRunnable.adapter.app.selectedCategoryIcon =  ((EditorBookInfoAdapter2.ItemViewHolder)uiRunnable.bindRunnable.holder).selectIcon;

        uiRunnable.bindRunnable.adapter.loadBookInfo();
    }



    }
