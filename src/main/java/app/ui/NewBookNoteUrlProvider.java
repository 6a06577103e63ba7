/*
 * Returns a fixed page path with its [bookName] placeholder replaced by the given project title.
 */
package app.ui;

import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.util.StringUtils;

public final class NewBookNoteUrlProvider implements EditorRolesFragment.RoleTitleProvider {

    @Override
    public String get(String projectTitle) {
        AnalyticsEvent analyticsTracker = Analytics2.prevScrPara;
        return StringUtils.replace("創作/創作工具/便利貼/新增便利貼/[bookName]", "[bookName]", projectTitle);
    }
}
