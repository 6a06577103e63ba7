/*
 * Tracks tab changes on the message follow fragment. When the selected tab differs from
 * owner.currentPage, it reports the screen view and sets app.currentScreenName, then stores the
 * new position.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * 這幾行記錄，進入新tab畫面
 */
public final class TabPositionListener implements TabLayout.BaseOnTabSelectedListener {
    public final MessageFollowFragment owner;

    public TabPositionListener(MessageFollowFragment source) { owner = source; }

    @Override public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        if (owner.currentPage != pos) {
            owner.trackScreenView(pos);
            try {
                String screenName = "";
                // Tab 0 maps to the writer path and tab 1 to the works path. Any other position
                // leaves the name empty.
                if (pos == 0) {
                    screenName = "訊息/動態消息/關注管理/作者";
                }
                else if (pos == 1) {
                    screenName = "訊息/動態消息/關注管理/作品";
                }

                owner.app.currentScreenName = screenName;
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        // Updated even when the position did not change, so the next selection compares against
        // this tab.
        owner.currentPage = tab.getPosition();
    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {}

    @Override public void onTabReselected(TabLayout.Tab tab) {}
}
