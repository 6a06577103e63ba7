package app.ui;

import app.net.OkHttpTask;

import com.galmebex.ccstore.MainActivity;

/**
 * Sends the account id with the given content type. The values pair with the keys by index, so
 * keep both arrays in the same order.
 */
public final class ContentTypeParams10 implements OkHttpTask.ParamsProvider {
    public final MainActivity activity;
    public final String contentType;
    public ContentTypeParams10(MainActivity activity, String contentType) {
        this.activity = activity;
        this.contentType = contentType;
    }

    @Override
    public String[] getValues() {
        return new String[] {
                android.support.v4.media.d_2.h(new StringBuilder(), this.activity.app.accountId, ""),
                android.support.v4.media.d_2.h(new StringBuilder(), this.contentType, "")
        };
    }

    @Override
    public String[] getKeys() {
        return new String[] {
                "account",
                "contenttype"
        };
    }
}
