/*
 * Goes back through MainActivity's onBackPressed on a click, but only when clicks are enabled and
 * this is the first press counted.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class ChapterCloseListener implements View.OnClickListener {
    public final BookInfoDirectoryFragment owner;

    public ChapterCloseListener(BookInfoDirectoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        final BookInfoDirectoryFragment self = this.owner;
        // The shared counter is not reset here, so later presses do nothing.
        self.app.clickCount += 1;
        int press = self.app.clickCount;
        if (self.app.clickEnabled && press == 1) {
            ((MainActivity) self.getActivity()).onBackPressed();
        }
    }

}
