/*
 * Click listener whose onClick does nothing when invoked.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
    }
}
