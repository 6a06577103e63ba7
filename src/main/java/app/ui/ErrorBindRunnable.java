/*
 * Fills one error row of TransactionRecordAdapter from the adapter's per-book title and purchase
 * time arrays at the task's position, and wires its button to ErrorButtonClickListener. It runs on
 * the UI thread, posted by ErrorBindTask.
 */
package app.ui;

import com.galmebex.ccstore.app.App;

public final class ErrorBindRunnable implements Runnable {
    public final ErrorBindTask task;

    public ErrorBindRunnable(ErrorBindTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.holder.itemView.setTag(this.task.position);
        ((TransactionRecordAdapter.ErrorViewHolder) this.task.holder).orderNumberText.setText(this.task.adapter.titles[this.task.position]);
        String formattedTime = App.formatDate(this.task.adapter.purchaseTimes[this.task.position]);
        // A purchase time of 0 leaves the date blank instead of showing the formatted value.
        if(this.task.adapter.purchaseTimes[this.task.position].toString().equals("0")){
            ((TransactionRecordAdapter.ErrorViewHolder) this.task.holder).datetime.setText("");
        }
        else {
            ((TransactionRecordAdapter.ErrorViewHolder) this.task.holder).datetime.setText(formattedTime);
        }
        ((TransactionRecordAdapter.ErrorViewHolder) this.task.holder).errorButton.setOnClickListener(new ErrorButtonClickListener(this));
    }

}
