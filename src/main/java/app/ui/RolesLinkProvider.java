/*
 * Builds the roles page title path by putting the given book name in place of the [bookName]
 * placeholder.
 */
package app.ui;

import app.util.StringUtils;

public final class RolesLinkProvider implements EditorRolesFragment.RoleTitleProvider {
    @Override
    public final String get(String str) {
        return StringUtils.replace("創作/創作工具/角色關係圖/設定角色關係/[bookName]", "[bookName]", str);
    }
}
