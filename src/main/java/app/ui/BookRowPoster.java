/*
 * Runnable that carries a book row's holder and position. When run, it hands them to a
 * BookRowSetup on the activity's UI thread.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class BookRowPoster implements Runnable {
  public final BookDetailFragment helper;
  public final RecyclerView.ViewHolder holder;
  public final int position;

  public BookRowPoster(BookDetailFragment helper, RecyclerView.ViewHolder holder, int position) {
    this.helper = helper;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public final void run() {
    // runOnUiThread queues the setup when called from another thread, so all view work in
    // BookRowSetup happens on the UI thread.
    this.helper.activity.runOnUiThread(new BookRowSetup(this));
  }
}
