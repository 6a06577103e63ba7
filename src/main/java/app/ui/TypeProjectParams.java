/*
 * Supplies the type, project_id and account form fields for an EditorRoleAdapter request. type is
 * always "select", and the other two are read from shared app state when getValues runs.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class TypeProjectParams implements OkHttpTask.FormParamProvider {
	public final EditorRoleAdapter fragment;
	public final String type;

	public TypeProjectParams(EditorRoleAdapter fragment) {
		this.fragment = fragment;
		this.type = "select";
	}

	@Override
	public String[] getValues() {
		return new String[]{type, InflateAndTextHelpers.appendToString(new StringBuilder(), fragment.app.projectUid, ""), fragment.app.account};
	}

	@Override
	public String[] getNames() {
		return new String[]{"type", "project_id", "account"};
	}
}
