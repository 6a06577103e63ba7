/*
 * Supplies search form fields for LeaderboardFilterFragment. contenttype, type and category come
 * from the constructor, while the page size of 100, page 1 and platform 1 are fixed.
 */
package app.ui;

import app.net.OkHttpTask;

public final class SearchParams implements OkHttpTask.FormParamProvider {
    public final LeaderboardFilterFragment owner;
    public final String contentType;
    public final String type;
    public final String category;

    public SearchParams(LeaderboardFilterFragment owner, String contentType, String type, String category)
    {
        this.owner = owner;
        this.contentType = contentType;
        this.type = type;
        this.category = category;
    }

    @Override public String[] getNames()
    {
        return new String[]{"contenttype", "type", "amount_per_page", "page", "category", "platform",
                "searchstringtype"};
    }

    @Override public String[] getValues()
    {
        // searchstringtype is read from the owner's filterType on each call, so it follows the
        // fragment's current filter.
        return new String[]{this.contentType, this.type, "100", "1", this.category, "1",
                this.owner.filterType};
    }
}
