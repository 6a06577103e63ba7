package app.ui;

import app.util.StringUtils;

/**
 * Screen name of the role list page of the creative tools.
 */
public final class RolesScreenPath implements EditorRolesFragment.RoleTitleProvider {
    @Override
    public String get(String bookName) {
        return StringUtils.replace("創作/創作工具/角色關係圖/主頁/[bookName]", "[bookName]", bookName);
    }
}
