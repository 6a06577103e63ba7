package app.ui;

import android.view.ViewTreeObserver;

/**
 * Once the home section list has been laid out, scrolls the tab back to the offset saved for its
 * content type in app.scrollPositions, then stops listening.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BookDetailFragment2 fragment;

    public LayoutListener(BookDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Integer offset = fragment.app.scrollPositions.get(String.valueOf(fragment.getContentType()));
        if (offset != null) {
            fragment.scrollView.scrollTo(0, offset);
        }
    }
}
