package app.ui;

import com.galmebex.ccstore.MainActivity;

import app.net.OkHttpTask;

/** 資料組裝器 */
public final class StoreRequestParams implements OkHttpTask.ParamsProvider {
    public final MainActivity activity;
    public final String productId;

    public StoreRequestParams(MainActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public String[] getRequestParams() {
        // Values line up by index with getParamNames: account, action, id. The action is always
        // "add".
        return new String[]{
                android.support.v4.media.d_2.h(new StringBuilder(), activity.app.accountId, ""),
                "add",
                productId
        };
    }

    @Override
    public String[] getParamNames() {
        return new String[]{"account", "action", "id"};
    }
}
