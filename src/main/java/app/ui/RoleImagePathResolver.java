/*
 * Builds a screen path by putting the given role in place of the [bookName] placeholder in a fixed
 * template.
 */
package app.ui;

import app.util.StringUtils;

public final class RoleImagePathResolver implements EditorRolesFragment.RoleTitleProvider {
    @Override
    public final String get(String role) {
        return StringUtils.replace("創作/創作工具/角色關係圖/角色類別/[bookName]", "[bookName]", role);
    }
}
