/*
 * Runnable that sets the tab indicator width, then, only while selectViewPage is set, moves the
 * pager to the page given by bookInfo "contenttype".
 */
package app.ui;

public final class ContentTypeRestorer implements Runnable {
    public final SearchFragment owner;

    public ContentTypeRestorer(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.appInstance.setTabIndicatorWidth(owner.tabLayout);
        try {
            if (owner.selectViewPage) {
                // The flag is cleared before parsing, so a missing or non-numeric "contenttype"
                // still uses up the one-time switch.
                owner.selectViewPage = false;
                owner.mViewPager.setCurrentItem(Integer.parseInt(owner.appInstance.bookInfo.get("contenttype").toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
