/*
 * Supplies two form fields, a fixed type of "2" and the given target id, in the same order as
 * getNames.
 */
package app.userinfo;

import app.net.OkHttpTask;

public final class TypeIdParams implements OkHttpTask.FormParamProvider {
	public final String targetId;

	public TypeIdParams(String targetId) {
		this.targetId = targetId;
	}

	@Override
	public final String[] getValues() {
        return new String[] {"2", targetId};
	}

	@Override
	public final String[] getNames() {
        return new String[] { "type", "id" };
	}
}
