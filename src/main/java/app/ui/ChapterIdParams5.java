/*
 * Supplies a single chapter_id form field for a ChapterContentFragment request.
 */
package app.ui;

import app.net.OkHttpTask;

public final class ChapterIdParams5 implements OkHttpTask.FormParamProvider {
  public final ChapterContentFragment fragment;
  public final String chapterId;

  public ChapterIdParams5(ChapterContentFragment fragment, String id) {
    this.fragment = fragment;
    this.chapterId = id;
  }

  @Override
  public String[] getValues() {
    // Both branches return the same one-element array, so the cookie state does not change what is
    // sent.
    if (fragment.app.cookie != null) {
      return new String[]{chapterId};
    } else {
      return new String[]{chapterId};
    }
  }

  @Override
  public String[] getNames() {
    return new String[]{"chapter_id"};
  }
}
