/*
 * Focus-change listener for the introduction field; it ignores every focus change.
 */
package app.ui;

import android.view.View;

public final class IntroFocusListener implements View.OnFocusChangeListener
{
	@Override
	public final void onFocusChange(View view, boolean hasfocus)
	{
	}
}
