/*
 * Returns the analytics screen path for the relation-chart tool, with the given book name in place
 * of "[bookName]".
 */
package app.ui;

import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.ui.EditorRolesFragment.RoleTitleProvider;
import app.util.StringUtils;

public final class BookRelationPathResolver implements RoleTitleProvider {
    @Override
    public String get(String bookName) {
        AnalyticsEvent event = Analytics2.prevScrPara;
        return StringUtils.replace("創作/創作工具/角色關係圖/關係圖/[bookName]", "[bookName]", bookName);
    }
}
