/*
 * Click handler that reads StickyNoteEditFragment.TYPE into a local variable and does nothing
 * else.
 */
package app.ui;

import android.view.View;

import app.model.PageType;

public final class EmptyClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        PageType type = StickyNoteEditFragment.TYPE;
    }
}
