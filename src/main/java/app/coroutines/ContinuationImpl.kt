/*
 * Continuation base that stores a coroutine context and lazily caches the interceptor-wrapped form
 * of itself, then hands that wrapper back to the interceptor on release.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Skeletal implementation of [Continuation].
 */
internal abstract class ContinuationImpl : BaseContinuation {
    /**
     * Takes the context from completion; a null completion leaves it null, and reading context
     * then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    constructor(completion: Continuation<Any?>?, _context: CoroutineContext?) : super(completion) {
        this._context = _context
    }

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * The intercepted (filtered) continuation.
     */
    public fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    /**
     * Returns a wrapper that was created back to the interceptor, then stores
     * CompletedContinuation, so later intercepted() calls return that marker instead of wrapping
     * again.
     */
    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }

    override val context: CoroutineContext
        get() = _context!!

    private val _context: CoroutineContext?
}
