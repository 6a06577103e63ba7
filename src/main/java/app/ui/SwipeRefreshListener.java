/*
 * On a pull-to-refresh gesture, sets the category adapter's loadState to 998 and tells it the
 * whole data set changed.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RoleEditCategoryFragment fragment;

    public SwipeRefreshListener(RoleEditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        EditCategoryAdapter adapter = fragment.adapter;
        adapter.loadState = 998;
        adapter.notifyDataSetChanged();
    }
}
