/*
 * Shows the fragment's insertLayout when the watched view gains focus and htmlQueryEnabled is set.
 * Losing focus makes no change to any view.
 */
package app.ui;

import android.view.View;

import app.model.PageType;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final StickyNoteEditFragment host;

    public FocusChangeHandler(StickyNoteEditFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        StickyNoteEditFragment fragment = this.host;
        if (hasFocus) {
            if (fragment.htmlQueryEnabled) {
                fragment.insertLayout.setVisibility(View.VISIBLE);
            }
        } else {
            PageType pageType = StickyNoteEditFragment.TYPE;
            fragment.getClass();
        }
    }
}
