/*
 * Reports Enter key events as handled so the field ignores them, while actions arriving without a
 * key event pass through.
 */
package app.ui

import android.view.KeyEvent
import android.widget.TextView

/**
 * 攔截 Enter 鍵的 OnEditorActionListener。
 */
class EnterKeyActionListener : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // 如果按鍵為 Enter 鍵則消耗此事件
        return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
    }
}
