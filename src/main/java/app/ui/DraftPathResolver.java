/*
 * Returns a fixed screen-path string with the [bookName] placeholder replaced by the selected
 * work's name.
 */
package app.ui;

import app.tracking.AnalyticsEvent;
import app.tracking.Analytics2;
import app.ui.EditorRolesFragment.RoleTitleProvider;
import app.util.StringUtils;

public final class DraftPathResolver implements RoleTitleProvider {

    @Override
    public final String get(String selectedWork) {
        AnalyticsEvent event = Analytics2.prevScrPara;
        return StringUtils.replace("創作/創作工具/便利貼/編輯便利貼/[bookName]", "[bookName]", selectedWork);
    }
}
