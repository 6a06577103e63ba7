package app.ui;

import app.net.ApiTask;

import com.galmebex.ccstore.MainActivity;

public final class MainActivityListParams implements ApiTask.ParamsProvider {

    public final MainActivity activity;
    public final String chapterId;

    public MainActivityListParams(final MainActivity activity, final String chapterId) {
        this.activity = activity;
        this.chapterId = chapterId;
    }

    @Override
    public String[] getValues() {
        StringBuilder builder = new StringBuilder();
        android.support.v4.media.b_2.u(builder, activity.app.accountId == null, "", "MainActivity");
        // Values pair with the keys by position: chapterId is sent as "account", order_by
        // "chapter", 5 items per page, page 1.
        return new String[] {activity.app.storeId, "chapter", chapterId, "5", "1"};
    }

    @Override
    public String[] getKeys() {
        return new String[]{"id", "order_by", "account", "amount_per_page", "page"};
    }
}
