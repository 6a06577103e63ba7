/*
 * Runs on the UI thread for a phone-type row. It labels the title with the row position and sizes
 * the holder's left and right layouts to half the screen width minus 42dp. It then fills the two
 * layouts with four buttons, each of which toasts its own label when clicked.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galmebex.ccstore.app.App;

/** 依螢幕寬度建立兩欄按鈕行 */
public final class ButtonRowBuilder implements Runnable {
    public final ViewHolderUpdater updater;
    public ButtonRowBuilder(ViewHolderUpdater updater) { this.updater = updater; }

    @Override
    public void run() {
        ((DivItemAdapter2.PhoneTypeHolder) updater.holder).titleText.setText("test" + updater.position);
        WindowManager wm = (WindowManager) updater.adapter.activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        // Example: on a 1080 px wide screen where 42dp converts to 126 px, each column is (1080 -
        // 126) / 2 = 477 px wide.
        int btnW = (width - Math.round( App.dpToPx(updater.adapter.context, 42.0F) )) / 2;
        // One params object is shared by both columns, so they always get the same width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnW, LinearLayout.LayoutParams.WRAP_CONTENT);
        ((DivItemAdapter2.PhoneTypeHolder) updater.holder).leftLayout.setLayoutParams(params);
        ((DivItemAdapter2.PhoneTypeHolder) updater.holder).rightLayout.setLayoutParams(params);
        // Only indices 0 to 3 of this array are filled by the loop below.
        Button[] btn = new Button[9];
        for (int j = 0; j <= 3; j++) {
            btn[j] = new Button(updater.adapter.context);
            btn[j].setText("藝術設計");
            btn[j].setId(j);
            btn[j].setBackgroundColor(Color.parseColor("#FFFFFF"));
            btn[j].setTextColor(Color.parseColor("#878787"));
            btn[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Buttons 0 and 1 go into the left column, buttons 2 and 3 into the right.
            if (j <= 1) {
                btn[j].setText(String.valueOf("藝術設計" + j));
                ((DivItemAdapter2.PhoneTypeHolder) updater.holder).leftLayout.addView(btn[j]);
            } else {
                btn[j].setText(String.valueOf("藝術設計" + j));
                ((DivItemAdapter2.PhoneTypeHolder) updater.holder).rightLayout.addView(btn[j]);
            }
            // The label is read after its index suffix is set, for example "藝術設計2", so each
            // listener toasts the text of its own button.
            final String txt = btn[j].getText().toString();
            btn[j].setOnClickListener(new ButtonToastListener(this, txt));
        }
    }
}
