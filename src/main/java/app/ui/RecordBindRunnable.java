/*
 * Fills one consumption-record row on the UI thread from the adapter's parallel arrays at the
 * task's position, and makes its content area log the record's ids when tapped.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.app.App;

public final class RecordBindRunnable implements Runnable {

    public final RecordBindTask task;

    public RecordBindRunnable(RecordBindTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final View item = task.holder.itemView;
        // Tags the row with its position. Points show as a negative, e.g. "30" becomes "-30點".
        item.setTag(task.position);
        ((EditorChapterAdapter.TransactionRecordHolder) task.holder).pointText.setText(
                new StringBuilder("-")
                        .append(task.adapter.points[task.position])
                        .append("點")
                        .toString()
        );
        ((EditorChapterAdapter.TransactionRecordHolder) task.holder).bookChaptersText
                .setText("《" + task.adapter.bookTitles[task.position] + "》 " + task.adapter.chapterTitles[task.position]);
        String threaddatetime = App.formatDate(task.adapter.createDates[task.position]);
        // A create date of 0, which comes from an empty create_date, leaves the date blank. The
        // date is formatted before this check even when the result is not shown.
        if (task.adapter.createDates[task.position].toString().equals("0")) {
            ((EditorChapterAdapter.TransactionRecordHolder) task.holder).dateText
                    .setText("");
        } else {
            ((EditorChapterAdapter.TransactionRecordHolder) task.holder).dateText
                    .setText(threaddatetime);
        }
        ((EditorChapterAdapter.TransactionRecordHolder) task.holder).contentLayout
                .setOnClickListener(new RecordClickListener(this));
    }
}
