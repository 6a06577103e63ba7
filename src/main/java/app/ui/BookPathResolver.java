/*
 * Builds a slash-separated path for a book by putting the given name in place of the "[bookName]"
 * placeholder in a fixed template.
 */
package app.ui;

import app.tracking.Analytics2;
import app.tracking.AnalyticsEvent;
import app.ui.EditorRolesFragment.RoleTitleProvider;
import app.util.StringUtils;

public final class BookPathResolver implements RoleTitleProvider {
    public BookPathResolver()
    {

    }

    @Override
    public String get(String name)
    {
        AnalyticsEvent event = Analytics2.prevScrPara;
        return StringUtils.replace("創作/創作工具/角色關係圖/新增角色/[bookName]", "[bookName]", name);
    }
}
