/*
 * Runs a debounced back navigation from a NovelChapterContentFragment. It passes the root view and
 * input method manager to hideKeyboardAndNewHandler, then posts a runnable on the returned object
 * that, after the app's clickDelay, re-enables clicks and calls onBackPressed on
 * App.currentActivity as a MainActivity.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmebex.ccstore.MainActivity;
import com.galmebex.ccstore.app.App;

public final class SearchClickListener2 implements View.OnClickListener {
    public final NovelChapterContentFragment fragment;

    public SearchClickListener2(final NovelChapterContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final NovelChapterContentFragment frag = fragment;
        App app = frag.app;
        app.backClickCount += 1;
        // Every click raises backClickCount, but the rest runs only while clickEnabled is true and
        // the count has just reached 1; clicks in between are counted and ignored.
        if (frag.app.clickEnabled && frag.app.backClickCount == 1) {
            frag.app.clickEnabled = false;
            InputMethodManager inputMethodManager = (InputMethodManager) frag.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(frag.rootView, inputMethodManager, 0).postDelayed(new Runnable() {
                @Override
                public void run() {
                    frag.app.clickEnabled = true;
                    MainActivity mainActivity = (MainActivity) App.currentActivity;
                    mainActivity.onBackPressed();
                }
            }, frag.app.clickDelay);
        }
    }
}
