package app.ui;

import app.net.OkHttpTask;

/**
 * 刪除角色的請求參數：type=delete、account、role_id。
 */
public final class RoleDeleteParamsProvider implements OkHttpTask.FormParamProvider {
    public final EditorRoleAdapter owner;
    public final String action, roleId;

    public RoleDeleteParamsProvider(EditorRoleAdapter owner, String roleId) {
        this.owner = owner;
        this.action = "delete";
        this.roleId = roleId;
    }

    /**
     * Index order must match getNames. The action is fixed to "delete", and the account is read
     * from owner.app at call time.
     */
    @Override
    public final String[] getValues() {
        return new String[]{
                action,
                owner.app.account,
                roleId
        };
    }

    @Override
    public final String[] getNames() {
        return new String[]{
                "type",
                "account",
                "role_id"
        };
    }
}
