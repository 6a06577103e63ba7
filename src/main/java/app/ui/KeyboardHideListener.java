/*
 * Click listener that hides the soft keyboard for the clicked view's window. Afterwards it
 * reapplies the side menu state through setSideMenuState, but only when app.sideMenuState is
 * "hide".
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmebex.ccstore.MainActivity;

public final class KeyboardHideListener implements View.OnClickListener {
    public final MainActivity activity;

    public KeyboardHideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Only the "hide" state is passed back to setSideMenuState. Any other state leaves the
        // menu untouched.
        if (activity.app.sideMenuState.equals("hide")) {
            activity.setSideMenuState(activity.app.sideMenuState);
        }
    }
}
