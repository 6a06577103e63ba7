/*
 * Closes the search-type dialog and applies the name the radio group stored in the shared array.
 * The first type name sets mode 1 and the second sets mode 2, each with its label, input hint and
 * category code.
 */
package app.ui;

import android.view.View;

public final class TypeOkClickListener implements View.OnClickListener {
    public final SearchTypeClickListener parent;
    public final String[] selectedItem;

    public TypeOkClickListener(SearchTypeClickListener parent, String[] selectedItem) {
        this.parent = parent;
        this.selectedItem = selectedItem;
    }

    @Override
    public final void onClick(View view) {
        try {
            parent.fragment.typeDlg.dismiss();
            // Index 0 pairs with typeCodes value 1 and index 1 with value 2, so search_type and
            // searchCategory end up equal.
            if (selectedItem[0] == parent.fragment.typeNames.get(0)) {//if selectedItem = "作品"
                parent.fragment.search_type = "1";
                parent.fragment.search_searchstringtype.setText(selectedItem[0]);
                parent.fragment.search_text.setHint("作品關鍵字...");
                parent.fragment.searchCategory = parent.fragment.typeCodes.get(0);
            } else if (selectedItem[0] == parent.fragment.typeNames.get(1)) {
                parent.fragment.search_type = "2";
                parent.fragment.search_searchstringtype.setText(selectedItem[0]);
                parent.fragment.search_text.setHint("作家關鍵字...");
                parent.fragment.searchCategory = parent.fragment.typeCodes.get(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
