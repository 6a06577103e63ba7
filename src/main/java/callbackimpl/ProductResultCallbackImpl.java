package callbackimpl;

import callback.ProductResultCallback;

/**
 * The one ProductResultCallback provider a_2.k() lists; written for the build from that caller,
 * which only constructs it.
 */
public final class ProductResultCallbackImpl implements ProductResultCallback {
}
