/*
 * A click listener whose onClick does nothing when tapped.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener3 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
