/*
 * Runnable that expands a book's introduction in BookInformationFragment by switching two views
 * under the fragment's rootView and recording the state.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.R;

public final class ShowBookIntroduction implements Runnable {

    public final BookInformationFragment fragment;

    public ShowBookIntroduction(BookInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 顯示內容，並且隱藏「展開」連結
        fragment.rootView.findViewById( R.id.bookinformation_tv_bookintroduction ).setVisibility( View.VISIBLE );
        fragment.rootView.findViewById( R.id.bookinformation_tv_bookintroduction_all ).setVisibility( View.GONE );
        // The flag is static, so every instance of the fragment sees it.
        BookInformationFragment.isIntroExpandable = Boolean.TRUE;
    }
}
