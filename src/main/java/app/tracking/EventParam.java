package app.tracking;

import android.os.Bundle;

/**
 * One parameter of a GA4 event: a key and its value, put into the event's Bundle.
 */
public abstract class EventParam<T> {
    public final String key;
    public final T value;

    protected EventParam(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public abstract void putTo(Bundle bundle);
}
