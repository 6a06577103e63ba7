package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RoleEditCategoryFragment holder;

    public SwipeRefreshListener(RoleEditCategoryFragment holder) {
        this.holder = holder;
    }

    /**
     * Resets the adapter loadState to 998 and redraws. This method itself starts no request.
     */
    @Override
    public final void onRefresh() {
        EditCategoryAdapter adapter = holder.adapter;
        adapter.loadState = 998;
        adapter.notifyDataSetChanged();
    }
}
