/*
 * Focus-change listener for the user-id field; it ignores every focus change.
 */
package app.ui;

import android.view.View;

public final class UserIdFocusListener implements View.OnFocusChangeListener
{
	@Override
	public final void onFocusChange(View view, boolean hasfocus)
	{
	}
}
