/*
 * Supplies the account and contenttype form fields for a BookDetailFragment request, read from the
 * app's current state on each call.
 */
package app.ui;

import app.net.OkHttpTask;

import org.json.JSONException;

public final class ContentTypeParams8 implements OkHttpTask.FormParamProvider {
  public final BookDetailFragment fragment;

  public ContentTypeParams8(BookDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public String[] getValues() {
    try {
      // The "" + prefix sends a null account as the text "null". If bookInfo has no contenttype,
      // the exception is printed and getValues returns null.
      return new String[]{"" + fragment.app.account, "" + fragment.app.bookInfo.getString("contenttype")};
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public String[] getNames() {
    return new String[]{"account", "contenttype"};
  }
}
