package app.tracking;

import android.os.Bundle;

/** A text parameter of a GA4 event. */
public final class AnalyticsParam extends EventParam<String> {
    public AnalyticsParam(String key, String value) {
        super(key, value);
    }

    @Override
    public void putTo(Bundle bundle) {
        bundle.putString(key, value);
    }
}
