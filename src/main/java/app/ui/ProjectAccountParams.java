/*
 * Supplies the account and project_uid form fields for a project request. Both are read from
 * shared app state each time getValues runs.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class ProjectAccountParams implements OkHttpTask.FormParamProvider {
	public final EditBookInfoFragment fragment;

	public ProjectAccountParams(EditBookInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public String[] getValues() {
		return new String[]{fragment.app.account, InflateAndTextHelpers.appendToString(new StringBuilder(), fragment.app.projectUid, "")};
	}

	@Override
	public String[] getNames() {
		// The order matches getValues index by index.
		return new String[]{"account", "project_uid"};
	}
}
