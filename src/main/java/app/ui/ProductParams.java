package app.ui;

import app.net.OkHttpTask;

import com.galmebex.ccstore.app.App;

public final class ProductParams implements OkHttpTask.FormParamProvider {
    private final MessageDynamicAdapter adapter;

    public ProductParams(MessageDynamicAdapter holder) {
        this.adapter = holder;
    }

    @Override
    public String[] getValues() {
        // Sends app.bookId as the single "id" field. The values array must match getNames() in length
        // and order.
        App app = adapter.app;
        String[] arr = new String[]{app.bookId};
        return arr;
    }

    @Override
    public String[] getNames() {
        return new String[]{"id"};
    }
}
