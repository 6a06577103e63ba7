/*
 * Click listener with an empty onClick; taps trigger no action.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener4 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
