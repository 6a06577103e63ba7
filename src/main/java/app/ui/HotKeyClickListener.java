/*
 * Handles a tap on one popular keyword tag built by HotKeyCallback, reaching the SearchFragment as
 * parent.parent. It resets every other popular tag and every history tag to the unselected look,
 * then toggles the tapped one. Selecting puts its keyword in the search box and App.searchString;
 * deselecting empties both. performSearch then runs with the box text in either case.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.navigation.BundleAndLogHelpers;
import android.view.View;

import com.galmebex.ccstore.R;

public final class HotKeyClickListener implements View.OnClickListener {
    /**
     * The tag arrays and counts read here are the ones HotKeyCallback filled on the fragment.
     */
    public final HotKeyCallback parent;
    /**
     * Index of this tag in the popular arrays, fixed when the tag was built.
     */
    public final int position;
    /**
     * blueColor marks the unselected state; comparing the current text color with it decides the
     * toggle.
     */
    public final int blueColor;
    public final int orangeColor;

    public HotKeyClickListener(HotKeyCallback parent, int position, int blueColor, int orangeColor) {
        this.parent = parent;
        this.position = position;
        this.blueColor = blueColor;
        this.orangeColor = orangeColor;
    }

    @Override
    public final void onClick(View v) {
        if (parent.parent.alwaysTrue) {
            for (int tmp = 0; tmp < parent.parent.popular_flexbox_count; tmp++) {
                if (position != tmp) {
                    parent.parent.popular_flexbox_textViews[tmp].setTextColor(blueColor);
                    parent.parent.popular_flexbox_textViews[tmp].setBackgroundResource(R.drawable.rectangle_circleangel_25_color_line);
                }
            }

            // Every history tag is reset, so a popular tag and a history tag are never shown
            // selected together.
            for (int tmp2 = 0; tmp2 < parent.parent.history_flexbox_count; tmp2++) {
                parent.parent.history_flexbox_textViews[tmp2].setTextColor(blueColor);
                parent.parent.history_flexbox_textViews[tmp2].setBackgroundResource(R.drawable.rectangle_circleangel_25_color_line);
            }
            //建議搜尋的
            if (parent.parent.popular_flexbox_textViews[position].getCurrentTextColor()
                    == blueColor) {
                // Example: a first tap on a tag turns it orange and searches its keyword; a second
                // tap turns it back and searches with the emptied box.
                parent.parent.popular_flexbox_textViews[position].setTextColor(orangeColor);
                parent.parent.popular_flexbox_textViews[position].setBackgroundResource(R.drawable.rectangle_circleangel_25_color_orange);
                parent.parent.search_text.setText(parent.parent.popular_flexbox_stringArray[position]);
                parent.parent.appInstance.searchString = parent.parent.popular_flexbox_stringArray[position];
                BundleAndLogHelpers.appendAndLog(InflateAndTextHelpers.newBuilder("20180528 搜尋 popular_stringArray[",
                        position, "] = "), parent.parent.popular_flexbox_stringArray[position], "SearchFragment1");
            } else {
                parent.parent.popular_flexbox_textViews[position].setTextColor(blueColor);
                parent.parent.popular_flexbox_textViews[position].setBackgroundResource(R.drawable.rectangle_circleangel_25_color_line);
                parent.parent.search_text.setText("");
                parent.parent.appInstance.searchString = "";
                BundleAndLogHelpers.appendAndLog(InflateAndTextHelpers.newBuilder("20180528 清除 popular_stringArray[",
                        position, "] = "), parent.parent.popular_flexbox_stringArray[position], "SearchFragment1");
            }
            //搜尋的結果
            parent.parent.performSearch(parent.parent.search_text.getText().toString());
        }
    }
}
