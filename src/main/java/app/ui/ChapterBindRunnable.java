/*
 * Fills one chapter row on the UI thread. It reads the chapter index from adapter.visibleOrder at
 * the position captured when the bind started. It sets the title, the creation time, the
 * publish-status label and colour, the free or paid label, and the sort-mode hint and icon, then
 * attaches the row and image click listeners. Any exception shows the same toast, and the row is
 * left filled as far as it got.
 */
package app.ui;

import android.graphics.Color;
import android.widget.Toast;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public final class ChapterBindRunnable implements Runnable {
    public final ChapterBindRunner runner;

    public ChapterBindRunnable(ChapterBindRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        try {
            BookChapterAdapter2.ChapterViewHolder chapterHolder =
                (BookChapterAdapter2.ChapterViewHolder) this.runner.holder;

            // This position was captured when the bind thread was started. visibleOrder is read
            // only now, so a swap made between the two steps is reflected here.
            int index = this.runner.position;
            BookChapterAdapter2 adapter = this.runner.adapter;
            BookChapterAdapter2.ChapterViewHolder holder =
                (BookChapterAdapter2.ChapterViewHolder) this.runner.holder;

            String statusText;
            // Rows are recycled, so the background is reset on every bind.
            chapterHolder.rowLayout.setBackgroundColor(
                Color.parseColor("#FFFFFF")
            );

            // Example: if visibleOrder.get(2) is "5", this row shows titles[5]. The lookups below
            // use the same index.
            holder.titleView.setText(
                adapter.titles[Integer.parseInt(
                    (String) adapter.visibleOrder.get(index)
                )]
            );

            String updateText = "更新時間 " + App.formatDate(
                adapter.createTimes[Integer.parseInt(
                    (String) adapter.visibleOrder.get(index)
                )]
            );
            holder.updateTimeView.setText(updateText);

            // Publish status "0" to "3" pick a label and colour. Any other value leaves statusView
            // with whatever text and colour the recycled row last had.
            if (adapter.publishStatuses[Integer.parseInt(
                (String) adapter.visibleOrder.get(index)
            )].equals("0")) {
                statusText = " 草稿 ";
                holder.statusView.setText(statusText);
                holder.statusView.setTextColor(
                    adapter.activity.getResources().getColor(R.color.word)
                );
            } else if (adapter.publishStatuses[Integer.parseInt(
                (String) adapter.visibleOrder.get(index)
            )].equals("1")) {
                statusText = " 上架 ";
                holder.statusView.setText(statusText);
                holder.statusView.setTextColor(
                    adapter.activity.getResources().getColor(R.color.black)
                );
            } else if (adapter.publishStatuses[Integer.parseInt(
                (String) adapter.visibleOrder.get(index)
            )].equals("2")) {
                statusText = " 申請下架中 ";
                holder.statusView.setText(statusText);
                holder.statusView.setTextColor(
                    adapter.activity.getResources().getColor(R.color.black)
                );
            } else if (adapter.publishStatuses[Integer.parseInt(
                (String) adapter.visibleOrder.get(index)
            )].equals("3")) {
                statusText = " 下架 ";
                holder.statusView.setText(statusText);
                holder.statusView.setTextColor(
                    adapter.activity.getResources().getColor(R.color.word)
                );
            }

            if (adapter.statuses[Integer.parseInt(
                (String) adapter.visibleOrder.get(index)
            )].equals("1")) {
                // no-op
            }

            // Free flags "1" and "Y" both read as free. Any other value reads as paid.
            if (adapter.freeFlags[Integer.parseInt(
                (String) adapter.visibleOrder.get(index)
            )].equals("1")
                || adapter.freeFlags[Integer.parseInt(
                    (String) adapter.visibleOrder.get(index)
                )].equals("Y")) {
                holder.priceView.setText(" 免費 ");
            } else {
                holder.priceView.setText(" 付費 ");
            }

            // app.sortMode picks both the hint text and the icon, so both change together when the
            // mode flips and rows are rebound.
            if (adapter.app.sortMode) {
                holder.hintView.setText("長按");
                holder.coverImage.setImageResource(R.drawable.icon_rank);
            } else {
                holder.hintView.setText("。。。");
                holder.coverImage.setImageResource(2131231125);
            }

            // Both listeners get this runnable and read the holder, adapter and position back
            // through runner.
            holder.rowLayout.setOnClickListener(new OpenChapterListener(this));
            holder.imageLayout.setOnClickListener(new ImageClickListener(this));
        } catch (ArrayIndexOutOfBoundsException e) {
            Toast.makeText(
                this.runner.adapter.activity,
                "資料異常，請洽客服人員。",
                Toast.LENGTH_SHORT
            ).show();
        } catch (Exception e2) {
            Toast.makeText(
                this.runner.adapter.activity,
                "資料異常，請洽客服人員。",
                Toast.LENGTH_SHORT
            ).show();
        }
    }
}
