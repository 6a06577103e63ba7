/*
 * Handles the remind-later button. It stores, under clickDateKey in the dialog's preferences, the
 * time remindDays from now, then closes the dialog. UpdateReminderDialogFragment.show skips the
 * config fetch until the current time passes that stored time.
 */
package app.model;

import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;

/**
 * 提醒特定日期後再次更新
 */
public final class RemindLaterClickListener implements DialogInterface.OnClickListener {
    public final UpdateReminderDialogFragment fragment;

    public RemindLaterClickListener(UpdateReminderDialogFragment updateReminderDialogFragment) {
        fragment = updateReminderDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpdateReminderDialogFragment RIDF = this.fragment;
        // prefs must already be set, which show does before the dialog can appear.
        int day = RIDF.remindDays;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Adding to DAY_OF_YEAR rolls over month and year ends. With remindDays 1, a tap on Dec 31
        // stores Jan 1 at the same time of day.
        calendar.add(Calendar.DAY_OF_YEAR, day);
        Date date = calendar.getTime();
        // Stored as epoch milliseconds; apply writes to disk asynchronously.
        RIDF.prefs.edit().putLong(RIDF.clickDateKey, date.getTime()).apply();
        dialog.dismiss();
    }
}
