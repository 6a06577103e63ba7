/*
 * A RoleClickListener that declares no members of its own.
 */
package app.ui;

import app.ui.RoleRelationAdapter.RoleClickListener;

public final class EmptyListener implements RoleClickListener {
    public EmptyListener() {
    }
}
