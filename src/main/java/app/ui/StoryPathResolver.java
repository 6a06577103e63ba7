/*
 * Builds the screen path for editing a role in the relation chart by putting the book title in
 * place of [bookName].
 */
package app.ui;

import app.tracking.AnalyticsEvent;
import app.tracking.Analytics2;
import app.util.StringUtils;

public final class StoryPathResolver implements EditorRolesFragment.RoleTitleProvider {
    @Override
    public final String get(String bookTitle) {
        AnalyticsEvent defaultEvent = Analytics2.prevScrPara;
        return StringUtils.replace(
                "創作/創作工具/角色關係圖/編輯角色/[bookName]",
                "[bookName]",
                bookTitle
        );
    }
}
