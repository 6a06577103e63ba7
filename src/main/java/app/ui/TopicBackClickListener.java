package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmebex.ccstore.MainActivity;

/**
 * Back-arrow handler for BookDetailFragment2. A click starts the delayed back navigation only when
 * clickEnabled is set and this click brings backPressCount to exactly 1.
 */
public final class TopicBackClickListener implements View.OnClickListener {
    public final BookDetailFragment2 fragment;

    public TopicBackClickListener(BookDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Log.e("Topic_T_Fragment", "onClick --> 左上角返回 ");

        // 只處理第一次點擊，避免重複返回
        fragment.app.backPressCount++;
        if (fragment.app.clickEnabled && fragment.app.backPressCount == 1) {
            // Cleared before posting, so taps during the delay are ignored. The posted task sets
            // it back just before going back.
            fragment.app.clickEnabled = false;

            InputMethodManager inputMethodManager =
                    (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // The back press runs fragment.app.clickDelay milliseconds later, posted on the
            // view returned by this call.
            KeyboardAndTextHelpers.hideKeyboardAndNewHandler(fragment.rootView, inputMethodManager, 0)
                    .postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            fragment.app.clickEnabled = true;
                            ((MainActivity) fragment.getActivity()).onBackPressed();
                        }
                    }, fragment.app.clickDelay);
        }
    }
}
