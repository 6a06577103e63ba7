/*
 * Supplies the three form fields type, project_id and account to an OkHttpTask request. The type
 * is fixed in the constructor, while project_id and account are read from the owner's app on every
 * getValues call.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class AccountQueryParams2 implements OkHttpTask.FormParamProvider {
  public final WordCountFragment owner;
  public final String            type;

  public AccountQueryParams2(WordCountFragment _owner, String _type) {
    this.owner = _owner;
    this.type  = _type;
  }

  @Override
  public String[] getValues() {
    // Each slot pairs with the key at the same index in getNames.
    String[] values = new String[3];
    values[0] = this.type;
    StringBuilder str = new StringBuilder();
    values[1] = InflateAndTextHelpers.appendToString(str, this.owner.app.projectId, "");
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
