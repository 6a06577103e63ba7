package bundle

import android.os.Bundle
import android.os.IBinder

/**
 * Inserts an IBinder value into the mapping of this Bundle, replacing any existing value for the
 * given key.
 *
 * @param key    a String
 * @param binder an IBinder object, or `null`
 */
fun putBinder(bundle: Bundle, key: String, binder: IBinder?) {
    // A null binder is stored as a null mapping and replaces any earlier value.
    bundle.putBinder(key, binder)
}
