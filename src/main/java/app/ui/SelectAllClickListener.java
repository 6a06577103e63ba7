/*
 * Toggles select-all for the batch chapter purchase list: a click advances app.selectAllState,
 * swaps the button text and rebuilds the RecyclerView with a fresh BuyChapterBatchAdapter and a
 * linear layout manager.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class SelectAllClickListener implements View.OnClickListener {
    public final BookInformationBuyBatchFragment fragment;

    public SelectAllClickListener(BookInformationBuyBatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only states 0 and 2 react, with 0 becoming 1 and 2 becoming 3; any other state makes the
        // click do nothing.
        if(fragment.app.selectAllState == 0) {
            fragment.app.selectAllState = 1;
            fragment.selectAllText.setText("全不選");
            BuyChapterBatchAdapter adapter = new BuyChapterBatchAdapter(fragment.getContext(), fragment.getActivity());
            fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            fragment.recyclerView.setAdapter(adapter);
        } else if(fragment.app.selectAllState == 2) {
            fragment.app.selectAllState = 3;
            fragment.selectAllText.setText("全選");
            BuyChapterBatchAdapter adapter = new BuyChapterBatchAdapter(fragment.getContext(), fragment.getActivity());
            fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            fragment.recyclerView.setAdapter(adapter);
        }
    }
}
