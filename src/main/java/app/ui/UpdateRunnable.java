/*
 * Draws one chapter row on the UI thread from the adapter's arrays, using the bind state in
 * ChapterListBindRunnable for the adapter, holder and row position. The row is classed as free,
 * bought or not bought by the same test ChapterClickListener applies on tap, and the class picks
 * the icon and whether the point price shows. It then colours the title for the reader page,
 * resizes the row for the book information page and attaches a fresh click listener.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

import app.ui.ChapterListAdapter2.ChapterViewHolder;

/**
 * 在 UI 執行緒套用章節項目的圖示、文字與版面
 */
public final class UpdateRunnable implements Runnable {

    public final ChapterListBindRunnable bindRunnable;

    public UpdateRunnable(ChapterListBindRunnable bindRunnable) {
        this.bindRunnable = bindRunnable;
    }

    @Override
    public final void run() {
        ChapterListBindRunnable this0 = bindRunnable;
        ChapterListAdapter2 adapter = this0.adapter;
        RecyclerView.ViewHolder holder = this0.holder;

        // A chapter whose isfree is "1" or "Y" counts as free even if paidFlags is false; free
        // rows hide both the icon and the price.
        if (adapter.isFree[Integer.parseInt(adapter.positions.get(this0.position))].equals("1")
                || adapter.isFree[Integer.parseInt(adapter.positions.get(this0.position))].equals("Y")) {
            // 免費章節區
            ((ChapterViewHolder) holder).coverImage.setVisibility(View.INVISIBLE);
            ((ChapterViewHolder) holder).titleView.setText(
                    adapter.titles[Integer.parseInt(adapter.positions.get(this0.position))]);
            ((ChapterViewHolder) holder).pointView.setVisibility(View.INVISIBLE);

        } else if (adapter.paidFlags.get(Integer.parseInt(adapter.positions.get(this0.position)))) {
            // 已購買章節區
            ((ChapterViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
            ((ChapterViewHolder) holder).coverImage.setImageResource(R.drawable.buy_can_read);
            ((ChapterViewHolder) holder).titleView.setText(
                    adapter.titles[Integer.parseInt(adapter.positions.get(this0.position))]);
            ((ChapterViewHolder) holder).pointView.setVisibility(View.INVISIBLE);

            // Bought rows still get their price text, while the view stays invisible.
            TextView pointView = ((ChapterViewHolder) holder).pointView;
            BundleAndLogHelpers.appendAndSetText(new StringBuilder(),
                    adapter.points[Integer.parseInt(adapter.positions.get(this0.position))], "點", pointView);

        } else {
            // 尚未購買章節區
            ((ChapterViewHolder) holder).coverImage.setVisibility(View.VISIBLE);
            ((ChapterViewHolder) holder).coverImage.setImageResource(R.drawable.buy_cannot_read);
            ((ChapterViewHolder) holder).titleView.setText(
                    adapter.titles[Integer.parseInt(adapter.positions.get(this0.position))]);
            ((ChapterViewHolder) holder).pointView.setVisibility(View.VISIBLE);

            // Rows not yet bought show the chapter's point value with the 點 unit beside the
            // buy_cannot_read icon.
            TextView pointView = ((ChapterViewHolder) holder).pointView;
            BundleAndLogHelpers.appendAndSetText(new StringBuilder(),
                    adapter.points[Integer.parseInt(adapter.positions.get(this0.position))], "點", pointView);
        }
        ((ChapterViewHolder) holder).titleView.setTextColor(adapter.activity.getResources().getColor(R.color.black));

        if (App.currentPage.toString().equals("NovelChapterContent")) {
            // On the reader page the row matching app.selectedChapter is shown in orange, and
            // every other row in black.
            if (adapter.app.selectedChapter == this0.position) {
                ((ChapterViewHolder) holder).titleView.setTextColor(adapter.activity.getResources().getColor(R.color.orange));
            } else {
                ((ChapterViewHolder) holder).titleView.setTextColor(adapter.activity.getResources().getColor(R.color.black));
            }
        }

        if (App.currentPage.toString().equals("BookInformation")) {
            // On the book information page the row gets margins of 0, 7, 25 and 7 dp and a 15 dp
            // square icon with 5 dp on each side, and the divider line is hidden; e.g. if
            // App.dpToPx gives 17.5 for 7 dp, Math.round makes the top margin 18 px.
            LinearLayout.LayoutParams allParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int left = 0;

            int top = Math.round(App.dpToPx(adapter.context, 7));
            int right = Math.round(App.dpToPx(adapter.context, 25));
            int bottom = Math.round(App.dpToPx(adapter.context, 7));
            allParams.setMargins(left, top, right, bottom);
            ((ChapterViewHolder) holder).container.setLayoutParams(allParams);

            int width = Math.round(App.dpToPx(adapter.context, 15));
            int height = Math.round(App.dpToPx(adapter.context, 15));
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
            int imageLeft = Math.round(App.dpToPx(adapter.context, 5));
            int imageRight = Math.round(App.dpToPx(adapter.context, 5));
            int imageTop = 0;
            int imageBottom = 0;
            imageParams.setMargins(imageLeft, imageTop, imageRight, imageBottom);
            // Centring the icon vertically keeps it level with the title whatever the row's
            // height.
            imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ((ChapterViewHolder) holder).coverImage.setLayoutParams(imageParams);

            ((ChapterViewHolder) holder).lineView.setVisibility(View.GONE);
        }

        // 點擊章節項目後的重導向監聽器
        ((ChapterViewHolder) holder).container.setOnClickListener(new ChapterClickListener(this));
    }
}
