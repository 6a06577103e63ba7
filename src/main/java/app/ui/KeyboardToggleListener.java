package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 便條編輯過程的開關鍵盤按鈕監聽者
 */
public final class KeyboardToggleListener implements View.OnClickListener {

    /**
     * 設定相關框架運作的模式
     */
    public final int mode;

    /**
     * 相關框架的宿主
     */
    public final StickyNoteEditFragment fragment;

    /**
     * 配置此類別框架的參數
     *
     * @param fragment 相關框架的宿主
     * @param mode     設定相關框架運作的模式
     */
    public KeyboardToggleListener(final StickyNoteEditFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // Mode 0 posts PermissionDialogRunnable(fragment, 1) to run after app.clickDelay
        // milliseconds. Every other mode hides the soft keyboard from the root view's window and
        // then calls showKeyboard.
        switch (mode) {

            case 0:
                InputMethodManager imManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                KeyboardAndTextHelpers.hideKeyboardAndNewHandler(fragment.rootView, imManager, 0)

                        // 延遲後執行後續動作
                        .postDelayed(new PermissionDialogRunnable(fragment, 1), fragment.app.clickDelay);
                break;

            default:
                imManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imManager.hideSoftInputFromWindow(fragment.rootView.getWindowToken(), 0);

                fragment.showKeyboard();
                break;
        }
    }
}
