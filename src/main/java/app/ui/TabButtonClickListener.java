/*
 * Switches the reading-record screen to content type "1" on click. It calls changeChannel, gives
 * the first button the white gradient and orange color, and clears the second button's background
 * with the other color. contentType is set before loadRecords so the reload uses "1".
 */
package app.ui;

import app.navigation.KeyboardAndTextHelpers;
import android.graphics.Color;
import android.view.View;

import com.galmebex.ccstore.R;

public final class TabButtonClickListener implements View.OnClickListener {
    public final SecondBookCaseReadingRecordFragment owner;

    public TabButtonClickListener(SecondBookCaseReadingRecordFragment secondBookCaseReadingRecordFragment) {
        owner = secondBookCaseReadingRecordFragment;
    }

    @Override
    public void onClick(View v) {
        owner.changeChannel(owner.getHostActivity(), false, "1");
        owner.firstTypeButton.setBackgroundResource(R.drawable.rectangle_circleangel_gradient_white);
        KeyboardAndTextHelpers.colorButton(com.galmebex.ccstore.app.App.currentActivity, R.color.orange, owner.firstTypeButton);
        owner.secondTypeButton.setBackgroundColor(Color.TRANSPARENT);
        KeyboardAndTextHelpers.colorButton(com.galmebex.ccstore.app.App.currentActivity, R.color.AEFFFFFF, owner.secondTypeButton);
        owner.contentType = "1";
        owner.loadRecords();
    }
}
