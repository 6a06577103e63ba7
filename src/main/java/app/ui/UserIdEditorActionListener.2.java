package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

// 按照ENTER鍵
final class UserIdEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Consumes the action only for an Enter key event; a null event is not consumed.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return WriterModifyFragment.isEnterKey(keyEvent); // 監聽函式的回傳值
    }
}
