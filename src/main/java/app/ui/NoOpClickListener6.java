/*
 * A click listener whose onClick is empty, so clicks on its view have no effect.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener6 implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
