/*
 * Debounces taps on the editor cover. A tap while enabled is "true" sets it to "false", and a
 * Handler sets it back after 300 ms. Taps during that window only log.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

public final class CoverClickListener implements View.OnClickListener {
    public final EditorHomeFragment fragment;

    public CoverClickListener(EditorHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final EditorHomeFragment editorHomeFragment = fragment;
        if (editorHomeFragment.enabled == "true") {
            editorHomeFragment.enabled = "false";
            Log.d("觸發動作事件：", "按下 cover");
            // new Handler() binds to the looper of the calling thread, which for a click is the UI
            // thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    editorHomeFragment.enabled = "true";
                }
            }, 300);
            return;
        }
        Log.d("觸發動作事件：", "按下 cover -- 動畫執行中");
    }
}
