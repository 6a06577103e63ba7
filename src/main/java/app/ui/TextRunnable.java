/*
 * When run, calls the fragment's performSearch with the text captured at construction.
 */
package app.ui;

public final class TextRunnable implements Runnable {
  public final SearchFragment fragment;
  public final String text;

  public TextRunnable(SearchFragment fragment, String text) {
    this.fragment = fragment;
    this.text = text;
  }

  @Override
  public void run() {
    fragment.performSearch(text);
  }
}
