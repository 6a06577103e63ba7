/*
 * Builds the form fields for a request that adds a relation from one role to a target role. The
 * account is read from the owner's app on each getValues call, and the other fields are fixed at
 * construction.
 */
package app.ui;

import app.net.OkHttpTask;

public final class AddRelationParams implements OkHttpTask.FormParamProvider {
  public final RoleEditFragment owner;
  public final String           action;
  public final String           roleId;
  public final String           targetRoleId;
  public final String           relation;

  public AddRelationParams(RoleEditFragment _owner, String _roleId, String _targetRoleId, String _relation) {
    this.owner        = _owner;
    // Always "add", sent under the type key.
    this.action       = "add";
    this.roleId       = _roleId;
    this.targetRoleId = _targetRoleId;
    this.relation     = _relation;
  }

  @Override
  public String[] getValues() {
    // The order must match getNames, because values pair with keys by index.
    return new String[] {this.action, this.owner.app.account, this.roleId, this.targetRoleId, this.relation};
  }

  @Override
  public String[] getNames() {
    return new String[] {"type", "account", "role_id", "target_role_id", "relation"};
  }
}
