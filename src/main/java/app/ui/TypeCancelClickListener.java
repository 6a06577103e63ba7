/*
 * Closes the search-type dialog without touching the selection or the search mode.
 */
package app.ui;

import android.view.View;

public final class TypeCancelClickListener implements View.OnClickListener {
    public final SearchTypeClickListener parent;

    public TypeCancelClickListener(SearchTypeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        parent.fragment.typeDlg.dismiss();
    }
}
