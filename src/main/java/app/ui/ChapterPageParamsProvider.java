/*
 * Supplies the form fields for one page of ten items of a type "3" listing, for the given id and
 * the owner fragment's account.
 */
package app.ui;

import app.navigation.InflateAndTextHelpers;
import app.net.OkHttpTask;

public final class ChapterPageParamsProvider
         implements OkHttpTask.FormParamProvider {

    public final NovelCategoryStoreFragment owner;
    public final String type;
    public final String id;
    public final String amountPerPage;
    public final int page;

    public ChapterPageParamsProvider(
            NovelCategoryStoreFragment owner,
            String id
    ) {
        this.owner = owner;
        this.type = "3";
        this.id = id;
        this.amountPerPage = "10";
        // page is final and set only here, so every instance asks for the first page.
        this.page = 1;
    }

    @Override
    public final String[] getNames() {
        return new String[]{
                "type",
                "account",
                "id",
                "amount_per_page",
                "page"
        };
    }

    @Override
    public final String[] getValues() {
        // The int page becomes its form text through InflateAndTextHelpers.appendToString with a
        // fresh StringBuilder. The account is read from the owner's app on each call, so it
        // follows later logins.
        return new String[]{
                type,
                owner.app.account,
                id,
                amountPerPage,
                InflateAndTextHelpers.appendToString(
                        new StringBuilder(), page, ""
                )
        };
    }
}
