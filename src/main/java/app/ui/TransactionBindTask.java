/*
 * Binds one transaction record row of TransactionRecordAdapter. run() posts a runnable to the UI
 * thread. That runnable maps the list position to an index into the record arrays, fills in the
 * points, memo, order id and date, and sets a click handler that logs the row's order id.
 */
package app.ui;

import app.navigation.BundleAndLogHelpers;
import com.galmebex.ccstore.app.App;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds one record row. All view work is posted to the UI thread.
 */
public final class TransactionBindTask implements Runnable {

    public final TransactionRecordAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public TransactionBindTask(int position, RecyclerView.ViewHolder holder, TransactionRecordAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Record rows come after the book rows, so the index is the position minus
                // bookList2's size: with 2 book rows, position 4 reads record 2.
                TransactionBindTask.this.adapter.dataIndex = TransactionBindTask.this.position - TransactionBindTask.this.adapter.bookList2.size();
                // The index is saved on the view because dataIndex is a shared adapter field that
                // each later bind overwrites.
                TransactionBindTask.this.holder.itemView.setTag(TransactionBindTask.this.adapter.dataIndex);
                // The points text gets a fixed suffix; memos get none.
                BundleAndLogHelpers.appendAndSetText(new StringBuilder(), TransactionBindTask.this.adapter.points[TransactionBindTask.this.adapter.dataIndex], "點", ((TransactionRecordAdapter.RecordViewHolder) TransactionBindTask.this.holder).point);
                BundleAndLogHelpers.appendAndSetText(new StringBuilder(), TransactionBindTask.this.adapter.memos[TransactionBindTask.this.adapter.dataIndex], "", ((TransactionRecordAdapter.RecordViewHolder) TransactionBindTask.this.holder).bookChapters);
                ((TransactionRecordAdapter.RecordViewHolder) TransactionBindTask.this.holder).invoiceNumber.setText("gf38746794 (API 缺) ");
                ((TransactionRecordAdapter.RecordViewHolder) TransactionBindTask.this.holder).orderNumber.setText(TransactionBindTask.this.adapter.ecIds[TransactionBindTask.this.adapter.dataIndex]);
                String formattedTime = App.formatDate(TransactionBindTask.this.adapter.createDates[TransactionBindTask.this.adapter.dataIndex]);
                // A create date of 0 shows an empty date instead of the formatted one.
                if(TransactionBindTask.this.adapter.createDates[TransactionBindTask.this.adapter.dataIndex].toString().equals("0")){
                    ((TransactionRecordAdapter.RecordViewHolder) TransactionBindTask.this.holder).datetime.setText("");
                }
                else {
                    ((TransactionRecordAdapter.RecordViewHolder) TransactionBindTask.this.holder).datetime.setText(formattedTime);
                }
                ((TransactionRecordAdapter.RecordViewHolder) TransactionBindTask.this.holder).allLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Reads the index from the tag set at bind time, not from dataIndex, which
                        // by click time holds the last bound row.
                        BundleAndLogHelpers.appendAndLog(new StringBuilder("按下 "), TransactionBindTask.this.adapter.ecIds[(Integer) TransactionBindTask.this.holder.itemView.getTag()], "UserInformation_v1_ConsumerRecords_TransactionRecords_adapter");
                    }
                });
            }
        });
    }
}
