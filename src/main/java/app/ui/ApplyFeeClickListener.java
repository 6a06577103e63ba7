/*
 * Click handler for the overview's apply-fee button: after logging, it acts only while
 * fragment.enabled is the string "true", switching it to "false" and setting it back to "true"
 * when the exception handler runs.
 */
package app.ui;

import android.util.Log;
import android.view.View;

/**
 *
 * 在概覽進行申請收費項目
 */
public final class ApplyFeeClickListener implements View.OnClickListener {

    /**
     * 相關框架的宿主
     */
    public final EditorHomeFragment fragment;

    public ApplyFeeClickListener(final EditorHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        Log.d("觸發動作事件：", "申請收費按鈕");

        // 點擊時 enabled 為 true，禁止第二次點擊申請收費按鈕
        if (fragment.enabled == "true") {
            fragment.enabled = "false";

            try {
                throw new NullPointerException();
            } catch (Exception e) {
                e.printStackTrace();

                // 發生錯誤時允許再次觸發
                fragment.enabled = "true";
            }
        }
    }
}
