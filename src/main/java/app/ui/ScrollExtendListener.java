/*
 * Extends the fragment's add button on every scroll change, whatever the direction or distance,
 * since the scroll offsets are ignored.
 */
package app.ui;

import androidx.core.widget.NestedScrollView;

public final class ScrollExtendListener implements NestedScrollView.OnScrollChangeListener {
    public final EditorHomeFragment fragment;

    public ScrollExtendListener(EditorHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        fragment.addButton.extend();
    }

}
