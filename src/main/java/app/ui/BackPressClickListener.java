/*
 * Debounces a back button on the editor home screen. Each click increments the app's click count.
 * Only a click that finds clicks enabled and the count at 1 disables clicks, hides the keyboard
 * and schedules the activity's back press after the app's click delay. The scheduled run
 * re-enables clicks just before going back.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

public final class BackPressClickListener implements View.OnClickListener {
    public final EditorHomeFragment fragment;

    public BackPressClickListener(EditorHomeFragment editorHomeFragment) {
        this.fragment = editorHomeFragment;
    }

    @Override
    public final void onClick(View v) {
        Log.d("觸發動作事件：", "略過");
        EditorHomeFragment f = this.fragment;
        f.app.clickCount++;
        // Only the first click while enabled triggers the delayed back navigation
        if (f.app.clickEnabled && f.app.clickCount == 1) {
            f.app.clickEnabled = false;
            // The helper hides the keyboard for the root view and returns the object whose
            // postDelayed schedules the back press.
            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(f.rootView, (InputMethodManager) f.getActivity().getSystemService("input_method"), 0).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Clicks are re-enabled before the back press. App.currentActivity must be a
                    // MainActivity at that moment, or the cast fails.
                    BackPressClickListener.this.fragment.app.clickEnabled = true;
                    MainActivity mContext = (MainActivity) App.currentActivity;
                    mContext.onBackPressed();
                }
            }, this.fragment.app.clickDelay);
        }
    }
}
