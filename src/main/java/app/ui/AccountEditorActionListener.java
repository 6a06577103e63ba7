/*
 * Consumes the editor action only when the event is an Enter key press, by delegating to
 * UserInfoModifyFragment.isEnterKey.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class AccountEditorActionListener implements TextView.OnEditorActionListener
{
	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
	{
		return UserInfoModifyFragment.isEnterKey(event);
	}
}
