/*
 * Closes the dialog held by SecondBookCaseFragment when its cancel button is tapped, logging the
 * cancel first.
 */
package app.ui;

import android.util.Log;
import android.view.View;

/**
 * SecondBookCaseFragment 選擇單本書的對話框的取消鈕的點擊事件處理
 */
public final class CancelClickListener2 implements View.OnClickListener {

    public final SecondBookCaseFragment fragment;

    public CancelClickListener2(SecondBookCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Log.d("SecondBookCase", "forSecondBookCaseLocalDialog cancel");
        // The fragment's dialog must already be set when a tap arrives; this listener only
        // dismisses it and creates nothing.
        fragment.dialog.dismiss();
    }
}
