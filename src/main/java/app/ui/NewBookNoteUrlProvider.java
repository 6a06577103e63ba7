package app.ui;

import com.galmebex.ccstore.analytics.Analytics2;
import com.galmebex.ccstore.analytics.AnalyticsEvent;
import com.galmebex.ccstore.util.StringUtils;

/**
 * Builds the analytics page path for adding a note, with the project title replacing [bookName].
 */
public final class NewBookNoteUrlProvider implements EditorRolesFragment.RoleTitleProvider {

    @Override
    public String get(String projectTitle) {
        AnalyticsEvent analyticsTracker = Analytics2.instance;
        return StringUtils.replacePlaceholder("創作/創作工具/便利貼/新增便利貼/[bookName]", "[bookName]", projectTitle);
    }
}
