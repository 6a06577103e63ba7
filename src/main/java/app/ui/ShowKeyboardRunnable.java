/*
 * Runs 200 ms after the add-category dialog is shown. It toggles the soft keyboard, which opens it
 * when it is hidden, so the user can type the category name.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardRunnable implements Runnable {
    public final AddCategoryClickListener listener;

    public ShowKeyboardRunnable(final AddCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final InputMethodManager inputMethodManager = (InputMethodManager) this.listener.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
