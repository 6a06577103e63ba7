/*
 * Supplies three form fields for SearchRecommendFragment's request: the app's book id, "newest",
 * and the account given to the constructor.
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class SearchRecommendParams2 implements OkHttpTask.FormParamProvider {
  public final SearchRecommendFragment fragment;
  public final String account;

  public SearchRecommendParams2(SearchRecommendFragment fragment, String account) {
    this.fragment = fragment;
    this.account = account;
  }

  @Override
  public String[] getValues() {
    StringBuilder builder = new StringBuilder();
    // The builder only feeds the logging helper and is never read afterwards, so it does not
    // affect the values returned.
    LogAndDialogHelpers.appendAndLog(builder, fragment.app.account == null, "", "SearchRecommend");
    // These pair with getNames by index. The account argument is sent, ordered by newest.
    return new String[]{fragment.app.bookId, "newest", account};
  }

  @Override
  public String[] getNames() {
    return new String[]{"id", "order_by", "account"};
  }
}
