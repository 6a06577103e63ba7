package bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

/**
 * Inserts a Size value into the mapping of this Bundle, replacing any existing value for the given
 * key.
 *
 * @param key  a String
 * @param size a Size object, or `null`
 */
fun putSize(bundle: Bundle, key: String, size: Size?) {
    // A null size is stored as a null mapping; the key stays present.
    bundle.putSize(key, size)
}

/**
 * Inserts a SizeF value into the mapping of this Bundle, replacing any existing value for the given
 * key.
 *
 * @param key   a String
 * @param sizeF a SizeF object, or `null`
 */
fun putSizeF(bundle: Bundle, key: String, sizeF: SizeF?) {
    // Same as putSize: a null value still occupies the key.
    bundle.putSizeF(key, sizeF)
}
