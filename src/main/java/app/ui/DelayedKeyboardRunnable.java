/*
 * Toggles the soft keyboard on the app's current activity each time it runs.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.galmebex.ccstore.app.App;

public final class DelayedKeyboardRunnable implements Runnable {
    public final SearchFragment host;

    public DelayedKeyboardRunnable(SearchFragment searchFragment) {
        this.host = searchFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // With showFlags 0 and hideFlags HIDE_NOT_ALWAYS, toggleSoftInput opens a hidden keyboard,
        // and closes a shown one unless it was forced open.
        this.host.appInstance.getClass();
        ((InputMethodManager) App.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
