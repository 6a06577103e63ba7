/*
 * Supplies two form fields for FollowManagementAuthorFragment's request: the app's account and a
 * fixed type of 9.
 */
package app.ui;

import app.net.OkHttpTask;

public final class TypeParams implements OkHttpTask.FormParamProvider {
  public final FollowManagementAuthorFragment fragment;

  public TypeParams(FollowManagementAuthorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public String[] getValues() {
    // The account is read each time the values are requested, so it is whatever the app holds at
    // that moment.
    String account = fragment.app.account;
    return new String[]{account, "9"};
  }

  @Override
  public String[] getNames() {
    return new String[]{"account", "type"};
  }
}
