/*
 * Click listener whose handler ignores the click and does nothing.
 */
package app.ui;

import android.view.View;

public final class BlankClickListener implements View.OnClickListener {
    public BlankClickListener() {}

    @Override
    public void onClick(View view) {}
}
