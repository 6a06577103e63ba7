/*
 * Builds a screen title by putting the book name into a fixed path at its [bookName] marker; a
 * null bookName throws NullPointerException.
 */
package app.ui;


public final class ScreenNameResolver implements EditorRolesFragment.RoleTitleProvider {
    @Override
    public final String get(String bookName) {
        String pattern = "創作/創作工具/角色關係圖/主頁/[bookName]";
        return pattern.replace("[bookName]", bookName);
    }
}
