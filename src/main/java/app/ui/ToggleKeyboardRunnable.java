/*
 * Looks up the input method service from the owner's context only when run, not when the runnable
 * is built, and then toggles the soft keyboard.
 */
package app.ui;

import android.view.inputmethod.InputMethodManager;

public final class ToggleKeyboardRunnable implements Runnable {
    public final InputContextHolder owner;

    public ToggleKeyboardRunnable(InputContextHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Toggles the soft keyboard through the owner's context
        ((InputMethodManager) owner.context.getSystemService("input_method")).toggleSoftInput(0, 2);
    }
}
