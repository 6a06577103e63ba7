/*
 * On pull-to-refresh, puts the role fragment's current adapter into load state 998 and has it
 * rebind every row.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final RoleEditFragment owner;

    public SwipeRefreshHandler(RoleEditFragment fragment)
    {
        owner=fragment;
    }

    @Override
    public void onRefresh() {
        RoleRelationAdapter adapter=owner.adapter;
        adapter.loadState=998;
        adapter.notifyDataSetChanged();
    }

}
