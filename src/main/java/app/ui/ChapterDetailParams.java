/*
 * Builds the four form fields for a chapter request: the app's current book id, the chapter id
 * given at construction, an account, and an empty ver value.
 */
package app.ui;

import com.galmebex.ccstore.MainActivity;

import app.net.OkHttpTask;

public final class ChapterDetailParams implements OkHttpTask.FormParamProvider {
  public final MainActivity activity;

  public final String chapterId;

  public ChapterDetailParams(MainActivity activity, String id) {
    this.activity = activity;

    this.chapterId = id;
  }

  @Override
  public String[] getValues() {
    int ver = MainActivity.DEFAULT_FLAG;
    // With a cookie set, the app's account is sent. Without one, the account field is the literal
    // GUEST.
    if (activity.app.cookie != null) {
      return new String[]{activity.app.bookId, this.chapterId, activity.app.account, ""};
    } else {
      return new String[]{activity.app.bookId, this.chapterId, "GUEST", ""};
    }
  }

  @Override
  public String[] getNames() {
    return new String[]{"id", "chapter_id", "account", "ver"};
  }
}
