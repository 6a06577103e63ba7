/*
 * On pull-to-refresh, resets the owner's page parameter to 1 and reloads forum posts for
 * owner.bookId from that page.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener3 implements SwipeRefreshLayout.OnRefreshListener {

    public final BookInformationCommentFragment owner;

    public RefreshListener3 ( final BookInformationCommentFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onRefresh () {

        // The page is set before loading so the request starts at 1. It must be stored as an
        // Integer because it is cast back below.
        owner.params.put( "page", 1 );
        owner.getContext();

        // 撈取資料
        BookInformationCommentFragment.loadForumPosts(
                owner,
                owner.bookId + "",
                (Integer) owner.params.get( "page" )
        );

    }

}
