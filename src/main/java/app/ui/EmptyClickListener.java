/*
 * A click listener that ignores every click, used for buttons that should do nothing.
 */
package app.ui;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener()
    {

    }

    @Override
    public void onClick(View v) {

    }
}
