/*
 * Base for restricted suspend lambdas that take two parameters, with the arity fixed at 2.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Restricted `suspend` lambda with two parameters.
 */
internal abstract class Lambda2Impl(completion: Continuation<Any?>?) : RestrictedContinuationImpl(completion),
    FunctionBase<Any?> {
    final override val arity: Int = 2

    /**
     * A lambda without completion is rendered as a lambda, and a running instance uses the
     * continuation's own text.
     */
    final override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else super.toString()
}
