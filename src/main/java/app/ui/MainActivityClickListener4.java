/*
 * A click listener that has MainActivity select the sort option tied to its addTimeOldNewText
 * view.
 */
package app.ui;

import android.view.View;

import com.galmebex.ccstore.MainActivity;

public final class MainActivityClickListener4 implements View.OnClickListener {
  public final MainActivity activity;

  public MainActivityClickListener4(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    MainActivity a = activity;
    MainActivity.selectSortOption(a, a.addTimeOldNewText);
  }
}
