package callback;

/**
 * The service type whose one provider InflateAndTextHelpers.productResultCallbacks() lists (ProductResultCallbackImpl); written for the
 * build from that caller, which uses no member of it.
 */
public interface ProductResultCallback {
}
