package callback;

/**
 * The service type whose one provider a_2.k() lists (ProductResultCallbackImpl); written for the
 * build from that caller, which uses no member of it.
 */
public interface ProductResultCallback {
}
