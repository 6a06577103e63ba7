/*
 * Supplies the type, project_id and account form fields for an OkHttpTask request, with type fixed
 * to "select". project_id and account are read from the owner's app on every getValues call.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class SelectEventParams implements OkHttpTask.FormParamProvider {
  public final RolesEditFragment owner;
  public final String            type;

  public SelectEventParams(RolesEditFragment _owner) {
    this.owner = _owner;
    this.type  = "select";
  }

  @Override
  public String[] getValues() {
    String[] values = new String[3];
    values[0] = this.type;
    StringBuilder builder = new StringBuilder();
    values[1] = InflateAndTextHelpers.appendToString(builder, this.owner.app.projectId, "");
    values[2] = this.owner.app.account;
    return values;
  }

  @Override
  public String[] getNames() {
    String[] keys = new String[3];
    keys[0] = "type";
    keys[1] = "project_id";
    keys[2] = "account";
    return keys;
  }
}
