/*
 * Consumes the nickname editor action only for an Enter key event, using
 * UserInfoModifyFragment.isEnterKey.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class NameEditorActionListener implements TextView.OnEditorActionListener
{

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
	{
		return UserInfoModifyFragment.isEnterKey(event);
	}
	
}
