/*
 * A click switches the static bookcase view pager to its second page, index 1.
 */
package app.ui;

import android.view.View;

public final class CloudTabClickListener
        implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BookCaseCloudFragment.viewPager.setCurrentItem(1);
    }
}
