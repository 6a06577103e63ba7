/*
 * On a click, hides the soft keyboard for the clicked view and then runs the activity's back-press
 * handling 200 ms later, on the handler that the keyboard helper returns.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmebex.ccstore.MainActivity;

public final class BackPressAfterKeyboardListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackPressAfterKeyboardListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = this.activity;
        // The back press is posted with a 200 ms delay after the hide request rather than run
        // inside the same click.
        KeyboardAndTextHelpers.hideKeyboardAndNewHandler(view, (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0).postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.onBackPressed();
            }
        }, 200);
    }
}
