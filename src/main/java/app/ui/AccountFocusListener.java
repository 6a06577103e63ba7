/*
 * Focus-change listener that does nothing when the view gains or loses focus.
 */
package app.ui;

import android.view.View;

public final class AccountFocusListener implements View.OnFocusChangeListener
{
	@Override
	public final void onFocusChange(View view, boolean hasfocus)
	{
	}
}
