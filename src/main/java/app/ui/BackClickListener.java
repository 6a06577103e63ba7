/*
 * Handles the top-left back button of the category fragment with a debounce. clickCount and
 * clickEnabled on the shared App gate the action. A qualifying click hides the keyboard and, after
 * app.clickDelay milliseconds, re-enables clicks and calls the activity's onBackPressed.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmebex.ccstore.app.App;

public final class BackClickListener implements View.OnClickListener {
    public final NovelCategoryFragment2 fragment;

    public BackClickListener(NovelCategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Log.e("NovelCategoryStore", "onClick --> 左上角返回 ");
        App applicaton = this.fragment.app;
        // clickCount rises on every click and is not reset here. Only the click that makes it
        // exactly 1 while clickEnabled is true goes ahead.
        ++applicaton.clickCount;
        if (applicaton.clickEnabled && applicaton.clickCount == 1) {
            // Disabling clicks at once blocks repeat taps during the delay, until the posted
            // runnable sets the flag back.
            applicaton.clickEnabled = false;
            Object systemService = this.fragment.getActivity().getSystemService("input_method");
            InputMethodManager imm = (InputMethodManager)systemService;
            // Going back is delayed by app.clickDelay milliseconds.
            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(this.fragment.rootView, imm, 0).postDelayed((Runnable)(new Runnable() {
                @Override
                public final void run() {
                    NovelCategoryFragment2 current = fragment;
                    // The flag is restored before onBackPressed, so the next screen starts with
                    // clicks enabled.
                    current.app.clickEnabled = true;
                    current.getActivity().onBackPressed();
                }
            }), (long)this.fragment.app.clickDelay);
        }

    }
}
