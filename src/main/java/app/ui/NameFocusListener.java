/*
 * Focus-change listener for the nickname field that does nothing on either change.
 */
package app.ui;

import android.view.View;

public final class NameFocusListener implements View.OnFocusChangeListener
{
	@Override
	public final void onFocusChange(View view, boolean hasfocus)
	{
	}
}
