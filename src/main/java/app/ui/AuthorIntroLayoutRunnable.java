/*
 * Decides whether the author introduction needs its show-more control. It measures the full and
 * the collapsed introduction views and stores their height difference in the static
 * authorIntroOverflow. It then hides the full view, so only the collapsed one stays on screen.
 * getHeight returns 0 before layout, so the measurement is only meaningful once both views have
 * been laid out.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public final class AuthorIntroLayoutRunnable implements Runnable {
    public final BookInformationFragment fragment;

    public AuthorIntroLayoutRunnable(BookInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BookInformationFragment fragment = this.fragment;
        // Height the full author introduction exceeds the collapsed one by
        if ((BookInformationFragment.authorIntroOverflow =
                fragment.rootView.findViewById(R.id.bookinformation_tv_authorintroduction_all).getHeight()
                        - fragment.rootView.findViewById(R.id.bookinformation_tv_authorintroduction).getHeight()) == 0) {
            // With no overflow the show-more control is hidden, and the line below it becomes 1dp
            // tall with a 20dp bottom margin.
            fragment.authorShowMoreView.setVisibility(View.GONE);
            try {
                // A width of -1 is MATCH_PARENT.
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1,
                        Math.round(App.dpToPx(fragment.getContext(), 1.0F)));
                params.setMargins(0, 0, 0, Math.round(App.dpToPx(fragment.getContext(), 20.0F)));
                fragment.authorShowMoreLineView.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
                // If the dp conversion throws, the same line is sized in raw pixels: 1px tall with
                // a 20px bottom margin.
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, 1);
                params.setMargins(0, 0, 0, 20);
                fragment.authorShowMoreLineView.setLayoutParams(params);
            }
        } else {
            fragment.authorShowMoreView.setVisibility(View.VISIBLE);
        }
        // This runs after both branches, so the full view has already served for measuring when it
        // is hidden.
        fragment.rootView.findViewById(R.id.bookinformation_tv_authorintroduction_all).setVisibility(View.GONE);
    }
}
