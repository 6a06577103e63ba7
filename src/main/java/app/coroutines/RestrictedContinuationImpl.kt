/*
 * Base for restricted-suspension continuations: construction rejects a completion whose context is
 * not EmptyCoroutineContext, and the reported context is always empty.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation whose context is always [EmptyCoroutineContext].
 */
internal abstract class RestrictedContinuationImpl(completion: Continuation<Any?>?) : BaseContinuation(completion) {

    /**
     * Throws IllegalArgumentException on a mismatched context, while a null completion passes.
     */
    init {
        if (completion != null) {
            require(completion.context === EmptyCoroutineContext) {
                "Coroutines with restricted suspension must have EmptyCoroutineContext"
            }
        }
    }

    override val context: CoroutineContext get() = EmptyCoroutineContext
}
