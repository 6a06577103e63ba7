/*
 * Returns the page path template with the given name put in place of its [bookName] marker through
 * StringUtils.replace.
 */
package app.ui;

import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.util.StringUtils;

public final class PagePathProvider implements EditorRolesFragment.RoleTitleProvider {
    @Override
    public String get(final String s) {
        final AnalyticsEvent event = Analytics2.prevScrPara;
        return StringUtils.replace("創作/創作工具/便利貼/主頁/[bookName]", "[bookName]", s);
    }
}
