/*
 * Binds one book row on the UI thread. It sets the title from sectionTitles at the row position
 * and labels the more button. It builds a horizontal chapter list from that row's JSON object,
 * then attaches listeners for the chapter items and the more button. The holder is cast to
 * BookViewHolder, so any other holder type throws ClassCastException.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galmebex.ccstore.MainActivity;

public final class BookRowSetup implements Runnable {
  public final BookRowPoster rowPoster;
  public BookRowSetup(BookRowPoster rowPoster) {
        this.rowPoster = rowPoster;
    }

    @Override
    public final void run() {
    ((BookDetailFragment.BookViewHolder)this.rowPoster.holder).titleText.setText(this.rowPoster.helper.sectionTitles[this.rowPoster.position]);
    ((BookDetailFragment.BookViewHolder)this.rowPoster.holder).moreButton.setText("更多");
    // A new horizontal layout manager is created on each bind, because a RecyclerView cannot share
    // one manager with another.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.rowPoster.helper.activity);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    ((BookDetailFragment.BookViewHolder)this.rowPoster.holder).recyclerView.setLayoutManager(layoutManager);
      BookChapterAdapter adapter;
      try {
          MainActivity mainActivity = this.rowPoster.helper.activity;
          adapter = new BookChapterAdapter(mainActivity, mainActivity, this.rowPoster.helper.rows.getJSONObject(this.rowPoster.position));
      } catch (Exception ex) {
          ex.printStackTrace();
          // If the row's JSON object cannot be read, for example when the position is beyond the
          // end of rows, the list gets a null adapter and shows nothing.
          adapter = null;
      }

      ((BookDetailFragment.BookViewHolder)this.rowPoster.holder).recyclerView.setAdapter(adapter);
      // The item listener is attached only when an adapter was built.
      if (adapter != null) {
      adapter.listener = new BookAdapterListener(this);
      }

      ((BookDetailFragment.BookViewHolder)this.rowPoster.holder).moreButton.setOnClickListener(new BookItemClickListener(this));
    }
}
