/*
 * Switches the reading-record screen to its second tab. It first calls changeChannel with "2",
 * then shows the first button with a transparent background and AEFFFFFF text and the second with
 * the white gradient and orange text. Finally it sets contentType to "2" and reloads the records.
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.graphics.Color;
import android.view.View;

import com.galmebex.ccstore.R;
import com.galmebex.ccstore.app.App;

public final class TabClickListener2 implements View.OnClickListener {

    public final SecondBookCaseReadingRecordFragment tabFragment;

    public TabClickListener2(SecondBookCaseReadingRecordFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public void onClick(View v) {
        final SecondBookCaseReadingRecordFragment tabFragment = this.tabFragment;

        tabFragment.changeChannel(tabFragment.getHostActivity(), false, "2");
        tabFragment.firstTypeButton.setBackgroundColor(Color.TRANSPARENT);
        // Colours are resolved through App.currentActivity, not the fragment's host activity.
        KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.AEFFFFFF, tabFragment.firstTypeButton);

        tabFragment.secondTypeButton.setBackgroundResource(R.drawable.rectangle_circleangel_gradient_white);
        KeyboardAndTextHelpers.colorButton(App.currentActivity, R.color.orange, tabFragment.secondTypeButton);

        // contentType changes before loadRecords is called, so the reload starts after the tab
        // value is "2".
        tabFragment.contentType = "2";
        tabFragment.loadRecords();
    }
}
