/*
 * Listens to the message tabs. When the selected tab differs from owner.pendingPosition, it calls
 * trackScreen and sets app.currentScreenName from the tab index. It then stores the tab's position
 * as pendingPosition in every case.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectListener implements TabLayout.BaseOnTabSelectedListener {
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Selecting the position already held in pendingPosition skips both tracking and the
        // screen-name update.
        if (this.owner.pendingPosition != tab.getPosition()) {
            this.owner.trackScreen(tab.getPosition());
            try {
                int tabIndex = tab.getPosition();
                // Tabs other than 0 and 1 set currentScreenName to an empty string.
                String eventName = "";
                if (tabIndex == 0) {
                    eventName = "訊息/點數通知/主頁";
                } else if (tabIndex == 1) {
                    eventName = "訊息/動態消息/主頁";
                }
                this.owner.app.currentScreenName = eventName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs outside the check, so the next selection compares against this tab.
        this.owner.pendingPosition = tab.getPosition();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab2) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab2) {
    }

    public TabSelectListener(MessageFragment owner) {
        this.owner = owner;
    }

    public final MessageFragment owner;
}
