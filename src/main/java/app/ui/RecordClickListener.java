/*
 * Handles taps on a consumption-record row's content area by logging the book id and chapter id at
 * the bound position, read through the runnable's task. It changes no state.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public final class RecordClickListener implements View.OnClickListener {

    public final RecordBindRunnable runnable;

    public RecordClickListener(RecordBindRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        Log.d("UserInformation_v1_ConsumerRecords_UseDetails_adapter",
                new StringBuilder("按下 ")
                        .append(runnable.task.adapter.bookIds[runnable.task.position])
                        .append(" ")
                        .append(runnable.task.adapter.chapterIds[runnable.task.position])
                        .toString());
    }
}
