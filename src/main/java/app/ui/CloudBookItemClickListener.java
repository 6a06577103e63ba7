/*
 * Reacts to one tap using state shared across the cloud bookshelf: the adapter's parallel arrays
 * and lists indexed by the captured position, and App fields such as clickBlocked, deleteMode,
 * selectedCount and the cookie. In delete mode a tap toggles the row's selection, updates the
 * count shown in two views and rebuilds the selected id list. Otherwise, for a logged-in user, a
 * tap either warns that a delisted book can no longer be read, reports that the book is already
 * offline, or marks it offline and sends an OkHttpTask request whose reply goes to
 * BookshelfAddCallback.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import app.navigation.KeyboardAndTextHelpers;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.net.OkHttpTask;

import com.squareup.picasso.Picasso;
import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

/**
 * Handles taps on a cloud book row. position is captured when the row is bound, so it refers to
 * the index from that bind.
 */
public final class CloudBookItemClickListener implements View.OnClickListener {

    public final BookCaseCloudAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public CloudBookItemClickListener(BookCaseCloudAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while a bind's click block is set. The block clears LAYOUT_DELAY ms
        // later.
        if (adapter.app.clickBlocked) {
            // A blocked tap changes nothing, not even app.selectedBookId.
            return;
        }

        BookCaseCloudAdapter owner = this.adapter;
        int index = this.position;
        RecyclerView.ViewHolder viewHolder = this.holder;
        if (owner.books.length() <= 0) {
            if ((boolean) owner.selected.get(index)) {
                owner.selected.set(index, false);
                Picasso.get().load(2131231106).into(((BookCaseCloudAdapter.BookViewHolder) viewHolder).checkBox);
                owner.app.selectedCount = owner.app.selectedCount - 1;
            } else {
                owner.selected.set(index, true);
                Picasso.get().load(2131231107).into(((BookCaseCloudAdapter.BookViewHolder) viewHolder).checkBox);
                owner.app.selectedCount = owner.app.selectedCount + 1;
            }

            owner.app.selectedCountText.setText("已選擇 " + owner.app.selectedCount + " 本");
            owner.app.selectedCountBadge.setText(owner.app.selectedCount + "");
        } else if (owner.app.deleteMode) {
            // Purchased books cannot be selected; a dialog is shown instead.
            if (owner.purchased[index].equals("Y")) {
                // The dialog is local, so DismissDialogClickListener is handed it to close it from
                // the OK view.
                final Dialog dialog = new Dialog(owner.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.secondbookcase_dialog);
                dialog.show();
                ((TextView) dialog.findViewById(R.id.secondbookcase_dialog_ok)).setOnClickListener(new DismissDialogClickListener(dialog));
            } else {
                // The row's checkBox image swaps between two drawable resource ids and the count
                // moves by one, so three selected books become two after one is deselected.
                if ((boolean) owner.selected.get(index)) {
                    owner.selected.set(index, false);
                    Picasso.get().load(2131231106).into(((BookCaseCloudAdapter.BookViewHolder) viewHolder).checkBox);
                    // The count is adjusted step by step here. onBindViewHolder later recomputes
                    // it from `selected`.
                    --owner.app.selectedCount;
                } else {
                    owner.selected.set(index, true);
                    Picasso.get().load(2131231107).into(((BookCaseCloudAdapter.BookViewHolder) viewHolder).checkBox);
                    ++owner.app.selectedCount;
                }

                // Both views show the same count, once in a sentence and once as a bare number.
                owner.app.selectedCountText.setText("已選擇 " + owner.app.selectedCount + " 本");
                owner.app.selectedCountBadge.setText(owner.app.selectedCount + "");

                // Rebuilt from all flags so the id list matches `selected` after every toggle.
                owner.selectedIds.clear();

                // Walks every flag, so with flags [true, false, true] the list holds bookIds[0]
                // and bookIds[2], in index order.
                for (int idx = 0; idx < owner.selected.size(); ++idx) {
                    if ((boolean) owner.selected.get(idx)) {
                        owner.selectedIds.add(owner.bookIds[idx]);
                    }
                }

                // App gets the same list object, so the next clear and refill here also changes
                // what app.selectedBookIds holds.
                owner.app.selectedBookIds = owner.selectedIds;
            }
        } else if (owner.books.length() > 0) {
            // Stored before the login check so later handlers, such as RemoveFromShelfListener,
            // can read it.
            owner.app.selectedBookId = owner.bookIds[index];
            // When isLoggedIn returns false, nothing more happens in this method beyond the book
            // id already stored.
            if (owner.app.isLoggedIn(owner.activity)) {
                // A book that is off the shelf and barred from reading gets this alert whatever
                // its offline flag is, since this check comes first.
                if (owner.onShelf[index].equals("N") && owner.readProhibited[index].equals("Y")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                    builder.setTitle("");
                    builder.setMessage("此作品已被內容授權方下架，您將無法繼續閱讀本作品的所有文章。");
                    // Removal is offered only for books that were not purchased.
                    if (owner.purchased[index].equals("N")) {
                        builder.setNegativeButton("移出藏書", new RemoveFromShelfListener(this));
                    }

                    builder.setPositiveButton("確定", new NoOpPositiveListener());
                    builder.setOnDismissListener(new NoOpDismissListener());
                    AlertDialog alertDialog = builder.create();
                    // The buttons are looked up only after show(), since an AlertDialog creates
                    // its button views when it is shown.
                    alertDialog.show();
                    // -3 is the neutral dialog button.
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(owner.activity.getResources().getColor(R.color.orange));
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(owner.activity.getResources().getColor(R.color.orange));
                    KeyboardAndTextHelpers.colorButton(owner.activity, R.color.orange, alertDialog.getButton(-3));
                } else if ((boolean) owner.offlineFlags.get(index)) {
                    // No request is sent for a book already flagged offline; only its title is
                    // reported.
                    Toast.makeText(owner.activity, owner.titles[index] + "，已加入至離線書櫃", Toast.LENGTH_SHORT).show();
                } else {
                    ((BookCaseCloudAdapter.BookViewHolder) viewHolder).addIcon.setVisibility(View.VISIBLE);
                    ((BookCaseCloudAdapter.BookViewHolder) viewHolder).localText.setVisibility(View.GONE);
                    // Set before the request, so a second tap shows the "already added" toast
                    // instead of sending again.
                    owner.offlineFlags.set(index, true);
                    // Redraws only this one row.
                    owner.app.cloudAdapter.notifyItemRangeChanged(index, 1);
                    // The purchase flag is read at tap time and handed to the callback along with
                    // the adapter and its activity.
                    String purchaseFlag = owner.purchased[index];
                    Activity currentActivity = App.currentActivity;
                    IdParams2 params = new IdParams2(owner);
                    // The task runs against App.currentActivity, while the callback gets the
                    // adapter's own activity.
                    OkHttpTask task = new OkHttpTask(currentActivity, params, 0);
                    task.resultCallback = new BookshelfAddCallback(owner.activity, owner, purchaseFlag);
                    String[] urls = new String[]{"https://shop.example/dcstore/ShowStoreProduct"};
                    // Status code and cookie are set before executeOnExecutor starts the task; the
                    // thread pool executor lets this request run alongside other AsyncTasks
                    // instead of waiting in the serial queue.
                    task.setStatusCode("1");
                    task.cookie = owner.app.cookie;
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
                }
            }
        }

    }

}
