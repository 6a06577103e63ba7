/*
 * Supplies the five form fields for an OkHttpTask request: a fixed type of 3, the app's account,
 * the id given at construction, ten items per page and page 1. Values and names pair by index.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class AmountPageParams implements OkHttpTask.FormParamProvider {
  public final BookCaseCloudSync outer;
  public final String type;
  public final String id;
  public final String amountPerPage;
  public final int pageNumber;

  public AmountPageParams(BookCaseCloudSync outer, String id) {
    this.outer = outer;

    this.type = "3";

    this.id = id;
    this.amountPerPage = "10";
    this.pageNumber = 1;
  }

  @Override
  public String[] getValues() {
    // The account is read from the outer object's app on each call, so it is not captured when the
    // constructor runs. The page number goes through the text helper before it is sent.
    return new String[]{type, outer.app.account, id, amountPerPage,
        InflateAndTextHelpers.appendToString(new StringBuilder(), pageNumber, "")};
  }

  @Override
  public String[] getNames() {
    return new String[]{"type", "account", "id", "amount_per_page", "page"};
  }
}
