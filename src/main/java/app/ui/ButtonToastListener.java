/*
 * Click handler that toasts "點擊" followed by the label given at construction, using the adapter's
 * activity reached through the builder and its updater.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

/** 按鈕點擊 Toast 提示 */
public final class ButtonToastListener implements View.OnClickListener {
    public final ButtonRowBuilder builder;
    public final String label;
    public ButtonToastListener(ButtonRowBuilder builder, String label) { this.builder = builder; this.label = label; }
    @Override
    public void onClick(View v) {
        Toast.makeText(builder.updater.adapter.activity, "點擊" + label, Toast.LENGTH_SHORT).show();
    }
}
