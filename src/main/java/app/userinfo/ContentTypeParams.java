/*
 * Supplies the account and the book's contenttype as form fields. Both values are prefixed with
 * "", so a null account is sent as the text "null".
 */
package app.userinfo;

import org.json.JSONException;

import app.net.OkHttpTask;

public final class ContentTypeParams implements OkHttpTask.FormParamProvider {
	public final UserInfoAdapter owner;

	public ContentTypeParams(UserInfoAdapter userInfoAdapter) {
		owner = userInfoAdapter;
	}

	@Override
	public final String[] getValues() {
        try {
            return new String[] {
                    "" + owner.app.account,
                    "" + owner.app.bookInfo.getString("contenttype")
            };
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        // Returns null when app.bookInfo has no contenttype.
        return null;
	}

	@Override
	public final String[] getNames() {
        // These names pair with getValues by index, so both arrays must keep the same order.
        return new String[] { "account", "contenttype" };
	}
}
