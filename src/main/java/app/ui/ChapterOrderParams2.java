/*
 * Builds the form fields for a chapter-ordered list request, five items from page 1 of the current
 * App.instance.bookId. Values pair with names by index, so the string given to the constructor is
 * sent under "account".
 */
package app.ui;

import app.navigation.LogAndDialogHelpers;
import app.net.OkHttpTask;

public final class ChapterOrderParams2 implements OkHttpTask.FormParamProvider {
    public final String id;
    public final SearchViewPagerFragment owner;

    public ChapterOrderParams2(SearchViewPagerFragment searchViewPagerFragment, String s) {
        owner = searchViewPagerFragment;
        id = s;
    }

    @Override
    public String[] getValues() {
        StringBuilder string = new StringBuilder();
        LogAndDialogHelpers.appendAndLog(string, com.galmebex.ccstore.app.App.instance.account == null, "", "SearchViewPager");
        return new String[]{com.galmebex.ccstore.app.App.instance.bookId, "chapter", id, "5", "1"};

    }

    @Override
    public String[] getNames() {
        return new String[]{
                "id",
                "order_by",
                "account",
                "amount_per_page",
                "page"};
    }

}
