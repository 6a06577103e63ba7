/*
 * Supplies five form fields for a HomeStoreNoTabFragment chapter-list request: the app's book id,
 * "chapter", the id given at construction, 5 and 1.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class ChapterListParams3 implements OkHttpTask.FormParamProvider {
  public final HomeStoreNoTabFragment fragment;
  public final String sId;

  public ChapterListParams3(HomeStoreNoTabFragment fragment, String id) {

    this.fragment = fragment;
    this.sId = id;
  }

  @Override
  public String[] getValues() {
    StringBuilder builder = new StringBuilder();
    // The builder is only passed to the logging helper and is not read afterwards, so it has no
    // effect on the returned values.
    LogAndDialogHelpers.appendAndLog(builder, fragment.app.account == null, "", "HomeStoreNoTab");
    // Values pair with getNames by index, so "chapter" is sent as order_by and sId as account.
    return new String[]{fragment.app.bookId, "chapter", sId, "5", "1"};
  }

  @Override
  public String[] getNames() {
    return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
  }
}
