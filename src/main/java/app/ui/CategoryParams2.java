/*
 * Supplies three form fields for an OkHttpTask request: the app's current book id, a fixed
 * "newest" ordering and the account given at construction. getValues and getNames return parallel
 * arrays, so entry i of one pairs with entry i of the other.
 */
package app.ui;

import android.util.Log;

import java.util.ArrayList;

import app.net.OkHttpTask;

public final class CategoryParams2 implements OkHttpTask.FormParamProvider {
    public final BookCategoryStoreViewPagerFragment parent;
    public final String account;

    public CategoryParams2(BookCategoryStoreViewPagerFragment parent, String account) {
        this.parent = parent;
        this.account = account;
    }

    @Override
    public final String[] getValues() {
        // Only logs whether the app-level account is null; the account actually sent is the one
        // passed to the constructor.
        StringBuilder sbusername = new StringBuilder().append(parent.app.account == null).append("");
        Log.d("BookCatStoreViewPager", sbusername.toString());

        ArrayList<String> values = new ArrayList<>();
        values.add(parent.app.bookId);
        values.add("newest");
        values.add(account);

        // Copies into an array of the same length, keeping the order id, order_by, account that
        // getNames also uses.
        String astring[] = new String[values.size()];
        int k = 0;
        while (k < values.size()) {
            astring[k] = values.get(k);
            k++;
        }
        return astring;
    }

    @Override
    public final String[] getNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("id");
        names.add("order_by");
        names.add("account");
        String astring[] = new String[names.size()];
        int j = 0;
        while (j < names.size()) {
            astring[j] = names.get(j);
            j++;
        }
        return astring;
        
    }
}
