package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class SearchRecommendParams2 implements OkHttpTask.FormParamProvider {
  public final SearchRecommendFragment fragment;
  public final String id;

  public SearchRecommendParams2(SearchRecommendFragment fragment, String id) {
    this.fragment = fragment;
    this.id = id;
  }

  @Override
  public String[] getValues() {
    StringBuilder builder = new StringBuilder();
    LogAndDialogHelpers.appendAndLog(builder, fragment.app.account == null, "", "SearchRecommend");
    // These pair with getNames by index. The id argument is sent as account, ordered by newest.
    return new String[]{fragment.app.bookId, "newest", id};
  }

  @Override
  public String[] getNames() {
    return new String[]{"id", "order_by", "account"};
  }
}
