/*
 * Holds a context and an initially empty, mutable list of intents; iteration walks that list in
 * order through its own live iterator, so changing the list mid-loop throws
 * ConcurrentModificationException.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("WeakerAccess")
public final class IntentStack implements Iterable<Intent> {
  public interface ParentIntentProvider {
    Intent getSupportParentActivityIntent();
  }

  public final ArrayList<Intent> intents = new ArrayList<>();

  public final Context context;

  public IntentStack(Context context) {
    this.context = context;
  }

  @Override @Deprecated public Iterator<Intent> iterator() {
    return intents.iterator();
  }
}
