package app.tracking;

import android.os.Bundle;

/** The numeric "value" parameter of a GA4 event (a purchase's amount). */
public final class AnalyticsIntParam extends EventParam<Integer> {
    public AnalyticsIntParam(int value) {
        super("value", value);
    }

    @Override
    public void putTo(Bundle bundle) {
        bundle.putLong(key, value);
    }
}
