package app.ui;

import android.view.inputmethod.InputMethodManager;

import com.galmebex.ccstore.app.App;

public final class DelayedKeyboardRunnable implements Runnable {
    public final SearchFragment host;

    public DelayedKeyboardRunnable(SearchFragment searchFragment) {
        this.host = searchFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Show flags 0 with HIDE_NOT_ALWAYS (2), so it opens the keyboard if hidden and closes it
        // if shown.
        this.host.appInstance.getClass();
        ((InputMethodManager) App.currentActivity.getSystemService("input_method")).toggleSoftInput(0, 2);
    }
}
