/*
 * CategoryItemClickListener implementation with no members of its own and no state.
 */
package app.ui;

import app.dialog.CategoryItemClickListener;

public final class NoOpCallback4 implements CategoryItemClickListener {

    public NoOpCallback4() {
    }
}
