package app.ui;

import com.galmebex.ccstore.app.net.ApiTask;

/**
 * Asks for newest-first results for app.bookId. The account sent comes from the constructor, not
 * from app.account.
 */
public final class NewestOrderParams implements ApiTask.FormParamProvider {
    public final HomeViewFragment owner;
    public final String account;

    public NewestOrderParams(HomeViewFragment owner, String account)
    {
        this.owner = owner;
        this.account = account;
    }

    @Override public String[] getNames()
    {
        return new String[]{"id", "order_by", "account"};
    }

    @Override public String[] getValues()
    {
        StringBuilder sb = new StringBuilder();
        android.support.v4.media.b_2.u(sb, this.owner.app.account == null, "", "ViewFragment1");
        return new String[]{this.owner.app.bookId, "newest", this.account};
    }
}
