/*
 * Supplies the form fields for a product request from RoleEditFragment: type, project_id, account
 * and name, with names and values in matching order.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import com.galmebex.ccstore.app.App;

import app.net.OkHttpTask;

public final class ProductRequestParams implements OkHttpTask.FormParamProvider {
    public final RoleEditFragment owner;
	public final String type;
	public final String name;

	public ProductRequestParams(final RoleEditFragment roleEditFragment, final String paramString, final String paramString2) {
        this.owner = roleEditFragment;
		this.type = paramString;
		this.name = paramString2;
	}

	@Override
	public final String[] getNames() {
		return new String[]{"type", "project_id", "account", "name"};
	}

	@Override
	public final String[] getValues() {
        // Values are read from the owner's app at call time, and project_id is passed through
        // InflateAndTextHelpers.appendToString before it is sent.
        RoleEditFragment ownerFragment = this.owner;
		return new String[]{type, InflateAndTextHelpers.appendToString(new StringBuilder(),
				ownerFragment.app.projectId, ""), ownerFragment.app.account, name};
	}
}
