/*
 * Binds one chapter row on the UI thread. It hides the row's loading indicator and fills its
 * horizontal RecyclerView with an AdImageAdapter built from adItems at the row position. It then
 * attaches a ChapterAdapterListener for clicks.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class ChapterListSetup implements Runnable {

    public final ChapterListPoster poster;

    public ChapterListSetup(ChapterListPoster poster) {
        this.poster = poster;
    }

    @Override
    public final void run() {
        ((BookDetailFragment.ChapterViewHolder) this.poster.holder).loadingView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.poster.helper.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((BookDetailFragment.ChapterViewHolder) this.poster.holder).recyclerView.setLayoutManager(layoutManager);
        // The position must be within adItems, or an ArrayIndexOutOfBoundsException is thrown
        // here.
        AdImageAdapter adapter = new AdImageAdapter(this.poster.helper.activity, this.poster.helper.adItems[this.poster.position]);
        ((BookDetailFragment.ChapterViewHolder) this.poster.holder).recyclerView.setAdapter(adapter);
        // The listener is set on the adapter object itself, so the adapter stays reachable from
        // the RecyclerView after this method returns.
        adapter.clickListener = new ChapterAdapterListener(this);
    }
}
