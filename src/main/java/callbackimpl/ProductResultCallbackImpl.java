package callbackimpl;

import callback.ProductResultCallback;

/**
 * The one ProductResultCallback provider InflateAndTextHelpers.productResultCallbacks() lists; written for the build from that caller,
 * which only constructs it.
 */
public final class ProductResultCallbackImpl implements ProductResultCallback {
}
