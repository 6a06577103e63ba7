/*
 * Handles the top-left back button of the message follow screen. It uses the shared App click
 * counter and clickEnabled flag to let one click through. That click hides the soft keyboard.
 * After app.clickDelay milliseconds it re-enables clicks and triggers the activity's back press.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmebex.ccstore.app.App;

public final class BackPressListener implements View.OnClickListener {
    public final MessageFollowFragment fragment;

    public BackPressListener(MessageFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Log.e("MessageFollowManagement", "onClick --> 左上角返回 ");
        MessageFollowFragment fragment = this.fragment;
        App app = fragment.app;
        ++app.clickCount;
        // Each click increments the app-wide counter, but only the click that brings it to exactly
        // 1 while clicks are enabled goes on. The counter is not reset in this listener.
        if (app.clickEnabled && app.clickCount == 1) {
            app.clickEnabled = false;
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(fragment.rootView, imm, 0).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    MessageFollowFragment fragment = BackPressListener.this.fragment;
                    fragment.app.clickEnabled = true;
                    // clickEnabled is restored before the back press, so the next screen can take
                    // clicks again.
                    fragment.getActivity().onBackPressed();
                }
            }, fragment.app.clickDelay);
        }
    }
}
